/*
 * Holds a drawing step while it is being drawn and paints it as a temporary layer. getFrame
 * records each CreateLayer step in a lazily created list, asks the step's brush for a frame
 * without a canvas, stores that frame on the step's layer and requests a redraw; onDraw then
 * paints only the first listed step. Its position, size, page and lock getters return 0, and its
 * setters and scale methods do nothing.
 */
package cn.galsalor.classinsdk.classroom.drawingview.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;

import cn.galsalor.classinsdk.classroom.drawingview.brush.Brush;
import cn.galsalor.classinsdk.classroom.drawingview.model.DrawingStep;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DrawingTemporaryView extends View implements DrawingLayerItem {

    /**
     * Gates setHandling: while this is false, calls to setHandling are ignored.
     */
    private boolean canHandle;
    private boolean handling;

    /**
     * Created on first use by getDrawnSteps, so read it through that method rather than directly.
     */
    private List<DrawingStep> drawnSteps;
    /**
     * Stays null until setLayerHierarchy is called.
     */
    private UUID layerHierarchy;

    public DrawingTemporaryView(Context context) {
        super(context);
    }

    @Override
    public Brush.Frame getFrame(@NonNull DrawingStep step) {
        // Stays null for any step type other than CreateLayer, and that null is returned, though a
        // redraw is still requested.
        Brush.Frame frame = null;
        if (step.getStepType() == DrawingStep.StepType.CreateLayer) {
            // A step already in the list is never added twice. The check before adding compares
            // the last step's id to the new step's id.
            if (!getDrawnSteps().contains(step)) {
                // replace the last step when it belongs to the same stroke
                if (getDrawnSteps().size() > 0 && getDrawnSteps().get(getDrawnSteps().size() - 1).getStepId() == step.getStepId())
                    getDrawnSteps().remove(getDrawnSteps().size() - 1);
                // With [A] in the list and a new, unequal step B, B replaces A if both have id 5,
                // but is appended as [A, B] if B has id 6.
                getDrawnSteps().add(step);
            }
            // The brush gets a null canvas and the FetchFrame pointer state, and its result
            // becomes this step's frame.
            frame = step.getBrush().drawPath(null, step.getDrawingPath(), step.getDrawingState().newStateWith(Brush.DrawingPointerState.FetchFrame));
            step.getDrawingLayer().setFrame(frame);
        }
        // Schedules onDraw so the stored step is repainted.
        invalidate();
        return frame;
    }

    @Override
    public List<DrawingStep> getDrawnSteps() {
        if (drawnSteps == null)
            drawnSteps = new ArrayList<>();
        return drawnSteps;
    }

    @Override
    public UUID getLayerHierarchy() {
        return layerHierarchy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawnSteps().size() > 0) {
            // Only the first step is painted, so with [A, B] the view still shows A.
            DrawingStep step = getDrawnSteps().get(0);
            if (step.getStepType() != DrawingStep.StepType.CreateLayer)
                return;
            // Paints onto the real canvas with the Null pointer state, unlike the FetchFrame call
            // in getFrame.
            step.getBrush().drawPath(canvas, step.getDrawingPath(), step.getDrawingState().newStateWith(Brush.DrawingPointerState.Null));
        }
    }

    @Override
    public void setCanHandle(boolean canHandle) {
        this.canHandle = canHandle;
    }

    @Override
    public void setHandling(boolean handling) {
        // After setCanHandle(false), setHandling(true) leaves handling unchanged and triggers no
        // redraw.
        if (!isCanHandle())
            return;
        this.handling = handling;
        invalidate();
    }

    public void setLayerHierarchy(UUID layerHierarchy) {
        this.layerHierarchy = layerHierarchy;
    }

    @Override
    public boolean isCanHandle() {
        return canHandle;
    }

    /**
     * These position and size getters return 0 whatever their setters were given.
     */
    @Override
    public float getOriginalLeft() {
        return 0;
    }

    @Override
    public float getOriginalTop() {
        return 0;
    }

    public float getOriginalDrawWidth() {
        return 0;
    }

    public float getOriginalDrawHeight() {
        return 0;
    }

    public float getOriginalWidth() {
        return 0;
    }

    public float getOriginalHeight() {
        return 0;
    }

    public float getRecentlyTop() {
        return 0;
    }

    public float getFinalTop() {
        return 0;
    }

    @Override
    public int getLocked() {
        return 0;
    }

    @Override
    public int getAtPresentPage() {
        return 0;
    }

    /**
     * This setter and those below it, including setLocked, discard their argument.
     */
    @Override
    public void setOriginalLeft(float originalLeft) {

    }

    @Override
    public void setOriginalTop(float originalTop) {

    }

    @Override
    public void setOriginalDrawWidth(float originalDrawWidth) {

    }

    @Override
    public void setOriginalDrawHeight(float originalDrawHeight) {

    }

    @Override
    public void setOriginalWidth(float originalWidth) {

    }

    @Override
    public void setOriginalHeight(float originalHeight) {

    }

    @Override
    public void setRecentlyTop(float recentlyTop) {

    }

    @Override
    public void setFinalTop(float finalTop) {

    }

    public void setLocked(int locked) {

    }

    @Override
    public void setAtPresentPage(int atPresentPage) {

    }

    /**
     * Scaling does not change this layer.
     */
    @Override
    public void scale(float scale) {

    }

    @Override
    public void scaleXY(float scaleX, float scaleY) {

    }
}
