/*
 * RadioButton that replaces its standard button drawable with a white dot, whose radius comes from
 * the round_radii XML attribute, and draws a white square outline while checked. Its only
 * constructor takes an AttributeSet, so it is built from layout attributes.
 */
package cn.galsalor.classinsdk.classroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import cn.galsalor.classinsdk.R;

/**
 * 画笔粗细按钮：画出半径为 round_radii (dp) 的圆点，选中时外加一圈方框
 */
public class DrawPenSizeRadioButton extends RadioButton {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float roundRadii;

    public DrawPenSizeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawPenSizeRadioButton);
        // Defaults to 2 dp when the attribute is absent; the TypedArray is recycled right after
        // reading because it is a pooled resource.
        roundRadii = ta.getFloat(R.styleable.DrawPenSizeRadioButton_round_radii, 2);
        ta.recycle();
        // The button drawable is cleared and onDraw does not call super, so the dot and frame are
        // what this button paints.
        setButtonDrawable(null);
        dotPaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /**
     * @return the dot radius in dp
     */
    public float getRoundRadii() {
        return roundRadii;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = Math.min(getWidth(), getHeight()) / 2f;
        float radius = Math.min(half * 0.8f, roundRadii * getResources().getDisplayMetrics().density);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, dotPaint);
        if (isChecked()) {
            // Insetting by half the 1 dp stroke keeps the whole outline inside the view, since a
            // stroke is centered on the rectangle edge.
            float inset = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
        }
    }
}
