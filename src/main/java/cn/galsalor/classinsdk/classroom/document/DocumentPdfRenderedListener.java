/*
 * Reacts to the PDF's first render by logging the page count and the view's measured size, then
 * resizing the PDF view.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classin.logger.EOLogger;

import com.eeoa.eopdf.listener.OnRenderListener;

class DocumentPdfRenderedListener implements OnRenderListener {

    final DocumentPDFView pdfView;

    DocumentPdfRenderedListener(DocumentPDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void onInitiallyRendered(int nbPages) {
        EOLogger.i("document", "onInitiallyRendered   nbPages====" + nbPages + "  width===" + pdfView.pdfView.getMeasuredWidth() + "   height===" + pdfView.pdfView.getMeasuredHeight());
        // Feeds the view's current measured size back into resize; if the view has not been
        // measured yet, both values are 0.
        pdfView.pdfView.resize(pdfView.pdfView.getMeasuredWidth(), pdfView.pdfView.getMeasuredHeight());

    }
}
