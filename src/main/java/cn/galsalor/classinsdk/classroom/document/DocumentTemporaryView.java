/*
 * Draws a translucent white overlay with a black 3 dp line along each of its four edges. Every
 * constructor ends in the three-argument one, which creates the paint before any drawing. Each
 * edge line is centred on the boundary, so only half of its width falls inside the view.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.galsalor.classinsdk.classroom.util.DensityUtil;

/**
 * 文件描述：带黑色边框的半透明临时视图
 */
public class DocumentTemporaryView extends View {

    private Paint paint;

    public DocumentTemporaryView(Context context) {
        this(context, null);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // The stroke width is what sets the border thickness, since the edges are drawn as lines.
        paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 3.0F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //透明背景
        canvas.drawColor(Color.parseColor("#44ffffff"));
        //上边框
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, paint);
        //左边框
        canvas.drawLine(0, 0, 0, getMeasuredHeight(), paint);
        //右边框
        canvas.drawLine(getMeasuredWidth(), 0, getMeasuredWidth(), getMeasuredHeight(), paint);
        //下边框
        canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(), paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Redraws so the edges follow the new measured size.
        invalidate();
    }

    public DocumentTemporaryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocumentTemporaryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }
}
