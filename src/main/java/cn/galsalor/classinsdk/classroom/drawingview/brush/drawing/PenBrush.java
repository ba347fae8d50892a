/*
 * Draws a free-hand stroke as a polyline through every touch point, in the order the points were
 * recorded.
 */
package cn.galsalor.classinsdk.classroom.drawingview.brush.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import cn.galsalor.classinsdk.classroom.drawingview.model.TouchPoint;

import java.util.List;

/**
 * Free-hand pen: a line through every point of the stroke.
 */
public class PenBrush extends DrawingBrush {

    public static PenBrush create(Context context) {
        return new PenBrush();
    }

    @Override
    protected void drawStroke(Canvas canvas, List<TouchPoint> points, TouchPoint first, TouchPoint last) {
        // A single point would give a path with no segment, so a tap is drawn as a dot instead.
        // The dot's size comes from the stroke width and its round cap.
        if (points.size() == 1) {
            canvas.drawPoint(first.getX(), first.getY(), paint);
            return;
        }
        Path path = new Path();
        path.moveTo(first.getX(), first.getY());
        // The loop starts at 1 because point 0 is already the moveTo.
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).getX(), points.get(i).getY());
        }
        canvas.drawPath(path, paint);
    }
}
