/*
 * Shows the seven entries of SUNDAY_FIRST as equal-width, centred labels; onWeekStartChange
 * rotates which entry each label shows. Subclasses may override setTextColor and onDateSelected.
 */
package com.ixvora.student.view.calendarView;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of weekday names above the days.
 */
public class WeekBar extends LinearLayout {
    private static final String[] SUNDAY_FIRST = {"日", "一", "二", "三", "四", "五", "六"};

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        for (String name : SUNDAY_FIRST) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(name);
            // Zero width with weight 1 splits the bar into seven equal columns.
            addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setTextColor(0xFF999999);
    }

    protected void setTextColor(int textColor) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(textColor);
        }
    }

    /** Puts the names in order for a week starting on Sunday (1) or Monday (2). */
    void onWeekStartChange(int weekStart) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(SUNDAY_FIRST[(i + weekStart - 1) % 7]);
        }
        // Reapplies the colour after renaming, so an overriding setTextColor runs again.
        setTextColor(0xFF999999);
    }

    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }
}
