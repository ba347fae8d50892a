package com.ixvora.student.view.calendarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Holds a CalendarView; expand shows its month grid unless the layout keeps the week row.
 */
public class CalendarLayout extends LinearLayout {
    private static final int MODE_BOTH = 0;
    private static final int MODE_ONLY_WEEK = 2;
    private int mode = MODE_BOTH;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private CalendarView findCalendarView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
            if (child instanceof ViewGroup) {
                CalendarView found = findCalendarView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setModeBothMonthWeekView() {
        mode = MODE_BOTH;
    }

    /** Shows the month grid; false when the mode keeps the week row or there is no calendar. */
    public boolean expand() {
        CalendarView calendarView = findCalendarView(this);
        if (calendarView == null || mode == MODE_ONLY_WEEK) {
            return false;
        }
        calendarView.setMonthMode(true);
        return true;
    }
}
