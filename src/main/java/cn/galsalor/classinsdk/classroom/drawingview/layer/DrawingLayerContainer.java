/*
 * A RelativeLayout that positions layer views by their margins and moves or resizes them from
 * touch. Drag-scale image layers and other views get different touch listeners bound to this
 * container. hitTest and moveLayer move or resize a layer by its offset from a start position kept
 * in package fields. The shared gesture detector shifts the current gesture view by each scroll
 * step. Each change is reported to the layer delegate when one is set, and the operation state
 * records whether the last gesture moved, resized or ended.
 */
package cn.galsalor.classinsdk.classroom.drawingview.layer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.galsalor.classinsdk.classroom.drawingview.model.ImageBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the layer views (images, text) above the strokes of a board and lets the user select,
 * drag and resize them while editable. What happens is told to the layer delegate.
 */
public class DrawingLayerContainer extends RelativeLayout {

    /**
     * Side of the square handles at the corners of a selected layer; dragging the bottom-right one
     * resizes the layer.
     */
    public static float cornerSize = 24;

    /**
     * Callbacks for selection and gesture changes, made only when a delegate is set.
     */
    public interface LayerDelegate {
        void onLayerSelected(DrawingLayerContainer drawingLayerContainer, DrawingLayerItem drawingLayerItem);

        void onLayerMoved(DrawingLayerContainer drawingLayerContainer, DrawingLayerItem drawingLayerItem);

        void onLayerReleased(DrawingLayerContainer drawingLayerContainer, DrawingLayerItem drawingLayerItem);

        void onLayerDeselected(DrawingLayerContainer drawingLayerContainer, DrawingLayerItem drawingLayerItem);

        void onMoveSelectionChanged(DrawingLayerContainer drawingLayerContainer, boolean isMultiSelect, DrawingLayerItem drawingLayerItem, List<DrawingLayerItem> drawingLayerItemList);

        void onLayerTransformed(DrawingLayerContainer drawingLayerContainer, View currentView, DrawingLayerItem drawingLayerItem, float moveX, float moveY, float scaleX, float scaleY);
    }

    /**
     * get() returns the int that setGestureViewOperationState stores.
     */
    public enum GestureOperationState {
        None(0), Moving(1), Resizing(2);

        private final int value;

        GestureOperationState(int value) {
            this.value = value;
        }

        public int get() {
            return value;
        }
    }

    /**
     * Modes returned by hitTest. moveLayer reads them from gestureMode.
     */
    static final int GESTURE_MOVE = 1;
    static final int GESTURE_RESIZE = 2;

    final DrawingLayerContainer layerHost = this;
    boolean editable;
    boolean multiSelect;
    List<DrawingLayerItem> selectedLayers = new ArrayList<>();
    /**
     * moveLayer resizes only when this equals GESTURE_RESIZE; any other value, including 0, moves
     * the layer.
     */
    int gestureMode;
    float lastRawX;
    float lastRawY;
    /**
     * The layer's margins when the drag began. moveLayer adds the whole offset to them, so the
     * offset must be measured from that same touch-down, not from the previous move.
     */
    int startLeft;
    int startTop;
    DrawingLayerDragScaleImageView currentLayer;
    private View gestureView;
    /**
     * Holds one GestureOperationState value: Moving or Resizing during a gesture and None after a
     * tap.
     */
    private int gestureViewOperationState;
    private LayerDelegate layerDelegate;
    /**
     * Created on first use by getGestureDetector and then shared by every layer that uses the
     * gesture listener.
     */
    private GestureDetector gestureDetector;

    public DrawingLayerContainer(Context context) {
        super(context);
    }

    public void setTouch(boolean touch) {
        this.editable = touch;
    }

    public void setLayerDelegate(LayerDelegate layerDelegate) {
        this.layerDelegate = layerDelegate;
    }

    public LayerDelegate getLayerDelegate() {
        return layerDelegate;
    }

    public View getGestureView() {
        return gestureView;
    }

    public void setGestureView(View gestureView) {
        this.gestureView = gestureView;
    }

    public int getGestureViewOperationState() {
        return gestureViewOperationState;
    }

    public void setGestureViewOperationState(int gestureViewOperationState) {
        this.gestureViewOperationState = gestureViewOperationState;
    }

    /**
     * Selects the given layers together; with more than one they are dragged as a group.
     */
    public void setSelectedLayers(List<DrawingLayerItem> layers) {
        // The caller's list is copied, so later changes to it do not alter the selection.
        selectedLayers = new ArrayList<>(layers);
        // Group dragging needs at least two layers.
        multiSelect = selectedLayers.size() > 1;
        for (DrawingLayerItem layer : selectedLayers) {
            // The shown layer views ignore this call when their canHandle is false.
            layer.setHandling(true);
        }
        // An empty list replaces the selection without a callback. Otherwise the delegate gets the
        // first layer as the primary one along with the whole list.
        if (layerDelegate != null && !selectedLayers.isEmpty()) {
            layerDelegate.onMoveSelectionChanged(this, multiSelect, selectedLayers.get(0), selectedLayers);
        }
    }

    /**
     * Adds a layer view at the given rectangle, with the touch handling of its kind.
     */
    public void addLayerView(View layerView, int left, int top, int width, int height) {
        // RelativeLayout places the view by its left and top margins, which is why the moves below
        // change the margins.
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layerView.setLayoutParams(layoutParams);
        if (layerView instanceof DrawingLayerDragScaleImageView) {
            layerView.setOnTouchListener(new LayerContainerTouchListener(this));
        } else {
            layerView.setOnTouchListener(new LayerContainerGestureTouchListener(this));
        }
        // Added last, so it draws above the views added before it.
        addView(layerView);
    }

    /**
     * Touches on the bottom-right handle resize, all others move.
     */
    int hitTest(DrawingLayerDragScaleImageView layer, int x, int y) {
        // x and y are relative to the layer. For example, a 200×100 layer with cornerSize 24
        // resizes only when x ≥ 176 and y ≥ 76.
        if (x >= layer.getWidth() - cornerSize && y >= layer.getHeight() - cornerSize) {
            return GESTURE_RESIZE;
        }
        return GESTURE_MOVE;
    }

    /**
     * Moves (or, on the resize handle, resizes keeping the aspect ratio) the layer by the offset
     * from the touch-down point.
     */
    void moveLayer(DrawingLayerDragScaleImageView layer, float offsetX, float offsetY) {
        LayoutParams layoutParams = (LayoutParams) layer.getLayoutParams();
        // start.width and start.height are the base that the new size and the reported scale
        // factors are measured against.
        ImageBounds start = layer.getDrawingImage();
        if (gestureMode == GESTURE_RESIZE) {
            // The width follows the horizontal offset only and never drops below two handle sides.
            // The height follows from dragScale, which keeps the ratio. For example, start width
            // 200, offsetX 40 and dragScale 2 give 240×120, while offsetX −190 is held at width
            // 48.
            int width = Math.max((int) (2 * cornerSize), (int) (start.width + offsetX));
            layoutParams.width = width;
            layoutParams.height = (int) (width / layer.dragScale);
            layer.setLayoutParams(layoutParams);
            setGestureViewOperationState(GestureOperationState.Resizing.get());
            if (layerDelegate != null) {
                // Each factor is the new size over the start size. In the example, 240/200 = 1.2,
                // and with a start height of 100, 120/100 = 1.2.
                layerDelegate.onLayerTransformed(this, layer, layer, offsetX, offsetY,
                        (float) width / start.width, (float) layoutParams.height / start.height);
            }
        } else {
            // Margins come from the start position plus the total offset, so repeated calls during
            // one drag do not add up.
            layoutParams.leftMargin = startLeft + (int) offsetX;
            layoutParams.topMargin = startTop + (int) offsetY;
            layer.setLayoutParams(layoutParams);
            setGestureViewOperationState(GestureOperationState.Moving.get());
            if (layerDelegate != null) {
                layerDelegate.onLayerMoved(this, layer);
            }
        }
    }

    GestureDetector getGestureDetector() {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // The down event is accepted so that the detector's result for it is true.
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // The view moved is the one last set by setGestureView, not necessarily the
                    // view that was touched. With none set, the scroll is not handled.
                    View view = getGestureView();
                    if (view == null) {
                        return false;
                    }
                    LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                    // distanceX is the old position minus the new one, so it is subtracted. A
                    // finger moving 5 px right gives distanceX −5, and the margin grows by 5.
                    layoutParams.leftMargin -= (int) distanceX;
                    layoutParams.topMargin -= (int) distanceY;
                    view.setLayoutParams(layoutParams);
                    setGestureViewOperationState(GestureOperationState.Moving.get());
                    if (layerDelegate != null) {
                        // The gesture view must be a DrawingLayerItem, or this cast throws.
                        layerDelegate.onLayerMoved(DrawingLayerContainer.this, (DrawingLayerItem) view);
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (layerDelegate != null && getGestureView() != null) {
                        // Only a tap resets the state to None. A scroll leaves it at Moving.
                        layerDelegate.onLayerReleased(DrawingLayerContainer.this, (DrawingLayerItem) getGestureView());
                    }
                    setGestureViewOperationState(GestureOperationState.None.get());
                    return true;
                }
            });
        }
        return gestureDetector;
    }
}
