// Stand-in for AndroidPdfViewer's PDFView, whose pdfium renderer Robolectric can't load. load()
// opens the asset with its password through PDFBox to count its pages, shows the pages given to
// pages() (or all), starts at defaultPage and reports each page change; it draws a plain page,
// dark in night mode, with its number. A missing asset or a wrong password loads nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.InputStream;

public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] shownPages = new int[0];
    private int currentPage;
    private boolean nightMode;
    private OnPageChangeListener listener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return shownPages.length;
    }

    /** The document's own page (from 0) shown at the given place. */
    public int getDocumentPage(int page) {
        return shownPages[page];
    }

    public boolean isNightMode() {
        return nightMode;
    }

    /**
     * The stub ignores withAnimation. The library scrolls with an animation when it is true.
     */
    public void jumpTo(int page, boolean withAnimation) {
        if (page >= 0 && page < shownPages.length) {
            currentPage = page;
            if (listener != null) listener.onPageChanged(page, shownPages.length);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(nightMode ? Color.rgb(33, 33, 33) : Color.WHITE);
        if (shownPages.length == 0) return;
        paint.setColor(nightMode ? Color.WHITE : Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(24 * getResources().getDisplayMetrics().density);
        canvas.drawText("Page " + (shownPages[currentPage] + 1), getWidth() / 2f, getHeight() / 2f, paint);
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage;
        private int[] pages;
        private String password;
        private boolean night;
        private OnPageChangeListener onPageChangeListener;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator pages(int... pages) {
            this.pages = pages;
            return this;
        }

        /**
         * Ignored here. The library applies fitEachPage to its page sizing.
         */
        public Configurator fitEachPage(boolean fitEachPage) {
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            night = nightMode;
            return this;
        }

        /**
         * Ignored here. The library attaches and shows the handle.
         */
        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        /**
         * Reads the asset synchronously. The library's load decodes in the background and reports
         * failure to an error listener.
         */
        public void load() {
            int count;
            try (InputStream in = getContext().getAssets().open(assetName);
                 PDDocument document = PDDocument.load(in, password)) {
                count = document.getNumberOfPages();
            } catch (Exception e) {
                return;
            }
            if (pages == null) {
                pages = new int[count];
                for (int i = 0; i < count; i++) pages[i] = i;
            }
            shownPages = pages;
            nightMode = night;
            listener = onPageChangeListener;
            currentPage = 0;
            jumpTo(Math.min(defaultPage, shownPages.length - 1), false);
        }
    }
}
