/*
 * Draws an ellipse fitted to the box between the stroke's first and last points, hollow or filled
 * as ShapeBrush sets the paint.
 */
package cn.galsalor.classinsdk.classroom.drawingview.brush.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import cn.galsalor.classinsdk.classroom.drawingview.model.TouchPoint;

/**
 * Ellipse inside the rectangle of the stroke.
 */
public class EllipseBrush extends ShapeBrush {

    public static EllipseBrush create(Context context) {
        return new EllipseBrush();
    }

    @Override
    protected void drawShape(Canvas canvas, RectF rect, TouchPoint first, TouchPoint last) {
        // The outline is centred on the oval, so half the stroke lies outside rect.
        canvas.drawOval(rect, paint);
    }
}
