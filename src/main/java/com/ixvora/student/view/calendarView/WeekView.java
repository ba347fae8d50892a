/*
 * Draws one week row from the shared day state by handing each cell's left edge to the subclass
 * hooks. The hooks run in the order selection, scheme, text, so later hooks paint over earlier
 * ones.
 */
package com.ixvora.student.view.calendarView;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One week row. Subclasses draw each day: onDrawSelected (if selected), onDrawScheme (if it has a
 * scheme) and onDrawText.
 */
public abstract class WeekView extends BaseDayView {

    public WeekView(Context context) {
        super(context);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        // Stops at seven cells even if more days were set, since only one row is drawn.
        for (int i = 0; i < days.size() && i < 7; i++) {
            Calendar day = days.get(i);
            // Only x is passed; the row's height and baseline come from mItemHeight and
            // mTextBaseLine.
            int x = i * mItemWidth;
            boolean isSelected = day.equals(selected);
            if (isSelected) {
                onDrawSelected(canvas, day, x, day.hasScheme());
            }
            if (day.hasScheme()) {
                onDrawScheme(canvas, day, x);
            }
            onDrawText(canvas, day, x, day.hasScheme(), isSelected);
        }
    }
}
