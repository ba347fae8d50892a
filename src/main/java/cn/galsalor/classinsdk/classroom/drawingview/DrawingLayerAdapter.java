/*
 * No-op DrawingLayerListener that keeps the DrawingView it was built for; onLayerChanged ignores
 * every layer change it receives.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;

class DrawingLayerAdapter implements DrawingView.DrawingLayerListener {
    final DrawingView drawingView;

    DrawingLayerAdapter(DrawingView drawingView) {
        this.drawingView = drawingView;
    }
    @Override
    public void onLayerChanged(DrawingLayerItem layerItem) {

    }
}
