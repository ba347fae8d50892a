/*
 * Touch handler for layers that moves every selected layer together in multi-select mode and
 * otherwise hands events to the container's gesture detector. It reads and writes the container's
 * shared state (gestureMode, lastRawX/lastRawY, the gesture view) and reports selection, moves and
 * deselection through the layer delegate. A touch is ignored when the layer cannot be handled or
 * the container is not editable.
 */
package cn.galsalor.classinsdk.classroom.drawingview.layer;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class LayerContainerGestureTouchListener implements View.OnTouchListener {

    final DrawingLayerContainer container;

    LayerContainerGestureTouchListener(DrawingLayerContainer container) {
        this.container = container;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The touched view must implement DrawingLayerItem, or this cast throws.
        DrawingLayerItem layer = (DrawingLayerItem) view;
        if (!layer.isCanHandle()) return false;

        if (!container.editable) return false;

        // Each press resets gestureMode to -1, makes this view the host's gesture view and reports
        // it as selected, even when the layer is locked.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            container.gestureMode = -1;

            container.layerHost.setGestureView(view);
            container.layerHost.getLayerDelegate().onLayerSelected(container.layerHost, layer);
        }

        layer.setHandling(container.editable);

        // A locked layer consumes the touch but is never moved.
        if (layer.getLocked() == 1)
            return true;

        if (container.selectedLayers != null && container.selectedLayers.size() > 1 && container.multiSelect) { // 多选状态时为移动模式

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    container.lastRawY = motionEvent.getRawY();
                    container.lastRawX = motionEvent.getRawX();
                    for (DrawingLayerItem layerItem : container.selectedLayers) {
                        layerItem.setHandling(container.editable);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Offset since the previous event; e.g. raw X 310 after 300 moves every
                    // selected layer 10 px right.
                    float offsetX = (float) (motionEvent.getRawX() - container.lastRawX);
                    float offsetY = (float) (motionEvent.getRawY() - container.lastRawY);

                    for (DrawingLayerItem layerItem : container.selectedLayers) {
                        View selectedView = ((View) layerItem);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedView.getLayoutParams();
                        // Math.rint rounds half to even, so an offset of 2.5 adds 2.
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
            // Releasing or cancelling while the operation state is None reports the gesture view
            // as deselected, clears it and returns false.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                if (container.getGestureViewOperationState() == DrawingLayerContainer.GestureOperationState.None.get()) {
                    container.getLayerDelegate().onLayerDeselected(container.layerHost, (DrawingLayerItem) container.getGestureView());
                    container.setGestureView(null);
                    return false;
                }
            }

            // Every other event goes to the container's gesture detector and is consumed.
            container.getGestureDetector().onTouchEvent(motionEvent);

            return true;
        }
    }
}
