/*
 * Draws a circle centred on the stroke's first point, with its radius set by the distance to the
 * last point. The frame it returns covers the whole circle rather than the box between the two
 * points. The stroke paint and the hollow or filled style come from ShapeBrush, and this class
 * supplies only the shape and the frame.
 */
package cn.galsalor.classinsdk.classroom.drawingview.brush.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import cn.galsalor.classinsdk.classroom.drawingview.model.DrawingStep;
import cn.galsalor.classinsdk.classroom.drawingview.model.TouchPoint;

import java.util.List;

/**
 * Circle around the first point, through the last one.
 */
public class CenterCircleBrush extends ShapeBrush {

    public static CenterCircleBrush create(Context context) {
        return new CenterCircleBrush();
    }

    /**
     * The frame is the circle's bounds, which reach past the box between the points.
     */
    @Override
    public Frame drawPath(Canvas canvas, DrawingStep.DrawingPath drawingPath, DrawingStep.DrawingState state) {
        // The inherited drawPath sets up the paint and draws through drawShape when a canvas is
        // given, and this method then overwrites its frame.
        Frame frame = super.drawPath(canvas, drawingPath, state);
        List<TouchPoint> points = drawingPath.getPoints();
        if (!points.isEmpty()) {
            TouchPoint first = points.get(0);
            TouchPoint last = points.get(points.size() - 1);
            // Half the stroke width is added so the frame reaches the outer edge of the line. For
            // example, a first point at (10,10), a last point at (13,14) and size 4 give 5 + 2 =
            // 7, so the frame runs from (3,3) to (17,17).
            float radius = (float) Math.hypot(last.getX() - first.getX(), last.getY() - first.getY()) + getSize() / 2;
            frame.setLeft(first.getX() - radius);
            frame.setTop(first.getY() - radius);
            frame.setRight(first.getX() + radius);
            frame.setBottom(first.getY() + radius);
        }
        return frame;
    }

    @Override
    protected void drawShape(Canvas canvas, RectF rect, TouchPoint first, TouchPoint last) {
        // This is the same radius without the stroke half-width, because the paint centres its
        // stroke on this circle.
        float radius = (float) Math.hypot(last.getX() - first.getX(), last.getY() - first.getY());
        canvas.drawCircle(first.getX(), first.getY(), radius, paint);
    }
}
