/*
 * Draws the normal text first and then, when count is positive, a red circle holding the white
 * count in the top right corner. setDotText stores the count and invalidates the view so that
 * onDraw repaints with the new value.
 */
package com.ixvora.student.ui.dotview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A text view with a red count dot at its top right corner; no dot is drawn for a count of 0 or
 * less, and counts over 99 show as 99+.
 */
public class IconDotTextView extends AppCompatTextView {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    public IconDotTextView(Context context) {
        this(context, null);
    }

    public IconDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 9sp is converted to pixels, so the badge follows the display density and the user's font
        // scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics()));
    }

    public void setDotText(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        String text = count > 99 ? "99+" : String.valueOf(count);
        // The radius equals the text size in pixels, so the dot is twice that across; with 27px
        // text it is 54px wide.
        float radius = textPaint.getTextSize();
        // The centre sits one radius in from the right and top edges, so the circle touches both.
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, dotPaint);
        // Shifts the baseline by half of descent plus ascent to centre the text vertically; with
        // an ascent of -20 and a descent of 5 the baseline lands 7.5px below cy.
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
