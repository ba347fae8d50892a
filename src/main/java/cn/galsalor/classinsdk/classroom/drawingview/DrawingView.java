/*
 * A local touch builds one step in drawingStep, and lifting the finger commits it to steps. Undo
 * moves the last step to undoneSteps and redo moves it back, while any new commit empties
 * undoneSteps. Remote strokes wait in serverSteps under their shape id from startServerDraw until
 * finishServerDraw commits them, so the start must come first. Each commit, removal, undo or redo
 * reports canUndo and canRedo to the state listener.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.drawingview.brush.Brush;
import cn.galsalor.classinsdk.classroom.drawingview.brush.drawing.RectangleBrush;
import cn.galsalor.classinsdk.classroom.drawingview.brush.text.TextBrush;
import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerContainer;
import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerDragScaleImageView;
import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;
import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerTextView;
import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingTemporaryView;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingConfigListener;
import cn.galsalor.classinsdk.classroom.drawingview.model.DrawingStep;
import cn.galsalor.classinsdk.classroom.drawingview.model.ImageBounds;
import cn.galsalor.classinsdk.classroom.drawingview.util.UuidUtil;
import cn.galsalor.classinsdk.loader.ClassInMediaLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The drawing surface of a board. Every stroke, shape, text or image is one step that creates its
 * own layer in the layer container: strokes and shapes are painted by a DrawingTemporaryView,
 * texts by a DrawingLayerTextView, images by a DrawingLayerDragScaleImageView. Undo takes the
 * last step's layer away, redo puts it back. Local strokes are drawn with the brush by touch;
 * strokes from other boards are drawn with the server brush under the id they were sent with.
 */
public class DrawingView extends FrameLayout {

    /**
     * Told about the steps and layers drawn here, so they can be sent to other boards.
     */
    public interface DrawingStepListener {
        /**
         * Called on ACTION_DOWN once the step and its layer exist.
         */
        void onDrawStart(DrawingView view, DrawingStep step);

        /**
         * Called after each ACTION_MOVE has appended its points, and once more on ACTION_UP after
         * the last point.
         */
        void onDrawing(DrawingView view, DrawingStep step);

        /**
         * Called on ACTION_UP before the step is committed, so the step is not yet in the undo
         * list; it is not called for a selection rectangle.
         */
        void onDrawFinish(DrawingView view, DrawingStep step);

        /**
         * Called on ACTION_CANCEL, from cancelDrawing and when a selection rectangle ends; in each
         * case the step's layer has already been removed.
         */
        void onDrawCancel(DrawingView view, DrawingStep step);

        /**
         * Called only from addImageLayer when notify is set, after the image step is committed.
         */
        void onPhotoAdded(DrawingView view, Bitmap bitmap, UUID shapeId, double width, double height, double x, double y);

        void onLayersMoved(DrawingView view, int changedNumber, List<DrawingLayerItem> layerItems);

        /**
         * Each entry is a removed layer id in bytes from UuidUtil.toBytes, one per removed step,
         * so an id may repeat.
         */
        void onLayersRemoved(DrawingView view, List<byte[]> shapes);

        void onLayerResized(DrawingView view, View layerView, DrawingLayerItem layerItem, float left, float top, float right, float bottom);
    }

    /**
     * Told when a layer has been moved or changed and the step is finished.
     */
    public interface DrawingLayerListener {
        void onLayerChanged(DrawingLayerItem layerItem);
    }

    /**
     * Told when undo or redo become possible or impossible.
     */
    public interface DrawingStateListener {
        /**
         * canUndo is true while a committed step exists, and canRedo while an undone step waits.
         */
        void onStateChanged(DrawingView drawingView, boolean canUndo, boolean canRedo);
    }

    final DrawingView ownerView = this;
    long usedImagePixels;
    /**
     * Stays at Long.MAX_VALUE until setPhotoSize is called.
     */
    long maxImagePixels = Long.MAX_VALUE;
    double scrollRatio;
    int scrollRange;

    private final DrawingLayerContainer layerContainer;
    /**
     * Committed steps in drawing order; undo takes from the end.
     */
    private final List<DrawingStep> steps = new ArrayList<>();
    /**
     * Steps taken back by undo, newest last; emptied by every commit and by removeAll.
     */
    private final List<DrawingStep> undoneSteps = new ArrayList<>();
    /**
     * Remote steps between startServerDraw and finishServerDraw, keyed by shape id; they are in
     * neither undo list until finished.
     */
    private final Map<UUID, DrawingStep> serverSteps = new HashMap<>();
    private final List<DrawingLayerItem> moveViewList = new ArrayList<>();
    /**
     * The local step between ACTION_DOWN and its up or cancel; null at all other times.
     */
    private DrawingStep drawingStep;
    /**
     * Never null: it starts as a placeholder step with no brush and a random id, then becomes the
     * newest started, committed or front-most step.
     */
    private DrawingStep currentDrawingStep;
    private Brush brush;
    private Brush serverBrush;
    private boolean touchDrawEnabled;
    private boolean nativeTouch;
    private int drawScaleMode;
    private int classRoomDrawHeight;
    private int classRoomDrawSumHeight;
    private AlertDialog hintMaterialDialog;
    /**
     * Each listener below is called without a null check, so a setter given null makes the next
     * notification fail.
     */
    private DrawingStepListener drawingStepDelegate = new DrawingStepAdapter(this);
    private DrawingLayerListener drawingLayerListener = new DrawingLayerAdapter(this);
    private DrawingStateListener drawingStateListener = new DrawingStateAdapter(this);
    private DrawingConfigListener photoFinishListener = new PhotoFinishAdapter(this);

    public DrawingView(Context context) {
        super(context);
        layerContainer = new DrawingLayerContainer(context);
        // Fully qualified to reach the class of this package, which the nested interface of the
        // same name would otherwise hide.
        layerContainer.setLayerDelegate(new cn.galsalor.classinsdk.classroom.drawingview.DrawingLayerListener(this));
        addView(layerContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentDrawingStep = new DrawingStep(DrawingStep.StepType.CreateLayer, null, UUID.randomUUID());
    }

    public void addListener(DrawingStepListener listener) {
        this.drawingStepDelegate = listener;
    }

    public void setDrawFinishListener(DrawingLayerListener listener) {
        this.drawingLayerListener = listener;
    }

    public void setIDrawingPhotoFinishListener(DrawingConfigListener listener) {
        this.photoFinishListener = listener;
    }

    public DrawingConfigListener getIDrawingPhotoFinishListener() {
        return photoFinishListener;
    }

    public DrawingStepListener getDrawingStepDelegate() {
        return drawingStepDelegate;
    }

    public DrawingLayerContainer getLayerContainer() {
        return layerContainer;
    }

    public void setBrush(Brush brush) {
        this.brush = brush;
    }

    @SuppressWarnings("unchecked")
    public <T extends Brush> T getBrush() {
        return (T) brush;
    }

    public void setServerBrush(Brush serverBrush) {
        this.serverBrush = serverBrush;
    }

    public void setTouchDrawEnabled(boolean touchDrawEnabled) {
        this.touchDrawEnabled = touchDrawEnabled;
    }

    /**
     * Touches draw nothing and layers cannot be handled until a brush is set again.
     */
    public void switchToReadMode() {
        touchDrawEnabled = false;
        layerContainer.setTouch(false);
    }

    public void setNativeTouch(boolean nativeTouch) {
        this.nativeTouch = nativeTouch;
    }

    /**
     * While native touch is on, a stroke still open (left by a gesture that the scroll view took
     * over) is finished as it stands.
     */
    public void finishNativeTouch() {
        if (nativeTouch && drawingStep != null) {
            finishLocalStep();
        }
    }

    public void setDrawScaleMode(int drawScaleMode) {
        this.drawScaleMode = drawScaleMode;
    }

    public void setPhotoSize(long maxImagePixels) {
        this.maxImagePixels = maxImagePixels;
    }

    public void setPagerIndex(double pagerIndex) {
        this.scrollRatio = pagerIndex;
    }

    public void setClassRoomDrawHeight(int classRoomDrawHeight) {
        this.classRoomDrawHeight = classRoomDrawHeight;
        this.scrollRange = classRoomDrawHeight;
    }

    public void setClassRoomDrawSumHeight(int classRoomDrawSumHeight) {
        this.classRoomDrawSumHeight = classRoomDrawSumHeight;
    }

    public int getClassRoomDrawSumHeight() {
        return classRoomDrawSumHeight;
    }

    public List<DrawingLayerItem> getMoveViewList() {
        return moveViewList;
    }

    public DrawingStep getCurrentDrawingStep() {
        return currentDrawingStep;
    }

    public List<DrawingLayerItem> getLayerViews() {
        // Builds a new list on each call, in the container's child order, holding only the
        // children that are layers.
        List<DrawingLayerItem> layers = new ArrayList<>();
        for (int i = 0; i < layerContainer.getChildCount(); i++) {
            View child = layerContainer.getChildAt(i);
            if (child instanceof DrawingLayerItem) {
                layers.add((DrawingLayerItem) child);
            }
        }
        return layers;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false, on ACTION_DOWN as well, leaves the gesture to the parent views, and
        // Android then sends no more of its events here.
        if (!touchDrawEnabled || brush == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke gets a fresh random id; createStep adds the step's layer to the
                // container.
                drawingStep = createStep(brush, UUID.randomUUID(), x, y);
                drawingStep.setDrawingState(new DrawingStep.DrawingState(Brush.DrawingPointerState.TouchDown));
                currentDrawingStep = drawingStep;
                drawingStepDelegate.onDrawStart(this, drawingStep);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawingStep == null) return false;
                // Samples batched since the previous event are added first, in order, so fast
                // strokes keep their shape.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    drawingStep.getDrawingPath().addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                drawingStep.getDrawingPath().addPoint(x, y);
                drawingStep.setDrawingState(new DrawingStep.DrawingState(Brush.DrawingPointerState.TouchMoving));
                // The frame is asked for again after the path grows; the result is not kept here.
                drawingStep.getLayerView().getFrame(drawingStep);
                drawingStepDelegate.onDrawing(this, drawingStep);
                return true;
            case MotionEvent.ACTION_UP:
                if (drawingStep == null) return false;
                // The lift point is added and reported as one last onDrawing before the stroke is
                // finished.
                drawingStep.getDrawingPath().addPoint(x, y);
                drawingStepDelegate.onDrawing(this, drawingStep);
                finishLocalStep();
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancelDrawing();
                return true;
            default:
                return true;
        }
    }

    /**
     * The stroke in progress is dropped and its layer taken away.
     */
    public void cancelDrawing() {
        if (drawingStep == null) return;
        // The field is cleared before the layer is removed and the listener is told, so a second
        // call does nothing.
        DrawingStep step = drawingStep;
        drawingStep = null;
        layerContainer.removeView((View) step.getLayerView());
        drawingStepDelegate.onDrawCancel(this, step);
    }

    private void finishLocalStep() {
        DrawingStep step = drawingStep;
        drawingStep = null;
        step.setDrawingState(new DrawingStep.DrawingState(Brush.DrawingPointerState.TouchUp));
        Brush.Frame frame = step.getLayerView().getFrame(step);
        // A rectangle in selection mode is not kept as a layer; its frame becomes the selection.
        // E.g. a frame of 10, 10, 100, 80 selects the non-stroke layers overlapping that box.
        if (step.getBrush() instanceof RectangleBrush && ((RectangleBrush) step.getBrush()).isSelectionMode()) {
            layerContainer.removeView((View) step.getLayerView());
            drawingStepDelegate.onDrawCancel(this, step);
            selectLayers(new RectF(frame.getLeft(), frame.getTop(), frame.getRight(), frame.getBottom()));
            return;
        }
        // The listener hears of the finish before the commit, so during onDrawFinish the step is
        // not yet undoable and undoneSteps is still intact.
        drawingStepDelegate.onDrawFinish(this, step);
        commitStep(step);
    }

    /**
     * Layers (other than strokes) that the selection rectangle touches become selected together.
     */
    private void selectLayers(RectF selection) {
        List<DrawingLayerItem> selected = new ArrayList<>();
        for (DrawingLayerItem layer : getLayerViews()) {
            View view = (View) layer;
            // Stroke layers fill the whole container, so they would overlap any selection and are
            // left out. RectF.intersects is strict, so a layer that only touches the box edge is
            // not picked.
            if (!(layer instanceof DrawingTemporaryView)
                    && RectF.intersects(selection, new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()))) {
                selected.add(layer);
            }
        }
        clearEraseSelection();
        layerContainer.setSelectedLayers(selected);
    }

    /**
     * A new stroke step with its own full-size layer, starting at the point. The step keeps a copy
     * of the brush as it is now.
     */
    private DrawingStep createStep(Brush stepBrush, UUID layerId, float x, float y) {
        DrawingStep step = new DrawingStep(DrawingStep.StepType.CreateLayer, stepBrush.copy(), layerId);
        step.getDrawingPath().addPoint(x, y);
        DrawingLayerItem layerView;
        // A text brush gets a text layer placed at the point with wrap-content size; every other
        // brush gets a stroke layer as large as the container.
        if (stepBrush instanceof TextBrush) {
            TextBrush textBrush = (TextBrush) stepBrush;
            DrawingLayerTextView textView = new DrawingLayerTextView(getContext(), layerId);
            textView.setTextSize(textBrush.getTextSizeUnit(), textBrush.getTextSize());
            textView.setTextColor(textBrush.getColor());
            textView.getDrawnSteps().add(step);
            layerContainer.addLayerView(textView, (int) x, (int) y, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layerView = textView;
        } else {
            DrawingTemporaryView temporaryView = new DrawingTemporaryView(getContext());
            temporaryView.setLayerHierarchy(layerId);
            layerContainer.addView(temporaryView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            layerView = temporaryView;
        }
        step.setLayerView(layerView);
        layerView.getFrame(step);
        return step;
    }

    private void commitStep(DrawingStep step) {
        // Example: with steps A and B, undo gives steps [A] and undone [B]; drawing C then gives
        // steps [A, C] and an empty undone list, so B cannot be redone.
        steps.add(step);
        undoneSteps.clear();
        currentDrawingStep = step;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        drawingStateListener.onStateChanged(this, !steps.isEmpty(), !undoneSteps.isEmpty());
    }

    /**
     * Tells the layer listener that the current step's layer is in its final place.
     */
    public void notifyStepFinished() {
        // Before any stroke this passes the placeholder step's layer view.
        drawingLayerListener.onLayerChanged(currentDrawingStep.getLayerView());
    }

    public void startServerDraw(float x, float y, UUID shapeId) {
        // Without a server brush the start is ignored, and the later calls for that id find
        // nothing. A repeated id replaces the map entry, while the first layer stays on the board,
        // no longer reachable by id.
        if (serverBrush == null) return;
        serverSteps.put(shapeId, createStep(serverBrush, shapeId, x, y));
    }

    public void moveServerDraw(float x, float y, UUID shapeId) {
        DrawingStep step = serverSteps.get(shapeId);
        // Ids never started or already finished are ignored.
        if (step == null) return;
        step.getDrawingPath().addPoint(x, y);
        step.getLayerView().getFrame(step);
    }

    public void setServerText(UUID shapeId, String text) {
        DrawingStep step = serverSteps.get(shapeId);
        if (step == null) return;
        // The text goes to the path and the shape, and into the layer too when it is a text layer.
        step.getDrawingPath().setText(text);
        step.getShape().setContent(text);
        if (step.getLayerView() instanceof DrawingLayerTextView) {
            ((DrawingLayerTextView) step.getLayerView()).setLayerText(text);
        }
    }

    public void finishServerDraw(UUID shapeId) {
        // Removing from the map means a second finish for the same id is ignored; only then is the
        // step committed and undoable.
        DrawingStep step = serverSteps.remove(shapeId);
        if (step == null) return;
        step.getLayerView().getFrame(step);
        commitStep(step);
    }

    /**
     * An image from another board, as encoded image bytes, at the given pixel rectangle.
     */
    public void addServerPixmap(UUID shapeId, byte[] data, double x, double y, double width, double height, byte locked) {
        // Null or undecodable bytes add nothing; BitmapFactory returns null when it cannot decode.
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) return;
        // Position is truncated to whole pixels, e.g. 10.7 becomes 10, and notify is false so the
        // image is not sent back to the other boards.
        addImageLayer(shapeId, bitmap, (float) width, (float) height, (int) x, (int) y, false, locked);
    }

    /**
     * Puts the image on the board as a layer of its own; when notify is set the other boards are
     * told through onPhotoAdded.
     */
    public void addImageLayer(UUID shapeId, Bitmap bitmap, float width, float height, int x, int y, boolean notify, int locked) {
        DrawingLayerDragScaleImageView imageView = new DrawingLayerDragScaleImageView(getContext(), shapeId);
        imageView.setImageBitmap(bitmap);
        imageView.setLocked(locked);
        // The view gets an int size, e.g. width 100.5 becomes 100, while the shape below keeps the
        // float, so for x 20 its right edge is 120.5.
        layerContainer.addLayerView(imageView, x, y, (int) width, (int) height);
        imageView.setOriginalLeft(x);
        imageView.setOriginalTop(y);
        imageView.setOriginalWidth(width);
        imageView.setOriginalHeight(height);
        DrawingStep step = new DrawingStep(DrawingStep.StepType.CreateLayer, null, shapeId);
        step.setLayerView(imageView);
        step.getShape().setLeft(x);
        step.getShape().setTop(y);
        step.getShape().setRight(x + width);
        step.getShape().setBottom(y + height);
        step.getShape().setContent(bitmap);
        imageView.getDrawnSteps().add(step);
        commitStep(step);
        if (notify) {
            drawingStepDelegate.onPhotoAdded(this, bitmap, shapeId, width, height, x, y);
        }
    }

    /**
     * Loads the image at the url and inserts it on the current page.
     */
    public void loadImage(String url) {
        ClassInMediaLoader.getInstance().downloadImage(getContext(), url, new ImageInsertCallback(this));
    }

    public AlertDialog getHintMaterialDialog() {
        // Built once and reused; recycle drops it so the next call builds a new one.
        if (hintMaterialDialog == null) {
            hintMaterialDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.cm_drawing_image_too_large)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
        return hintMaterialDialog;
    }

    /**
     * The pixel rectangle of an image layer.
     */
    public ImageBounds cropDrawingImage(int left, int top, int width, int height) {
        return new ImageBounds(left, top, width, height);
    }

    public void updateLayerBounds(UUID layerId, int left, int top, int right, int bottom, boolean fromServer) {
        for (DrawingStep step : steps) {
            // Every committed step of that layer gets the same bounds; an unknown id changes
            // nothing, and steps not committed or already undone are not touched.
            if (step.getDrawingLayer().getLayerId().equals(layerId)) {
                step.getLayerFrame().setLeft(left);
                step.getLayerFrame().setTop(top);
                step.getLayerFrame().setRight(right);
                step.getLayerFrame().setBottom(bottom);
            }
        }
    }

    public void bringLayerToFront(UUID layerId) {
        for (DrawingStep step : steps) {
            if (step.getDrawingLayer().getLayerId().equals(layerId)) {
                // If several steps share the id, the last becomes current. Only the view order
                // changes; steps keeps its order, so undo still follows drawing order.
                currentDrawingStep = step;
                ((View) step.getLayerView()).bringToFront();
            }
        }
    }

    public void clearEraseSelection() {
        for (DrawingLayerItem layer : getLayerViews()) {
            layer.setHandling(false);
        }
        moveViewList.clear();
    }

    public void removeLayer(UUID layerId) {
        List<UUID> ids = new ArrayList<>();
        ids.add(layerId);
        removeLayers(false, ids);
    }

    /**
     * Takes the layers with these ids (and their steps) off the board; with notify the other
     * boards are told through onLayersRemoved.
     */
    public void removeLayers(boolean notify, List<UUID> layerIds) {
        List<byte[]> removed = new ArrayList<>();
        for (UUID layerId : layerIds) {
            // Walking backwards keeps the indexes valid while steps are removed; undone steps with
            // this id stay in undoneSteps.
            for (int i = steps.size() - 1; i >= 0; i--) {
                DrawingStep step = steps.get(i);
                if (step.getDrawingLayer().getLayerId().equals(layerId)) {
                    steps.remove(i);
                    layerContainer.removeView((View) step.getLayerView());
                    removed.add(UuidUtil.toBytes(layerId));
                }
            }
        }
        // Other boards hear only when something was removed, but the state listener is told in
        // every case.
        if (notify && !removed.isEmpty()) {
            drawingStepDelegate.onLayersRemoved(this, removed);
        }
        notifyStateChanged();
    }

    public boolean undo() {
        if (steps.isEmpty()) return false;
        DrawingStep step = steps.remove(steps.size() - 1);
        // The step is kept with its layer, so redo can add the same view back.
        layerContainer.removeView((View) step.getLayerView());
        undoneSteps.add(step);
        notifyStateChanged();
        return true;
    }

    public boolean redo() {
        if (undoneSteps.isEmpty()) return false;
        DrawingStep step = undoneSteps.remove(undoneSteps.size() - 1);
        // addView appends the layer last in the container, so it returns in front of layers it was
        // behind before the undo.
        layerContainer.addView((View) step.getLayerView());
        steps.add(step);
        notifyStateChanged();
        return true;
    }

    /**
     * Resets the canvas for the next tool: drops the stroke being drawn and the erase selection.
     * The layers on the board stay.
     */
    public void clear() {
        cancelDrawing();
        clearEraseSelection();
    }

    /**
     * Takes every step and layer off the board; nothing can be undone or redone afterwards.
     */
    private void removeAll() {
        // Clearing first cancels an open stroke through its listener before the lists are emptied.
        clear();
        steps.clear();
        undoneSteps.clear();
        // Remote strokes still in progress are dropped too, so their later moves and finishes are
        // ignored.
        serverSteps.clear();
        layerContainer.removeAllViews();
        usedImagePixels = 0;
        notifyStateChanged();
    }

    public void reset() {
        removeAll();
        // Unlike recycle, reset also returns the scroll ratio to zero and keeps the dialog.
        scrollRatio = 0;
    }

    public void recycle() {
        removeAll();
        hintMaterialDialog = null;
    }
}
