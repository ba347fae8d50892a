/*
 * Draws each day cell of a week row in a calendar: the date number, a rounded background for the
 * selected or current day, and up to two rows of dots whose count comes from the day's scheme
 * string. All drawing happens in onDrawText, which reads the cell size, text baseline and paints
 * inherited from WeekView; the selected and scheme callbacks draw nothing. drawDots places one to
 * three dots on a single row, and onDrawText calls it once or twice to spread larger counts over
 * two rows.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.ixvora.student.utils.DensityUtils;
import com.ixvora.student.view.calendarView.Calendar;
import com.ixvora.student.view.calendarView.CalendarUtil;
import com.ixvora.student.view.calendarView.WeekView;

public class CourseWeekView extends WeekView {
    /**
     * 文本画笔
     */
    private Paint mTextPaint = new Paint();

    /**
     * 小点画笔
     */
    private Paint mDotsPaint = new Paint();

    /**
     * 当天背景色画笔
     */
    private Paint mCurDayBgPaint = new Paint();

    /**
     * 圆点之间的距离
     */
    private float mRadioMargin = 6;

    /**
     * 圆点的半径
     */
    private float mRadio = 5;

    public CourseWeekView(Context context) {
        super(context);

        // White bold centred text, used for the date of the selected cell on top of its gradient
        // background.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(CalendarUtil.dipToPx(context, 17));
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);


        mCurDayBgPaint.setTextSize(DensityUtils.spToPx(context, 17));
        mCurDayBgPaint.setAntiAlias(true);
        mCurDayBgPaint.setFakeBoldText(true);
        // Switches the whole view to a software layer, passing the dot paint as the layer paint.
        setLayerType(LAYER_TYPE_SOFTWARE, mDotsPaint);
        mDotsPaint.setStyle(Paint.Style.FILL);
        mDotsPaint.setColor(Color.parseColor("#09D198"));
        mDotsPaint.setAntiAlias(true);
        mDotsPaint.setFakeBoldText(true);
    }

    /**
     * 绘制日期文本及标记圆点
     *
     * @param canvas     canvas
     * @param calendar   日历calendar
     * @param x          日历Card x起点坐标
     * @param hasScheme  是否有标记
     * @param isSelected 是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // cx is the cell's horizontal centre; top lifts the date text by a sixth of the cell
        // height, leaving room for the dots drawn below the baseline.
        int cx = x + mItemWidth / 2;
        int top = -mItemHeight / 6;
        if (hasScheme) {
            int count = 0;
            try {
                // A scheme that is not an integer leaves count at 0, and a count of 0 or less
                // draws no dots.
                count = Integer.parseInt(calendar.getScheme());
            } catch (Exception e) {

            }
            // Counts above three split over two rows: for 5, the first call draws three dots on
            // row 1 (baseline + 6) and the second draws 5 - 3 = 2 on row 4 (baseline + 24); counts
            // of 6 and above draw three on each row.
            if (count <= 3) {
                drawDots(cx, count, canvas, 1);
            } else {
                drawDots(cx, count, canvas, 1);
                drawDots(cx, count - 3, canvas, 4);
            }
        }
        // The current day gets only an outline, and only while it is not selected; a selected
        // current day gets the filled gradient below instead.
        if (calendar.isCurrentDay() && !isSelected) {
            mCurDayBgPaint.setColor(Color.parseColor("#FF09D198"));
            mCurDayBgPaint.setStyle(Paint.Style.STROKE);
            mCurDayBgPaint.setStrokeWidth(2);
            // Both backgrounds use the same rectangle: 25 px in from each side of the cell, from y
            // 12 to half the cell height plus 12, with 40 px corner radii.
            RectF rect = new RectF(x + 25, 12, x + mItemWidth - 25, mItemHeight / 2 + 12);
            canvas.drawRoundRect(rect, 40, 40, mCurDayBgPaint);
        }
        if (isSelected) {
            mSelectedPaint.setColor(Color.parseColor("#FF09D198"));
            // Vertical gradient over the rectangle's height, set on the inherited selected paint
            // each time a selected cell is drawn.
            mSelectedPaint.setShader(new LinearGradient(x + 25, 12, x + 25, mItemHeight / 2 + 12, Color.parseColor("#09D198"), Color.parseColor("#1ACDD5"), Shader.TileMode.CLAMP));
            mSelectedPaint.setStyle(Paint.Style.FILL);
            RectF rect = new RectF(x + 25, 12, x + mItemWidth - 25, mItemHeight / 2 + 12);
            canvas.drawRoundRect(rect, 40, 40, mSelectedPaint);
        }
        // Selected dates use the white paint; other dates use the inherited paint for
        // current-month or other-month days.
        canvas.drawText(String.valueOf(calendar.getDay()),
                cx,
                mTextBaseLine + top + 3,
                isSelected ? mTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
    }

    /**
     * Draws nothing and returns true; the selection background is painted in onDrawText.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        return true;
    }

    /**
     * Left empty because scheme dots are drawn in onDrawText.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {

    }

    /**
     * Draws dots centred on xCenter at row times mRadioMargin below the text baseline. With the
     * default sizes, two dots sit 8.5 px either side of the centre and three dots at -17, 0 and
     * +17 px; counts above three draw three dots, and counts below one draw none.
     */
    private void drawDots(float xCenter, int count, Canvas canvas, int row) {
        if (count == 1) {

            canvas.drawCircle(xCenter, mTextBaseLine + mRadioMargin * row, mRadio, mDotsPaint);
        } else if (count == 2) {
            canvas.drawCircle(xCenter + mRadioMargin / 2 + mRadio / 2 + mRadioMargin / 2, mTextBaseLine + mRadioMargin * row, mRadio, mDotsPaint);
            canvas.drawCircle(xCenter - mRadioMargin / 2 - mRadio / 2 - mRadioMargin / 2, mTextBaseLine + mRadioMargin * row, mRadio, mDotsPaint);
        } else if (count >= 3) {
            canvas.drawCircle(xCenter, mTextBaseLine + mRadioMargin * row, mRadio, mDotsPaint);
            canvas.drawCircle(xCenter - mRadioMargin - mRadio - mRadioMargin, mTextBaseLine + mRadioMargin * row, mRadio, mDotsPaint);
            canvas.drawCircle(xCenter + mRadioMargin + mRadio + mRadioMargin, mTextBaseLine + mRadioMargin * row, mRadio, mDotsPaint);
        }
    }

}
