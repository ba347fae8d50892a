package cn.galsalor.classinsdk.classroom.drawingview.util;

/**
 * Turns the normalized values of the board commands into pixels of this board: x and sizes are
 * multiplied by the width (or a scale), y by the summed height of all pages.
 */
public class CoordinateConverter {

    public static float scale(double value, double width) {
        return (float) (value * width);
    }

    public static float scaleVertical(double value, double sumHeight) {
        return (float) (value * sumHeight);
    }
}
