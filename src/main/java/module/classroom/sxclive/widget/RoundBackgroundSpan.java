/*
 * A ReplacementSpan that reserves the measured text width plus horizontalPadding, then draws an
 * outlined rounded rectangle and redraws the text inside it, both in backgroundColor. draw reads
 * the textWidth field that getSize stores, so measurement must come before drawing. With one
 * instance on several ranges, the last measured width wins.
 */
package module.classroom.sxclive.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 带圆角描边背景的文字 Span
 */
public class RoundBackgroundSpan extends ReplacementSpan
{
    private int backgroundColor;
    private int textSize;
    private int textWidth;
    private int cornerRadius;
    private int horizontalPadding;


    /**
     * @param textSize    文字大小
     * @param cornerRadius   圆角半径
     * @param backgroundColor   背景色
     * @param horizontalPadding 背景的实际宽度要比文字宽度的宽出的那点距离
     */
    public RoundBackgroundSpan(int backgroundColor, int textSize,  int cornerRadius, int horizontalPadding)
    {
        this.backgroundColor = backgroundColor;
        this.textSize = textSize;
        this.cornerRadius = cornerRadius;
        this.horizontalPadding =  horizontalPadding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {
        //得到使用该paint写上的text的宽度
        textWidth = (int) paint.measureText(text, start, end);
        // Example: 100 px of text and 20 px of padding reserve 120 px in the line.
        textWidth = textWidth + this.horizontalPadding;
        return textWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        //圆角矩形
        drawBackground(canvas, x, y, paint);
        //文字
        canvas.save();
        // Only x is translated, so drawText positions horizontally from the span's start while y
        // stays the line's baseline.
        canvas.translate(x, 0);
        drawText(canvas, text, start, end, y, paint);
        canvas.restore();
    }

    private void drawBackground(Canvas canvas, float x, int y, Paint paint)
    {
        //背景色
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float strokeWidth = paint.getStrokeWidth();
        // The right edge subtracts the padding again, so the box is as wide as the text alone (100
        // px in the example). Vertically it runs from ascent to descent around baseline y, shifted
        // right by the stroke width plus 0.5.
        RectF rect = new RectF(x + strokeWidth + 0.5f, y + fontMetricsInt.ascent, x + textWidth + strokeWidth + 0.5f - horizontalPadding, y + fontMetricsInt.descent);
        // 设置圆角半径
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    private void drawText(Canvas canvas, CharSequence text, int start, int end, int y, Paint paint)
    {
        // Reset clears the outline style and every other setting of the caller's paint, so the
        // text is drawn filled at this span's textSize.
        paint.reset();
        paint.setTextSize(textSize);
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The center x sits relative to the span's start: with 120 reserved and 20 padding, (120 −
        // 10) / 2 = 55.
        int x = (textWidth - horizontalPadding / 2) / 2;
        // Descent is positive, so the baseline moves up by half of it; a descent of 8 lifts the
        // text 4 px.
        int offSize = (int) (y - (fontMetrics.descent) / 2);
        canvas.drawText(text.subSequence(start, end).toString(), x, offSize, paint);
    }
}
