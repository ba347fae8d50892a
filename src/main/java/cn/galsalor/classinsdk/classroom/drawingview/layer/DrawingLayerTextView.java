/*
 * A text view used as a board layer, with the same bookkeeping as the image layer. It holds a
 * fixed UUID, original geometry, a lock value, a page and handling flags, plus a list of steps
 * whose frames it has their brushes measure. setLayerText shows the text and then reports it to a
 * listener fixed at construction. Scale requests are posted to run later on the view's thread.
 */
package cn.galsalor.classinsdk.classroom.drawingview.layer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;

import cn.galsalor.classinsdk.classroom.drawingview.brush.Brush;
import cn.galsalor.classinsdk.classroom.drawingview.model.DrawingStep;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A text layer: the text of a text step, in the size and colour of its brush.
 */
public class DrawingLayerTextView extends AppCompatTextView implements DrawingLayerItem {

    /**
     * Receives the view and its new text after setLayerText.
     */
    public interface OnTextChangedListener {
        void onTextChanged(DrawingLayerTextView view, String text);
    }

    /**
     * Fixed when the view is created, with no setter to replace it.
     */
    private final OnTextChangedListener onTextChangedListener = new EmptyTextChangeListener(this);
    float originalScaleX = 1;
    float originalScaleY = 1;
    /**
     * These values only store and return what callers set.
     */
    float originalLeft;
    float originalTop;
    float originalWidth;
    float originalHeight;
    float originalDrawWidth;
    float originalDrawHeight;
    /**
     * Distance from the top of the board that is not scaled with the layer.
     */
    float topOffset;
    /**
     * Set once in the constructor and returned as the layer's identity.
     */
    private final UUID layerHierarchy;
    /**
     * Steps seen by getFrame, each kept once. The live list is what getDrawnSteps returns.
     */
    private final List<DrawingStep> drawnSteps = new ArrayList<>();
    private boolean canHandle = true;
    private boolean handling;
    private int locked;
    private int atPresentPage;
    private float recentlyTop;
    private float finalTop;

    public DrawingLayerTextView(Context context, UUID layerHierarchy) {
        super(context);
        this.layerHierarchy = layerHierarchy;
    }

    @Override
    public UUID getLayerHierarchy() {
        return layerHierarchy;
    }

    @Override
    public List<DrawingStep> getDrawnSteps() {
        return drawnSteps;
    }

    /**
     * Records the step; the frame is the one the step's brush measures for its path.
     */
    @Override
    public Brush.Frame getFrame(@NonNull DrawingStep step) {
        // contains compares with equals, so a repeated or equal step is not added twice.
        if (!drawnSteps.contains(step)) {
            drawnSteps.add(step);
        }
        // The brush gets a null canvas, so it only measures. For a text brush, the frame also
        // carries the text as content.
        Brush.Frame frame = step.getBrush().drawPath(null, step.getDrawingPath(), step.getDrawingState().newStateWith(Brush.DrawingPointerState.FetchFrame));
        // The frame is stored on the step's layer as well as returned.
        step.getDrawingLayer().setFrame(frame);
        return frame;
    }

    @Override
    public int getAtPresentPage() {
        return atPresentPage;
    }

    @Override
    public void setAtPresentPage(int atPresentPage) {
        this.atPresentPage = atPresentPage;
    }

    @Override
    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    @Override
    public void setOriginalWidth(float originalWidth) {
        this.originalWidth = originalWidth;
    }

    @Override
    public void setOriginalHeight(float originalHeight) {
        this.originalHeight = originalHeight;
    }

    @Override
    public void setOriginalDrawWidth(float originalDrawWidth) {
        this.originalDrawWidth = originalDrawWidth;
    }

    @Override
    public void setOriginalDrawHeight(float originalDrawHeight) {
        this.originalDrawHeight = originalDrawHeight;
    }

    @Override
    public float getOriginalLeft() {
        return originalLeft;
    }

    @Override
    public float getOriginalTop() {
        return originalTop;
    }

    @Override
    public void setOriginalLeft(float originalLeft) {
        this.originalLeft = originalLeft;
    }

    @Override
    public void setOriginalTop(float originalTop) {
        this.originalTop = originalTop;
    }

    @Override
    public boolean isCanHandle() {
        return canHandle;
    }

    @Override
    public void setCanHandle(boolean canHandle) {
        this.canHandle = canHandle;
    }

    @Override
    public void setHandling(boolean handling) {
        // When handling is not allowed, the call is ignored and the old value stays.
        if (!isCanHandle()) return;
        this.handling = handling;
        // Requests a redraw so the change shows.
        invalidate();
    }

    public boolean isHandling() {
        return handling;
    }

    @Override
    public void setRecentlyTop(float topPercent) {
        this.recentlyTop = topPercent;
    }

    @Override
    public void setFinalTop(float finalTop) {
        this.finalTop = finalTop;
    }

    /**
     * Shows the text and tells the listener.
     */
    public void setLayerText(String text) {
        // The text is set first, so the listener sees the view already holding it.
        setText(text);
        onTextChangedListener.onTextChanged(this, text);
    }

    @Override
    public void scale(float scale) {
        // post queues the scaling, so it runs after this method returns.
        post(new TextViewScaleRunnable(this, scale));
    }

    @Override
    public void scaleXY(float scaleX, float scaleY) {
        // Width and height factors are handed on separately and applied later on the view's
        // thread.
        post(new TextViewNonUniformScaleRunnable(this, scaleX, scaleY));
    }
}
