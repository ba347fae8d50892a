package cn.galsalor.classinsdk.classroom.drawingview.listener;

import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;

/**
 * Told when a layer of the board has been moved or changed.
 */
public interface PageDataSource {

    void onLayerChanged(DrawingLayerItem layerItem);
}
