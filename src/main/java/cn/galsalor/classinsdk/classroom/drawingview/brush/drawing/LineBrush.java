/*
 * Draws one straight segment from the stroke's first point to its last.
 */
package cn.galsalor.classinsdk.classroom.drawingview.brush.drawing;

import android.content.Context;
import android.graphics.Canvas;

import cn.galsalor.classinsdk.classroom.drawingview.model.TouchPoint;

import java.util.List;

/**
 * Straight line from the first to the last point.
 */
public class LineBrush extends DrawingBrush {

    public static LineBrush create(Context context) {
        return new LineBrush();
    }

    @Override
    protected void drawStroke(Canvas canvas, List<TouchPoint> points, TouchPoint first, TouchPoint last) {
        // The points in between are not drawn; they only widen the frame that DrawingBrush
        // measures. The round cap set there rounds both ends.
        canvas.drawLine(first.getX(), first.getY(), last.getX(), last.getY(), paint);
    }
}
