/*
 * Forwards each drawing-layer change to syncLayerPosition on the PPT view's self, cast to
 * DocumentPPTView, so self must hold that type or the cast throws.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;
import cn.galsalor.classinsdk.classroom.drawingview.listener.PageDataSource;

class DocumentPptLayerListener implements PageDataSource {

    final DocumentPPTView pptView;

    DocumentPptLayerListener(DocumentPPTView pptView) {
        this.pptView = pptView;
    }

    @Override
    public void onLayerChanged(DrawingLayerItem layerItem) {
        ((DocumentPPTView) pptView.self).syncLayerPosition(layerItem);
    }
}
