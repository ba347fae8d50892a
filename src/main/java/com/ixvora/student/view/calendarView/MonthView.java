package com.ixvora.student.view.calendarView;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The month grid. Subclasses draw each day: onPreviewHook runs before a pass, then for each day
 * onDrawSelected (if selected), onDrawScheme (if it has a scheme) and onDrawText.
 */
public abstract class MonthView extends BaseDayView {

    public MonthView(Context context) {
        super(context);
    }

    protected abstract void onPreviewHook();

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        for (int i = 0; i < days.size(); i++) {
            Calendar day = days.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean isSelected = day.equals(selected);
            if (isSelected) {
                onDrawSelected(canvas, day, x, y, day.hasScheme());
            }
            if (day.hasScheme()) {
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, day.hasScheme(), isSelected);
        }
    }
}
