package cn.galsalor.classinsdk.classroom.drawingview.model;

import cn.galsalor.classinsdk.classroom.drawingview.brush.Brush;
import cn.galsalor.classinsdk.classroom.drawingview.layer.DrawingLayerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One undoable step on the board: a stroke (or shape, or text) drawn with one brush on its own
 * layer id, or the creation of a layer view (image, text).
 */
public class DrawingStep {

    public enum StepType {
        Draw, CreateLayer
    }

    /**
     * The points of a stroke, and the text of a text step.
     */
    public static class DrawingPath {
        private final List<TouchPoint> points = new ArrayList<>();
        private String text;

        public List<TouchPoint> getPoints() {
            return points;
        }

        public void addPoint(float x, float y) {
            points.add(new TouchPoint(x, y));
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * The pointer phase a path is painted in.
     */
    public static class DrawingState {
        private final Brush.DrawingPointerState pointerState;

        public DrawingState(Brush.DrawingPointerState pointerState) {
            this.pointerState = pointerState;
        }

        public Brush.DrawingPointerState getPointerState() {
            return pointerState;
        }

        public DrawingState newStateWith(Brush.DrawingPointerState pointerState) {
            return new DrawingState(pointerState);
        }
    }

    /**
     * The layer a step draws on: its id and the frame it covers.
     */
    public static class DrawingLayer {
        private final UUID layerId;
        private Brush.Frame frame;

        public DrawingLayer(UUID layerId) {
            this.layerId = layerId;
        }

        public UUID getLayerId() {
            return layerId;
        }

        public Brush.Frame getFrame() {
            return frame;
        }

        public void setFrame(Brush.Frame frame) {
            this.frame = frame;
        }
    }

    private static int nextStepId;

    private final int stepId;
    private final StepType stepType;
    private final Brush brush;
    private final DrawingPath drawingPath = new DrawingPath();
    private DrawingState drawingState = new DrawingState(Brush.DrawingPointerState.Null);
    private final DrawingLayer drawingLayer;
    private final Brush.Frame layerFrame = new Brush.Frame();
    private DrawingLayerItem layerView;

    public DrawingStep(StepType stepType, Brush brush, UUID layerId) {
        this.stepId = ++nextStepId;
        this.stepType = stepType;
        this.brush = brush;
        this.drawingLayer = new DrawingLayer(layerId);
    }

    public int getStepId() {
        return stepId;
    }

    public StepType getStepType() {
        return stepType;
    }

    public Brush getBrush() {
        return brush;
    }

    public DrawingPath getDrawingPath() {
        return drawingPath;
    }

    public DrawingState getDrawingState() {
        return drawingState;
    }

    public void setDrawingState(DrawingState drawingState) {
        this.drawingState = drawingState;
    }

    public DrawingLayer getDrawingLayer() {
        return drawingLayer;
    }

    public DrawingLayerItem getLayerView() {
        return layerView;
    }

    public void setLayerView(DrawingLayerItem layerView) {
        this.layerView = layerView;
    }

    public Brush.Frame getLayerFrame() {
        return layerFrame;
    }

    /**
     * The frame of the layer content (its position, size and the image or text it holds).
     */
    public Brush.Frame getShape() {
        return layerFrame;
    }

    /**
     * An image can be inserted unless a stroke is being drawn.
     */
    public boolean canInsertImage() {
        return stepType == StepType.CreateLayer || drawingPath.getPoints().isEmpty();
    }
}
