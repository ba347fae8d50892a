/*
 * Weekday header bar for the calendar that colours its first and last labels differently from the
 * others and logs each date selection.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.ixvora.student.utils.Logger;
import com.ixvora.student.view.calendarView.Calendar;
import com.ixvora.student.view.calendarView.WeekBar;

public class CourseWeekBar extends WeekBar {
    public CourseWeekBar(Context context) {
        super(context);
    }

    @Override
    protected void setTextColor(int textColor) {
        // Ignores textColor: the first and last children get a fixed colour and the rest get grey.
        // Every child must be a TextView, or the cast throws.
        for (int i = 0; i < getChildCount(); i++) {
            if (i==0||i==getChildCount()-1) {
                ((TextView) getChildAt(i)).setTextColor(Color.parseColor("#FF09D198"));
            }else{
                ((TextView) getChildAt(i)).setTextColor(Color.parseColor("#FF999999"));
            }
        }
    }

    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        // WeekBar's own handling runs first, and the log call follows it.
        super.onDateSelected(calendar, weekStart, isClick);
        Logger.logError("11","111");
    }
}
