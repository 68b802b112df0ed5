// Stand-in for AndroidPdfViewer's scroll handle; the stand-in viewer shows one page at a time and
// has nothing to scroll.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
