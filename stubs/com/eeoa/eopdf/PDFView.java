// Stand-in for the classroom PDF view library (com.eeoa.eopdf, not served by the registry). It
// renders nothing: it counts the pages of the file, lays them out one below the other at the
// view's width (A4 proportions), keeps the scroll position and tells the listeners.
package com.eeoa.eopdf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.eeoa.eopdf.listener.OnLoadCompleteListener;
import com.eeoa.eopdf.listener.OnPageChangeListener;
import com.eeoa.eopdf.listener.OnPageErrorListener;
import com.eeoa.eopdf.listener.OnPageScrollListener;
import com.eeoa.eopdf.listener.OnPdfScrollListener;
import com.eeoa.eopdf.listener.OnPdfSizeChangeListener;
import com.eeoa.eopdf.listener.OnRenderListener;
import com.eeoa.eopdf.listener.PdfCallBackType;
import com.eeoa.eopdf.listener.PdfListener;
import com.eeoa.eopdf.util.FitPolicy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    private Configurator configurator;
    private int pageCount;
    private int currentPage;
    private float currentYOffset;
    private boolean sizeChanging;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private int getPageHeight() {
        return getMeasuredWidth() * 297 / 210;
    }

    private int getSpacing() {
        return configurator == null ? 0 : configurator.spacing;
    }

    /**
     * Top of the page in document pixels.
     */
    public float getPageOffset(int page) {
        return page * (getPageHeight() + getSpacing());
    }

    public float getDocLen() {
        return pageCount == 0 ? 0 : pageCount * getPageHeight() + (pageCount - 1) * getSpacing();
    }

    public int getPdfTotalHeight() {
        return (int) getDocLen();
    }

    public float getCurrentYOffset() {
        return currentYOffset;
    }

    /**
     * The page number moved into 0..pageCount-1.
     */
    public int validPage(int page) {
        return Math.max(0, Math.min(page, pageCount - 1));
    }

    /**
     * How far the current position lies below the top of the page.
     */
    public int getOffsetInPage(int page) {
        return (int) (currentYOffset - getPageOffset(page));
    }

    /**
     * The page at the document position y and the top of that page.
     */
    public float[] getPageAndOffsetAt(float y) {
        int step = getPageHeight() + getSpacing();
        int page = step == 0 ? 0 : validPage((int) (y / step));
        return new float[]{page, getPageOffset(page)};
    }

    public void jumpTo(int page, boolean withAnimation, PdfCallBackType type) {
        jumpTo(page, 0, withAnimation, type);
    }

    public void jumpTo(int page, int offsetInPage, boolean withAnimation, PdfCallBackType type) {
        scrollToOffset(getPageOffset(validPage(page)) + offsetInPage, type);
    }

    /**
     * Moves the document so that its point (-x, -y) is at the top left.
     */
    public void moveTo(float x, float y, boolean withAnimation, PdfCallBackType type) {
        scrollToOffset(-y, type);
    }

    private void scrollToOffset(float offset, PdfCallBackType type) {
        currentYOffset = Math.max(0, Math.min(offset, Math.max(0, getDocLen() - getMeasuredHeight())));
        int page = (int) getPageAndOffsetAt(currentYOffset)[0];
        if (configurator == null) return;
        if (configurator.pdfScrollListener != null) {
            configurator.pdfScrollListener.onPdfScroll(page, currentYOffset - getPageOffset(page), (int) currentYOffset, type);
        }
        if (configurator.pageScrollListener != null) {
            configurator.pageScrollListener.onPageScrolled(page, currentYOffset - getPageOffset(page));
        }
        if (page != currentPage) {
            currentPage = page;
            if (configurator.pageChangeListener != null) {
                configurator.pageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }

    public void refresh() {
        invalidate();
    }

    public void resize(int width, int height) {
        if (configurator != null && configurator.sizeChangeListener != null) {
            configurator.sizeChangeListener.onPdfSizeChange(getPdfTotalHeight());
        }
    }

    public void setSizeChanging(boolean sizeChanging) {
        this.sizeChanging = sizeChanging;
    }

    public void recycle() {
        configurator = null;
        pageCount = 0;
        currentYOffset = 0;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private int spacing;
        private boolean swipeEnabled = true;
        private boolean antialiasing = true;
        private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        private OnPageChangeListener pageChangeListener;
        private OnLoadCompleteListener loadCompleteListener;
        private OnPageScrollListener pageScrollListener;
        private OnPdfScrollListener pdfScrollListener;
        private OnPdfSizeChangeListener sizeChangeListener;
        private OnRenderListener renderListener;
        private OnPageErrorListener pageErrorListener;
        private PdfListener errorListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator enableSwipe(boolean swipeEnabled) {
            this.swipeEnabled = swipeEnabled;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            this.pageFitPolicy = pageFitPolicy;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.pageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.loadCompleteListener = listener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            this.pageScrollListener = listener;
            return this;
        }

        public Configurator onPdfScroll(OnPdfScrollListener listener) {
            this.pdfScrollListener = listener;
            return this;
        }

        public Configurator onPdfSizeChange(OnPdfSizeChangeListener listener) {
            this.sizeChangeListener = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            this.renderListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.pageErrorListener = listener;
            return this;
        }

        public Configurator onError(PdfListener listener) {
            this.errorListener = listener;
            return this;
        }

        /**
         * Counts the pages of the file; a file without pages is reported as an error.
         */
        public void load() {
            configurator = this;
            int pages = 0;
            try {
                Matcher matcher = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
                while (matcher.find()) {
                    pages++;
                }
            } catch (IOException e) {
                if (errorListener != null) errorListener.onError(e);
                return;
            }
            if (pages == 0) {
                if (errorListener != null) errorListener.onError(new IOException("no pages in " + file));
                return;
            }
            pageCount = pages;
            currentPage = validPage(defaultPage);
            currentYOffset = getPageOffset(currentPage);
            if (loadCompleteListener != null) loadCompleteListener.loadComplete(pageCount);
            if (renderListener != null) renderListener.onInitiallyRendered(pageCount);
            if (pageChangeListener != null) pageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }
}
