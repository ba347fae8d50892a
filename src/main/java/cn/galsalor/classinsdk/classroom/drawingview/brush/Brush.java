package cn.galsalor.classinsdk.classroom.drawingview.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galsalor.classinsdk.classroom.drawingview.model.DrawingStep;

/**
 * A way of painting a step's path. drawPath paints on the canvas (none: only measures) and returns
 * the frame the path covers.
 */
public abstract class Brush implements Cloneable {

    public enum DrawingPointerState {
        Null, FetchFrame, TouchDown, TouchMoving, TouchUp
    }

    /**
     * Rectangle a step or layer covers, with its scale, rotation and content (text or image).
     */
    public static class Frame {
        private float left;
        private float top;
        private float right;
        private float bottom;
        private float scale = 1;
        private float rotation;
        private Object content;

        public float getLeft() {
            return left;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public float getTop() {
            return top;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public float getRight() {
            return right;
        }

        public void setRight(float right) {
            this.right = right;
        }

        public float getBottom() {
            return bottom;
        }

        public void setBottom(float bottom) {
            this.bottom = bottom;
        }

        public float getWidth() {
            return right - left;
        }

        public float getHeight() {
            return bottom - top;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public float getRotation() {
            return rotation;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }
    }

    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A copy of the brush as it is set now, with a paint of its own: a step keeps it, so the
     * colour and size the brush is given later don't change the step.
     */
    public Brush copy() {
        try {
            Brush copy = (Brush) clone();
            copy.paint = new Paint(paint);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public abstract Frame drawPath(Canvas canvas, DrawingStep.DrawingPath drawingPath, DrawingStep.DrawingState state);
}
