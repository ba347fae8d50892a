package cn.galsalor.classinsdk.classroom.drawingview.model;

/**
 * One point of a stroke, in drawing view pixels.
 */
public class TouchPoint {
    private final float x;
    private final float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
