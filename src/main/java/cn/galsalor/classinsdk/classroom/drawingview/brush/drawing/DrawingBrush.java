/*
 * Base for brushes that stroke lines in one colour and width. drawPath measures the bounding box
 * of the points, padded by half the width. When a canvas is given, it sets up a round-capped
 * stroke paint and hands the points to the subclass's drawStroke. Passing a null canvas only
 * measures, so callers can fetch a frame without painting.
 */
package cn.galsalor.classinsdk.classroom.drawingview.brush.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.galsalor.classinsdk.classroom.drawingview.brush.Brush;
import cn.galsalor.classinsdk.classroom.drawingview.model.DrawingStep;
import cn.galsalor.classinsdk.classroom.drawingview.model.TouchPoint;

import java.util.List;

/**
 * A brush that strokes lines in one colour and width.
 */
public abstract class DrawingBrush extends Brush {
    /**
     * Opaque black in ARGB.
     */
    private int color = 0xFF000000;
    private float size = 4;
    private int scale = 1;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    @Override
    public Frame drawPath(Canvas canvas, DrawingStep.DrawingPath drawingPath, DrawingStep.DrawingState state) {
        List<TouchPoint> points = drawingPath.getPoints();
        Frame frame = new Frame();
        if (points.isEmpty()) {
            return frame;
        }
        // The box starts at the first point rather than at an empty rect. A one-point stroke
        // therefore gives a zero-size box at that point instead of one stretched to the origin.
        RectF bounds = new RectF(points.get(0).getX(), points.get(0).getY(), points.get(0).getX(), points.get(0).getY());
        for (TouchPoint point : points) {
            bounds.union(point.getX(), point.getY());
        }
        // A negative inset grows each side by half the stroke width. For example, points spanning
        // x 10 to 30 with size 4 give a frame from 8 to 32.
        bounds.inset(-size / 2, -size / 2);
        frame.setLeft(bounds.left);
        frame.setTop(bounds.top);
        frame.setRight(bounds.right);
        frame.setBottom(bounds.bottom);
        // The paint is set again on every draw because subclasses such as ShapeBrush change its
        // style inside drawStroke.
        if (canvas != null) {
            paint.setColor(color);
            paint.setStrokeWidth(size);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            TouchPoint first = points.get(0);
            TouchPoint last = points.get(points.size() - 1);
            drawStroke(canvas, points, first, last);
        }
        return frame;
    }

    /**
     * Called only with a non-empty list. first and last are its ends and are the same point when
     * the list has one entry.
     */
    protected abstract void drawStroke(Canvas canvas, List<TouchPoint> points, TouchPoint first, TouchPoint last);
}
