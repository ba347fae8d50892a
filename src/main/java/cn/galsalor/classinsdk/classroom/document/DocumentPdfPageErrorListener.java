/*
 * Only logs a PDF page error with its page number and throwable text; this listener shows nothing
 * to the user and starts no retry.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classin.logger.EOLogger;

import com.eeoa.eopdf.listener.OnPageErrorListener;

class DocumentPdfPageErrorListener implements OnPageErrorListener {

    final DocumentPDFView pdfView;

    DocumentPdfPageErrorListener(DocumentPDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void onPageError(int page, Throwable t) {
        EOLogger.i("document", "onPageError  page===" + page + "  t===" + t.toString());
    }
}
