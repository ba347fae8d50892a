/*
 * Mirrors PDF scrolling onto the drawing layer. Server-driven scrolls move the drawing view to the
 * same y offset. Native scrolls record the page and its top, then notify the view listener.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classin.logger.EOLogger;

import com.eeoa.eopdf.listener.OnPdfScrollListener;
import com.eeoa.eopdf.listener.PdfCallBackType;

class DocumentPdfScrollListener implements OnPdfScrollListener {

    final DocumentPDFView pdfView;

    DocumentPdfScrollListener(DocumentPDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void onPdfScroll(int page, float offset, int currentYOffset, PdfCallBackType pdfCallBackType) {

        // Stored before the sign check, so a negative offset is still kept in pendingState even
        // though nothing else is done for it.
        pdfView.pendingState = currentYOffset;

        if (currentYOffset < 0) {
            return;
        }
        if (pdfCallBackType == PdfCallBackType.SERVER) {
            pdfView.getDrawView().smoothScrollTo(0, currentYOffset);
        } else if (pdfCallBackType == PdfCallBackType.NATIVE) {
            pdfView.pageIndex = page;
            // The fractional offset is truncated, e.g. 12.9 becomes 12.
            pdfView.pageTop = (int) offset;
            pdfView.getDocumentViewListener().onDocumentDetached(pdfView.self);
        }
        EOLogger.i("document", "onPdfScrollListener  currentYOffset ===" + currentYOffset + "  page===" + page + "  positionOffset===" + offset + "  pdfCallBackType" + pdfCallBackType.name() + "  getScrollY" + pdfView.getDrawView().getScrollY() + "  getCurrentYOffset" + pdfView.pdfView.getCurrentYOffset());
    }
}
