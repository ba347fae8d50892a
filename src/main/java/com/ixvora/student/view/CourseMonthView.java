/*
 * Renders each day cell of the calendar's month grid: the day number, up to two rows of dots
 * counted from the day's scheme string, and a rounded highlight for today or the selected day.
 * onDrawText does all of the drawing, while onDrawScheme and onPreviewHook are empty and
 * onDrawSelected draws nothing. The paints are set up once in the constructor.
 * mOtherMonthTextPaint, mSelectedPaint, mCurMonthTextPaint, mItemWidth, mItemHeight and
 * mTextBaseLine are inherited from MonthView.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.ixvora.student.view.calendarView.Calendar;
import com.ixvora.student.view.calendarView.CalendarUtil;
import com.ixvora.student.view.calendarView.MonthView;

public class CourseMonthView extends MonthView {
    private Paint mTextPaint=new Paint();
    private Paint mSchemePaint=new Paint();
    /**
     * Dot radius and dot spacing, in raw pixels rather than dp.
     */
    private float mRadio=5.0f;
    private float mRadioMargin=6.0f;
    private Paint mCurrentDayPaint=new Paint();

    public CourseMonthView(Context context) {
        super(context);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(CalendarUtil.dipToPx(context, 17));
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0xff09d198);

        mOtherMonthTextPaint.setAntiAlias(true);
        mOtherMonthTextPaint.setStyle(Paint.Style.FILL);
        mOtherMonthTextPaint.setColor(0xffbbbbbb);

        // Puts the whole view on a software layer, with mSchemePaint as the layer paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xff09d198);
    }


    @Override
    protected void onPreviewHook() {
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }


    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // cx is the cell's horizontal centre, and top raises the text baseline by a sixth of the
        // cell height.
        int cx = x + mItemWidth / 2;
        int top = y - mItemHeight / 6;
        if (hasScheme) {
            int count = 0;
            try {
                // A scheme that isn't an integer leaves count at 0, and drawDots then draws
                // nothing.
                count=Integer.parseInt(calendar.getScheme());
            }catch (Exception ignored){}
            if (count<=3){
                drawDots(cx, count, canvas, y, 1);
            }else{
                drawDots(cx, count, canvas, y, 1);
                drawDots(cx, count-3, canvas, y, 4);
            }
        }

        // Today, when not selected, gets an outlined rounded rectangle inset 25 px on each side.
        // This call restyles the shared mSelectedPaint every time it runs.
        if (calendar.isCurrentDay()&&!isSelected){
            mSelectedPaint.setColor(Color.parseColor("#FF09D198"));
            mSelectedPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(new RectF(x+25,y+12, x + mItemWidth-25, y + mItemHeight / 2+12)
                    , 40f
                    , 40f, mSelectedPaint);
        }
        if (isSelected){
            // The selected day gets the same rectangle filled with a vertical two-colour gradient,
            // and a new LinearGradient is built on each draw.
            mCurrentDayPaint.setShader(new LinearGradient(x + 20, y + 15, x + 20, y + mItemHeight / 2+12
                    , new int[] {Color.parseColor("#09D198"), Color.parseColor("#1ACDD5")}
                    , new float[]{0, 1},Shader.TileMode.CLAMP));

            canvas.drawRoundRect(new RectF(x+25,y+12, x + mItemWidth-25, y + mItemHeight / 2+12)
                    , 40f
                    , 40f, mCurrentDayPaint);
        }

        float baselineY = mTextBaseLine + top;

        String text = String.valueOf(calendar.getDay());
        // The selected day uses mTextPaint, and other days use the current-month or other-month
        // paint.
        canvas.drawText(text, cx,
                baselineY+3.0f,
                isSelected ? mTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
    }

    /**
     * Measures the tight bounds of the glyphs rather than their advance width.
     */
    private int getTextWidth(Paint paint, String str) {
        int len = str.length();
        Rect bounds=new Rect();
        paint.getTextBounds(str,0,len,bounds);
        return bounds.width();
    }
    private int getTextHeight(Paint paint, String str) {
        int len = str.length();
        Rect bounds=new Rect();
        paint.getTextBounds(str,0,len,bounds);
        return bounds.height();
    }

    /**
     * Draws one horizontal row of dots centred on x, at mTextBaseLine + y + mRadioMargin *
     * dotLine. Counts of zero or less draw nothing, and counts above three draw three.
     */
    private void drawDots(float x,int dotCount,Canvas canvas,int y,int dotLine){
        if (dotCount==1){
            canvas.drawCircle(x,mTextBaseLine + y+(mRadioMargin*dotLine),
                    mRadio,mSchemePaint);
        }else if (dotCount==2){
            // Two dots sit at x ± (mRadioMargin + mRadio/2), which is ±8.5 px with the defaults.
            canvas.drawCircle(x
                            +(mRadioMargin/2)+(mRadio/2)+(mRadioMargin/2)
                    ,mTextBaseLine + y+(mRadioMargin*dotLine),
                    mRadio,mSchemePaint);
            canvas.drawCircle(x
                            -(mRadioMargin/2)-(mRadio/2)-(mRadioMargin/2)
                    ,mTextBaseLine + y+(mRadioMargin*dotLine),
                    mRadio,mSchemePaint);
        }else if (dotCount>=3){
            // Three dots are centred at x and at x ± (2·mRadioMargin + mRadio), 17 px apart with
            // the defaults.
            canvas.drawCircle(x,mTextBaseLine + y+(mRadioMargin*dotLine),
                    mRadio,mSchemePaint);
            canvas.drawCircle(x
                            -mRadioMargin-mRadio-mRadioMargin
                    ,mTextBaseLine + y+(mRadioMargin*dotLine),
                    mRadio,mSchemePaint);
            canvas.drawCircle(x
                            +mRadioMargin+mRadio+mRadioMargin
                    ,mTextBaseLine + y+(mRadioMargin*dotLine),
                    mRadio,mSchemePaint);
        }
    }

    /**
     * Rounds half up for positive values: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates
     * to 28.
     */
    private static int dipToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Draws nothing here, because the selected highlight is drawn in onDrawText instead.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        return true;
    }

}
