/*
 * displayFile clears what was shown, then chooses by extension: a .txt is read as UTF-8 into one
 * text view, a .pdf gets one empty image view per page sized to the screen width, and the outcome
 * goes to the listener set by show. PDF bitmaps are drawn later, on each layout and scroll, only
 * for pages near the visible part. The renderer and its file descriptor stay open between those
 * calls and are closed by onStopDisplay, which displayFile also calls first.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Shows a downloaded course file inside the app: plain text as text, PDF pages as pictures. Any
 * other type, or a file that cannot be read, is reported as unsupported to the listener given to
 * show().
 */
public class FileReaderView extends ScrollView {

    public interface onShowResultListener {
        void onShowSupport(boolean support);
    }

    private final LinearLayout pages;
    private onShowResultListener resultListener;
    private PdfRenderer pdfRenderer;
    private ParcelFileDescriptor descriptor;

    public FileReaderView(Context context) {
        this(context, null);
    }

    public FileReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    /**
     * Only stores the listener; it has to be set before displayFile for the outcome to be
     * reported.
     */
    public void show(onShowResultListener listener) {
        this.resultListener = listener;
    }

    public void displayFile(File file) {
        onStopDisplay();
        // Lowercased with the root locale, so "NOTES.PDF" counts as a PDF.
        String name = file.getName().toLowerCase(Locale.ROOT);
        boolean shown;
        try {
            if (name.endsWith(".txt")) {
                TextView text = new TextView(getContext());
                text.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                pages.addView(text);
                shown = true;
            } else if (name.endsWith(".pdf")) {
                shown = showPdf(file);
            } else {
                shown = false;
            }
        } catch (IOException | RuntimeException e) {
            shown = false;
        }
        if (resultListener != null) {
            resultListener.onShowSupport(shown);
        }
    }

    private boolean showPdf(File file) throws IOException {
        descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        pdfRenderer = new PdfRenderer(descriptor);
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < pdfRenderer.getPageCount(); i++) {
            PdfRenderer.Page page = pdfRenderer.openPage(i);
            // The page's aspect ratio is kept at screen width: a 595x842 page on a 1080 px wide
            // screen gets 1080*842/595 = 1528 px.
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            // A PdfRenderer allows only one open page at a time, so each page is closed before the
            // next openPage.
            page.close();
            ImageView image = new ImageView(getContext());
            pages.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        renderNearPages();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        renderNearPages();
    }

    /**
     * Only the pages within a screen of the visible part hold a bitmap, so a long PDF does not
     * run out of memory.
     */
    private void renderNearPages() {
        // The loop ends at once when no PDF is open or the view has no height yet, so a text view
        // is never cast to ImageView.
        for (int i = 0; pdfRenderer != null && getHeight() > 0 && i < pages.getChildCount(); i++) {
            ImageView image = (ImageView) pages.getChildAt(i);
            // Pages are kept from one view height above the scroll position to two below it, one
            // screen each side of the visible one: with height 1000 and scroll 3000, pages
            // overlapping 2000 to 5000 keep their bitmaps.
            if (image.getBottom() < getScrollY() - getHeight() || image.getTop() > getScrollY() + 2 * getHeight()) {
                image.setImageDrawable(null);
            } else if (image.getDrawable() == null) {
                PdfRenderer.Page page = pdfRenderer.openPage(i);
                // Sized to the image view's laid-out size and filled white first, since render
                // draws only the page content onto the bitmap.
                Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                image.setImageBitmap(bitmap);
            }
        }
    }

    /** Drops what is shown and closes an open PDF. */
    public void onStopDisplay() {
        pages.removeAllViews();
        try {
            if (pdfRenderer != null) {
                pdfRenderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
        // Nulled so renderNearPages stops rendering and a later call does not close them a second
        // time.
        pdfRenderer = null;
        descriptor = null;
    }
}
