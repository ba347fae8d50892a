/*
 * When the PDF height changes and the view is not relocated, resizes the drawing surface to that
 * height, moves each drawing layer to its page's offset, then notifies the view listener.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;

import com.eeoa.eopdf.listener.OnPdfSizeChangeListener;

class DocumentPdfSizeListener implements OnPdfSizeChangeListener {

    final DocumentPDFView pdfView;

    DocumentPdfSizeListener(DocumentPDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void onPdfSizeChange(int pdfHeight) {
        if (!pdfView.isRelocated() && pdfView.pdfView != null) {
            EOLogger.i("document", "onPdfSizeChange:pdf的大小发生了改变" + pdfHeight);

            pdfView.getDrawView().setDrawSumHeight(pdfHeight);

            int s = pdfView.getDrawView().getLayerViews().size();
            for (int i = 0; i < s; i++) {

                // Layer items are fetched again and cast on each pass; the page is a float
                // truncated to int, so page 2.7 takes page 2's offset.
                DrawingLayerItem drawingLayerItem = (DrawingLayerItem) pdfView.getDrawView().getLayerViews().get(i);

                float drawingPage = drawingLayerItem.getAtPresentPage();

                drawingLayerItem.setFinalTop(pdfView.pdfView.getPageOffset((int) drawingPage));
            }

            pdfView.getDocumentViewListener().onDocumentDestroyed(pdfView.self);

        }
    }
}
