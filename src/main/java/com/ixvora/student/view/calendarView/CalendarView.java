/*
 * Coordinates a weekday bar, a month grid and a week row, each created by reflection from a class
 * the app supplies. It keeps the shown year and month, the selected day, the week-start flag and
 * the scheme map. select updates this state, refresh pushes it into whichever day views exist and
 * shows one of them, and then the listeners are told. The day views call back into onDayClicked
 * through their owner field. Nothing is drawn until setMonthView or setWeekView has run, and each
 * setter replaces any earlier instance.
 */
package com.ixvora.student.view.calendarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A calendar showing either a month grid or the week of the selected day, under a weekday bar.
 * The bar and the two day views are the app's classes, made from the classes it sets. Selecting a
 * day, changing the month and switching between month and week are told to the listeners.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    private WeekBar weekBar;
    private MonthView monthView;
    private WeekView weekView;
    private OnCalendarSelectListener onCalendarSelectListener;
    private OnMonthChangeListener onMonthChangeListener;
    private OnViewChangeListener onViewChangeListener;
    private Map<String, Calendar> schemes = new HashMap<>();
    private boolean weekStartsOnSunday = true;
    private boolean monthMode = true;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shownYear = getCurYear();
        shownMonth = getCurMonth();
        selected = new Calendar();
        selected.setYear(getCurYear());
        selected.setMonth(getCurMonth());
        selected.setDay(getCurDay());
    }

    /**
     * Each part class needs a public constructor taking only a Context; any reflection failure
     * becomes an IllegalArgumentException naming the class.
     */
    private <T extends View> T create(Class<T> type) {
        try {
            return type.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("calendar part needs a (Context) constructor: " + type, e);
        }
    }

    public void setWeekBar(Class<? extends WeekBar> type) {
        if (weekBar != null) {
            removeView(weekBar);
        }
        weekBar = create(type);
        // The bar gets 1 for a Sunday start and 2 otherwise, matching WeekBar.onWeekStartChange.
        weekBar.onWeekStartChange(weekStartsOnSunday ? 1 : 2);
        // Index 0 keeps the bar above the day views whatever order the setters run in.
        addView(weekBar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMonthView(Class<? extends MonthView> type) {
        if (monthView != null) {
            removeView(monthView);
        }
        monthView = create(type);
        // owner lets the grid report taps back through onDayClicked.
        monthView.owner = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Fills the new view with the current days and chooses which view is visible.
        refresh();
    }

    public void setWeekView(Class<? extends WeekView> type) {
        if (weekView != null) {
            removeView(weekView);
        }
        weekView = create(type);
        weekView.owner = this;
        addView(weekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    public void setWeekStarWithSun() {
        weekStartsOnSunday = true;
        if (weekBar != null) {
            weekBar.onWeekStartChange(1);
        }
        refresh();
    }

    public void setSelectSingleMode() {
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        onCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        onViewChangeListener = listener;
    }

    /** Days that carry a scheme, keyed by Calendar.toString(). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        // A null map becomes an empty one, so lookups in select and setDays need no null check.
        // The map passed in is kept itself, not copied.
        schemes = schemeDates == null ? new HashMap<String, Calendar>() : schemeDates;
        refresh();
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The days the month grid shows for the shown month, first to last cell. */
    public List<Calendar> getCurrentMonthCalendars() {
        // The days are freshly built rather than the grid's own objects, and they carry no scheme
        // text.
        return new ArrayList<>(CalendarUtil.monthDays(shownYear, shownMonth, weekStartsOnSunday));
    }

    /** Switches between the month grid and the week row, and tells the view-change listener. */
    void setMonthMode(boolean monthMode) {
        // Returning early keeps the listener from being told of a switch that did not happen.
        if (this.monthMode == monthMode) {
            return;
        }
        this.monthMode = monthMode;
        refresh();
        if (onViewChangeListener != null) {
            onViewChangeListener.onViewChange(monthMode);
        }
    }

    public void scrollToCurrent() {
        scrollToCalendar(getCurYear(), getCurMonth(), getCurDay(), false);
    }

    public void scrollToNext() {
        move(1);
    }

    public void scrollToPre() {
        move(-1);
    }

    /** A month forward or back in month mode, a week in week mode; the same day is selected. */
    private void move(int step) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        // Starting from day 1 means adding a month cannot spill into the month after; the day is
        // restored and clamped afterwards. For example, 31 January 2023 plus one month gives 28
        // February.
        date.set(selected.getYear(), selected.getMonth() - 1, 1);
        if (monthMode) {
            date.add(java.util.Calendar.MONTH, step);
            int last = CalendarUtil.getMonthDaysCount(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1);
            date.set(java.util.Calendar.DAY_OF_MONTH, Math.min(selected.getDay(), last));
        } else {
            // In week mode the day is set first and seven days per step are added, which rolls
            // across month and year ends.
            date.set(java.util.Calendar.DAY_OF_MONTH, selected.getDay());
            date.add(java.util.Calendar.DAY_OF_MONTH, 7 * step);
        }
        // Moving is not a click, so listeners get isClick false.
        select(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                date.get(java.util.Calendar.DAY_OF_MONTH), false);
    }

    /**
     * Selects the day directly and reports it as not clicked.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        select(year, month, day, false);
    }

    void onDayClicked(Calendar day) {
        select(day.getYear(), day.getMonth(), day.getDay(), true);
    }

    /**
     * Builds a new day with its scheme from the map, makes it the selection and shows its month.
     * It refreshes before notifying, so listeners see the updated views. The month listener fires
     * only when the year or month differs from the shown one, while the select listener fires
     * every time, even for the same day.
     */
    private void select(int year, int month, int day, boolean isClick) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar scheme = schemes.get(calendar.toString());
        calendar.setScheme(scheme == null ? null : scheme.getScheme());
        selected = calendar;
        boolean monthChanged = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        refresh();
        if (weekBar != null) {
            weekBar.onDateSelected(calendar, weekStartsOnSunday ? 1 : 2, isClick);
        }
        if (monthChanged && onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(year, month);
        }
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void refresh() {
        if (monthView != null) {
            // Both views get the same selected object, and their onDraw compares it with equals to
            // decide what to highlight.
            monthView.selected = selected;
            monthView.setDays(CalendarUtil.monthDays(shownYear, shownMonth, weekStartsOnSunday), schemes);
            monthView.setVisibility(monthMode ? VISIBLE : GONE);
        }
        if (weekView != null) {
            weekView.selected = selected;
            // The week row follows the selected day, not the shown month.
            weekView.setDays(CalendarUtil.weekDays(selected.getYear(), selected.getMonth(), selected.getDay(), weekStartsOnSunday), schemes);
            // The week row is also shown in month mode when no month grid has been set, so some
            // day view is visible.
            weekView.setVisibility(!monthMode || monthView == null ? VISIBLE : GONE);
        }
        requestLayout();
    }
}
