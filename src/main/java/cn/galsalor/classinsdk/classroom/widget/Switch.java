/*
 * Draws a two-label toggle: a rounded track with a thumb over its left or right half, and each
 * label centered in its half. onMeasure sizes the track and thumb to the view, onDraw places the
 * thumb from `checked` and gives the label under the thumb the enabled color, and each ACTION_UP
 * flips `checked`, notifies the listener and redraws. Both label texts must come from XML
 * attributes.
 */
package cn.galsalor.classinsdk.classroom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.galsalor.classinsdk.R;

public class Switch extends View {
    private String enableText;
    private String disableText;

    private int textSize;
    private int enableTextColor;
    private int disableTextColor;

    private int bgColor;
    private int fgColor;
    private boolean checked;

    private RectF trackRect;
    private Paint trackPaint;
    private RectF thumbRect;
    private Paint thumbPaint;

    private Paint textPaint;

    private OnCheckedChangeListener listener;

    /**
     * Rounds to the nearest pixel: 12 dp at density 2.625 is 31.5 + 0.5, giving 32.
     */
    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // thumb position
        thumbRect.left = checked ? trackRect.right / 2 : 0;
        thumbRect.right = thumbRect.left + trackRect.right / 2;

        int count = canvas.save();

        // draw track
        canvas.drawRoundRect(trackRect, trackRect.bottom / 2, trackRect.bottom / 2, trackPaint);
        // draw fg
        canvas.drawRoundRect(thumbRect, trackRect.bottom / 2, trackRect.bottom / 2, thumbPaint);

        float textWidth;
        int textX;
        int textY;
        Paint.FontMetricsInt fmi;

        // off label
        textWidth = textPaint.measureText(disableText);
        fmi = textPaint.getFontMetricsInt();
        // Baseline that centers the glyphs vertically: with height 60, ascent -28 and descent 7 it
        // is 30 - 7 + 17 = 40.
        textY = getHeight()/2 - fmi.descent + (fmi.descent - fmi.ascent)/2;
        // The off label is centered at a quarter of the width, the on label at three quarters.
        textX = (int)(trackRect.right / 4 - textWidth/2);
        // Unchecked leaves the thumb on the left, so the off label gets enableTextColor and stands
        // out over it.
        textPaint.setColor(checked ? disableTextColor : enableTextColor);
        canvas.drawText(disableText, textX, textY, textPaint);

        // on label
        textWidth = textPaint.measureText(enableText);
        fmi = textPaint.getFontMetricsInt();
        textY = getHeight()/2 - fmi.descent + (fmi.descent - fmi.ascent)/2;
        textX = (int)(trackRect.right / 4 * 3 - textWidth/2);
        textPaint.setColor(checked ? enableTextColor : disableTextColor);
        canvas.drawText(enableText, textX, textY, textPaint);

        canvas.restoreToCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // left and top stay 0, so both rects are in the view's own coordinates.
        trackRect.right = getMeasuredWidth();
        trackRect.bottom = getMeasuredHeight();
        thumbRect.right = getMeasuredWidth() / 2;
        thumbRect.bottom = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return super.onTouchEvent(event);

        switch (event.getAction()) {
            // Returning true below consumes ACTION_DOWN so the UP arrives; it flips the value
            // wherever the finger lifts, and the listener sees the new value before the redraw.
            case MotionEvent.ACTION_UP:
                checked = !checked;

                if (listener != null) {
                    listener.onCheckedChanged(this, checked);
                }
                invalidate();
                break;
        }

        return true;
    }

    /**
     * Changes the value without calling the listener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Switch aSwitch, boolean isChecked);
    }

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Switch);
        enableText = ta.getString(R.styleable.Switch_enable_text);
        disableText = ta.getString(R.styleable.Switch_disable_text);
        textSize = ta.getDimensionPixelOffset(R.styleable.Switch_text_size, dpToPx(context, 12));
        enableTextColor = ta.getColor(R.styleable.Switch_enable_text_color, Color.WHITE);
        disableTextColor = ta.getColor(R.styleable.Switch_disable_text_color, Color.parseColor("#5B5D63"));
        bgColor = ta.getColor(R.styleable.Switch_bg_color, Color.parseColor("#34363B"));
        fgColor = ta.getColor(R.styleable.Switch_fg_color, Color.parseColor("#65B67A"));
        checked = ta.getBoolean(R.styleable.Switch_checked, false);
        ta.recycle();

        // getString gives null for a missing attribute, and onDraw measures both texts, so either
        // one absent stops construction here.
        if (TextUtils.isEmpty(enableText) || TextUtils.isEmpty(disableText)) {
            throw new AssertionError("enableTxt or disableTxt is Null");
        }

        trackRect = new RectF();

        trackPaint = new Paint();
        trackPaint.setColor(bgColor);
        trackPaint.setAntiAlias(true);

        thumbRect = new RectF();

        thumbPaint = new Paint();
        thumbPaint.setColor(fgColor);
        thumbPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }
}
