/*
 * Forwards each drawing-layer change to applyLayerState on the PDF view's self, cast to
 * DocumentPDFView; the cast throws at run time if self holds another type.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;
import cn.galsalor.classinsdk.classroom.drawingview.listener.PageDataSource;

class DocumentPdfLayerListener implements PageDataSource {

    final DocumentPDFView pdfView;

    DocumentPdfLayerListener(DocumentPDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void onLayerChanged(DrawingLayerItem layerItem) {
        ((DocumentPDFView) pdfView.self).applyLayerState(layerItem);
    }
}
