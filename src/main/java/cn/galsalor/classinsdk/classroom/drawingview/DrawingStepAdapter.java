package cn.galsalor.classinsdk.classroom.drawingview;

import android.graphics.Bitmap;
import android.view.View;

import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;
import cn.galsalor.classinsdk.classroom.drawingview.model.DrawingStep;

import java.util.List;
import java.util.UUID;

/**
 * Every DrawingStepListener callback is empty, so draw start, move, finish and cancel, photo,
 * layer move, removal and resize events are all ignored. Each callback also receives the view as
 * a parameter.
 */
class DrawingStepAdapter implements DrawingView.DrawingStepListener {
    final DrawingView drawingView;

    DrawingStepAdapter(DrawingView drawingView) {
        this.drawingView = drawingView;
    }
    @Override
    public void onDrawCancel(DrawingView drawingView, DrawingStep drawingStep) {

    }

    @Override
    public void onDrawStart(DrawingView drawingView, DrawingStep drawingStep) {

    }

    @Override
    public void onDrawing(DrawingView drawingView, DrawingStep drawingStep) {

    }

    @Override
    public void onDrawFinish(DrawingView drawingView, DrawingStep drawingStep) {

    }

    @Override
    public void onPhotoAdded(DrawingView drawingView, Bitmap bitmap, UUID uuid, double width, double height, double x, double y) {

    }

    @Override
    public void onLayersMoved(DrawingView drawingView, int selectIndex, List<DrawingLayerItem> layerItems) {

    }

    @Override
    public void onLayersRemoved(DrawingView drawingView, List<byte[]> images) {

    }

    @Override
    public void onLayerResized(DrawingView drawingView, View view, DrawingLayerItem layerItem, float x, float y, float dx, float dy) {

    }
}
