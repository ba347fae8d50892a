/*
 * Touch handler for layers that drags every selected layer together in multi-select mode and
 * otherwise drives a single DrawingLayerDragScaleImageView from raw touch coordinates. On press it
 * records the start point, start margins, the hit-tested gesture mode and the image bounds on the
 * container; each move passes an offset to container.moveLayer; release resets gestureMode,
 * reports the layer released, and clears the gesture view and operation state. Touches are ignored
 * for layers that cannot be handled or when the container is not editable.
 */
package cn.galsalor.classinsdk.classroom.drawingview.layer;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.galsalor.classinsdk.classroom.drawingview.model.ImageBounds;

class LayerContainerTouchListener implements View.OnTouchListener {

    final DrawingLayerContainer container;

    LayerContainerTouchListener(DrawingLayerContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The touched view must implement DrawingLayerItem; the single-layer branch further needs
        // it to be a DrawingLayerDragScaleImageView.
        DrawingLayerItem layer = (DrawingLayerItem)view;
        if(!layer.isCanHandle()) return false;

        if (!container.editable) return false;

        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            // Every press resets gestureMode to -1 and selects this view on the host before the
            // lock check, so a locked layer can still be selected.
            container.gestureMode = -1;

            container.layerHost.setGestureView(view);
            container.layerHost.getLayerDelegate().onLayerSelected(container.layerHost, layer);
        }

        layer.setHandling(container.editable);

        if(layer.getLocked() == 1)
            return true;

        // Multi-select moves add the rounded delta since the previous event to each selected
        // layer's margins, then advance lastRawX/lastRawY.
        if(container.selectedLayers != null && container.selectedLayers.size() > 1 && container.multiSelect) { // 多选状态时为移动模式

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    container.lastRawY = motionEvent.getRawY();
                    container.lastRawX = motionEvent.getRawX();
                    for (DrawingLayerItem layerItem : container.selectedLayers) {
                        layerItem.setHandling(container.editable);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    float offsetX = (float) (motionEvent.getRawX() - container.lastRawX);
                    float offsetY = (float) (motionEvent.getRawY() - container.lastRawY);

                    for (DrawingLayerItem layerItem : container.selectedLayers) {
                        View selectedView = ((View) layerItem);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedView.getLayoutParams();
                        layoutParams.leftMargin += (int) (Math.rint(offsetX));
                        layoutParams.topMargin += (int) (Math.rint(offsetY));
                        selectedView.setLayoutParams(layoutParams);
                    }

                    container.layerHost.getLayerDelegate().onMoveSelectionChanged(container.layerHost, true, null, container.selectedLayers);

                    // after moving, update start point
                    container.lastRawX = motionEvent.getRawX();
                    container.lastRawY = motionEvent.getRawY();

                    break;

                case MotionEvent.ACTION_UP:
                    container.setGestureView(null);
                    break;
            }

            return true;
        } else {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Record the layer, press point and starting margins on the container for the
                    // rest of this gesture.
                    container.currentLayer = (DrawingLayerDragScaleImageView) view;
                    container.lastRawY = motionEvent.getRawY();
                    container.lastRawX = motionEvent.getRawX();

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    container.startLeft = layoutParams.leftMargin;
                    container.startTop = layoutParams.topMargin;

                    // hitTest takes view-local coordinates from getX/getY, unlike the raw screen
                    // coordinates used for offsets, and its result sets the gesture mode.
                    container.gestureMode = container.hitTest(container.currentLayer, (int) motionEvent.getX(), (int) motionEvent.getY());

                    container.currentLayer.setDrawingImage(new ImageBounds(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height));
                    // Width-to-height ratio at press time; e.g. 300 by 200 gives 1.5.
                    container.currentLayer.dragScale = layoutParams.width / (float)layoutParams.height;
                    break;
                case MotionEvent.ACTION_MOVE:

                    // This branch never updates lastRawX/lastRawY, so the offset is the total
                    // since ACTION_DOWN; e.g. 40 px after two moves of 20 px.
                    float offsetX = (float) (motionEvent.getRawX() - container.lastRawX);
                    float offsetY = (float) (motionEvent.getRawY() - container.lastRawY);

                    container.moveLayer(container.currentLayer, offsetX, offsetY);

                    break;
                case MotionEvent.ACTION_UP:
                    // Set back to 0 after the -1 set on press; the release is then reported and
                    // the operation state reset so the next touch starts fresh.
                    container.gestureMode = 0;
                    container.getLayerDelegate().onLayerReleased(container.layerHost, (DrawingLayerItem) container.getGestureView());
                    container.setGestureView(null);
                    container.setGestureViewOperationState(DrawingLayerContainer.GestureOperationState.None.get());

                    break;
            }
            return true;
        }
    }
}
