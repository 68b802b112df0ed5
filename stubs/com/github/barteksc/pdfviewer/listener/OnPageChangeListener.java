// Stand-in for AndroidPdfViewer: told of the page shown, counted from 0, and the page count.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
