/*
 * Base for shapes spanned by the stroke's first and last points. It picks the stroke or
 * fill-and-stroke style and orders the two points into a rectangle. It then passes the rectangle
 * and both points to the subclass's drawShape.
 */
package cn.galsalor.classinsdk.classroom.drawingview.brush.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.galsalor.classinsdk.classroom.drawingview.model.TouchPoint;

import java.util.List;

/**
 * A shape spanned from the first to the last point of the stroke, hollow or filled.
 */
public abstract class ShapeBrush extends DrawingBrush {

    public enum FillType {
        Hollow, Solid
    }

    /**
     * New shapes are outlines until setFillType chooses Solid.
     */
    private FillType fillType = FillType.Hollow;

    public void setFillType(FillType fillType) {
        this.fillType = fillType;
    }


    @Override
    protected void drawStroke(Canvas canvas, List<TouchPoint> points, TouchPoint first, TouchPoint last) {
        // This runs after DrawingBrush has set STROKE, so the fill choice made here is the one
        // used for the shape.
        paint.setStyle(fillType == FillType.Solid ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        // min and max order the corners, so a drag up or to the left still gives a positive rect.
        // For example, (50,20) to (10,40) becomes (10,20,50,40).
        RectF rect = new RectF(Math.min(first.getX(), last.getX()), Math.min(first.getY(), last.getY()),
                Math.max(first.getX(), last.getX()), Math.max(first.getY(), last.getY()));
        drawShape(canvas, rect, first, last);
    }

    protected abstract void drawShape(Canvas canvas, RectF rect, TouchPoint first, TouchPoint last);
}
