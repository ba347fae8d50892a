package cn.galsalor.classinsdk.classroom.drawingview.brush.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import cn.galsalor.classinsdk.classroom.drawingview.model.TouchPoint;

/**
 * Circle around the first point, through the last one.
 */
public class CenterCircleBrush extends ShapeBrush {

    public static CenterCircleBrush create(Context context) {
        return new CenterCircleBrush();
    }

    @Override
    protected void drawShape(Canvas canvas, RectF rect, TouchPoint first, TouchPoint last) {
        float radius = (float) Math.hypot(last.getX() - first.getX(), last.getY() - first.getY());
        canvas.drawCircle(first.getX(), first.getY(), radius, paint);
    }
}
