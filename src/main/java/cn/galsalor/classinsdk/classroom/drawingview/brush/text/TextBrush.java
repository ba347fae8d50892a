/*
 * Measures and draws one line of text whose top-left corner is the step's first point. The size is
 * kept together with its unit and turned into pixels on every call using the system display
 * metrics. The returned frame carries the text as its content, and a null canvas only measures.
 */
package cn.galsalor.classinsdk.classroom.drawingview.brush.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

import cn.galsalor.classinsdk.classroom.drawingview.brush.Brush;
import cn.galsalor.classinsdk.classroom.drawingview.model.DrawingStep;
import cn.galsalor.classinsdk.classroom.drawingview.model.TouchPoint;

/**
 * Writes the step's text from its first point, in one size, colour and style.
 */
public class TextBrush extends Brush {
    /**
     * A TypedValue unit. With the default pixel unit, textSize is used as it is.
     */
    private int textSizeUnit = TypedValue.COMPLEX_UNIT_PX;
    private float textSize = 16;
    private int color = 0xFF000000;
    private int textStyle = Typeface.NORMAL;

    public static TextBrush create(Context context) {
        return new TextBrush();
    }

    public void setTextSize(int unit, float size) {
        this.textSizeUnit = unit;
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextSizeUnit() {
        return textSizeUnit;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    @Override
    public Frame drawPath(Canvas canvas, DrawingStep.DrawingPath drawingPath, DrawingStep.DrawingState state) {
        Frame frame = new Frame();
        // With no points there is no start position, so an empty frame with no content is
        // returned.
        if (drawingPath.getPoints().isEmpty()) {
            return frame;
        }
        TouchPoint start = drawingPath.getPoints().get(0);
        // Null text is treated as empty, which gives a frame of zero width but a full line height.
        String text = drawingPath.getText() == null ? "" : drawingPath.getText();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Resources.getSystem() supplies device metrics without a Context. For example, 16 in
        // COMPLEX_UNIT_DIP on a screen of density 2 becomes 32 px.
        paint.setTextSize(TypedValue.applyDimension(textSizeUnit, textSize, Resources.getSystem().getDisplayMetrics()));
        paint.setTypeface(Typeface.defaultFromStyle(textStyle));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        frame.setLeft(start.getX());
        frame.setTop(start.getY());
        frame.setRight(start.getX() + paint.measureText(text));
        // Ascent is negative, so descent minus ascent is the full line height.
        frame.setBottom(start.getY() + metrics.descent - metrics.ascent);
        frame.setContent(text);
        if (canvas != null) {
            // drawText places text on a baseline. Subtracting the negative ascent moves the
            // baseline down so the top of the text meets the first point, matching the frame.
            canvas.drawText(text, start.getX(), start.getY() - metrics.ascent, paint);
        }
        return frame;
    }
}
