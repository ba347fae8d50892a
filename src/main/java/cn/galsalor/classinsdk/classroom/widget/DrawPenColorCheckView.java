/*
 * Custom View that paints one filled circle in the current color, centered in its bounds, and a
 * white square outline at its edges while showRect is set. Both setters store the value and call
 * invalidate, so the next onDraw uses the new state. onMeasure falls back to a 36 dp minimum when
 * the parent leaves the size open.
 */
package cn.galsalor.classinsdk.classroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 画笔颜色格子：画出颜色圆点，选中时外加一圈方框
 */
public class DrawPenColorCheckView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentShowColor = Color.BLACK;
    private boolean showRect;

    public DrawPenColorCheckView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // 36 dp in pixels, truncated; at density 2 this gives a 72 px minimum width and height.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    public void setCurrentShowColor(int color) {
        currentShowColor = color;
        invalidate();
    }

    public int getCurrentShowColor() {
        return currentShowColor;
    }

    public void setShowRect(boolean showRect) {
        this.showRect = showRect;
        invalidate();
    }

    public boolean isShowRect() {
        return showRect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle keeps two stroke widths clear of the edge so it never touches the outline;
        // with a 2 dp stroke at density 2 (4 px), a 72 px view gets radius 36 - 8 = 28 px.
        float inset = framePaint.getStrokeWidth() * 2;
        float radius = Math.min(getWidth(), getHeight()) / 2f - inset;
        fillPaint.setColor(currentShowColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, fillPaint);
        if (showRect) {
            float half = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
        }
    }
}
