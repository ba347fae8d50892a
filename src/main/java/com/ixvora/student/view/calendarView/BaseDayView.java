/*
 * Holds the drawing state and hit-testing shared by the calendar's day grids. CalendarView hands
 * in the days and the selected day and sets owner. Measuring gives one mItemHeight row per seven
 * days, and onSizeChanged derives the cell width and text baseline that subclasses draw with. A
 * finished tap is mapped to a cell and reported back to the owner.
 */
package com.ixvora.student.view.calendarView;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the month and week views share: the days they show in rows of seven, the paints and cell
 * sizes their subclasses draw with, and a tap that selects a day.
 */
abstract class BaseDayView extends View {
    protected Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    List<Calendar> days = new ArrayList<>();
    Calendar selected;
    CalendarView owner;

    BaseDayView(Context context) {
        super(context);
        mCurMonthTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurMonthTextPaint.setColor(0xFF333333);
        mCurMonthTextPaint.setTextSize(CalendarUtil.dipToPx(context, 15));
        mOtherMonthTextPaint.setTextAlign(Paint.Align.CENTER);
        mOtherMonthTextPaint.setColor(0xFFBBBBBB);
        mOtherMonthTextPaint.setTextSize(CalendarUtil.dipToPx(context, 15));
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF09D198);
        mItemHeight = CalendarUtil.dipToPx(context, 52);
    }

    /**
     * Takes each day's scheme text from the map by its toString key and sets null for days not in
     * the map.
     */
    void setDays(List<Calendar> days, Map<String, Calendar> schemes) {
        this.days = days;
        for (Calendar day : days) {
            Calendar scheme = schemes.get(day.toString());
            day.setScheme(scheme == null ? null : scheme.getScheme());
        }
        invalidate();
    }

    int rows() {
        // Integer division drops a partial row, and an empty list still measures one row. For
        // example, 42 days give 6 rows and 7 days give 1.
        return Math.max(1, days.size() / 7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, mItemHeight * rows());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // Baseline offset within a cell, from half the cell height and the font metrics, which
        // subclasses add to a cell's top.
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP selects, and only after a size change has set a cell width.
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            // Clamps to the last column and row so edge touches stay in the grid. For example, a
            // width of 700 gives 100-pixel cells, and x=350 in row 1 maps to index 1*7+3 = 10.
            int column = Math.min(6, (int) (event.getX() / mItemWidth));
            int row = Math.min(rows() - 1, (int) (event.getY() / mItemHeight));
            int index = row * 7 + column;
            if (index >= 0 && index < days.size() && owner != null) {
                owner.onDayClicked(days.get(index));
            }
            return true;
        }
        // Returns true for every event so the view keeps receiving the gesture through to
        // ACTION_UP.
        return true;
    }
}
