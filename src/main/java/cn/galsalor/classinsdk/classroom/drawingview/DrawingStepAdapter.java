package cn.galsalor.classinsdk.classroom.drawingview;

import android.graphics.Bitmap;
import android.view.View;

import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;
import cn.galsalor.classinsdk.classroom.drawingview.model.DrawingStep;

import java.util.List;
import java.util.UUID;

/**
 * Every DrawingStepListener callback is empty, so step add, remove, undo and redo, snapshot,
 * layer-list, image-load and drag events are all ignored. Each callback also receives the view as
 * a parameter.
 */
class DrawingStepAdapter implements DrawingView.DrawingStepListener {
    final DrawingView drawingView;

    DrawingStepAdapter(DrawingView drawingView) {
        this.drawingView = drawingView;
    }
    @Override
    public void onStepRemoved(DrawingView drawingView, DrawingStep drawingStep) {

    }

    @Override
    public void onStepAdded(DrawingView drawingView, DrawingStep drawingStep) {

    }

    @Override
    public void onStepUndone(DrawingView drawingView, DrawingStep drawingStep) {

    }

    @Override
    public void onStepRedone(DrawingView drawingView, DrawingStep drawingStep) {

    }

    @Override
    public void onSnapshotSaved(DrawingView drawingView, Bitmap bitmap, UUID uuid, double x, double y, double width, double height) {

    }

    @Override
    public void onLayerListChanged(DrawingView drawingView, int selectIndex, List<DrawingLayerItem> layerItems) {

    }

    @Override
    public void onImagesLoaded(DrawingView drawingView, List<byte[]> images) {

    }

    @Override
    public void onViewLayerDragged(DrawingView drawingView, View view, DrawingLayerItem layerItem, float x, float y, float dx, float dy) {

    }
}
