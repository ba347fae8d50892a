/*
 * Custom View that draws a white disc filling its shorter side and, centered on it, a dot in the
 * current pen color sized by the pen radius. setCurrentColor and setRadius both invalidate, so the
 * next onDraw picks up the new values.
 */
package cn.galsalor.classinsdk.classroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 画笔按钮：在圆形底上画出当前画笔颜色和粗细的圆点
 */
public class DrawPenColorView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentColor = Color.BLACK;
    private float radius = 4;

    public DrawPenColorView(Context context) {
        this(context, null);
    }

    public DrawPenColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.WHITE);
    }

    public void setCurrentColor(int color) {
        currentColor = color;
        invalidate();
    }

    /**
     * The pen radius in dp; the dot never grows past the button.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, half, backgroundPaint);
        colorPaint.setColor(currentColor);
        // The dot is the pen radius converted to pixels, capped at 80% of the disc; radius 4 at
        // density 2 gives 8 px, but in a 16 px wide view the cap of 6.4 px applies.
        float dot = Math.min(half * 0.8f, radius * getResources().getDisplayMetrics().density);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, dot, colorPaint);
    }
}
