/*
 * Converts dates into the view's Calendar day objects. monthDays and weekDays step a
 * java.util.Calendar back to the chosen week start and then forward one day at a time. Each date
 * becomes a Calendar flagged for whether it lies in the shown month and whether it is today.
 * Months are 1-12 on the view side and are converted to and from java.util.Calendar's 0-11 at each
 * boundary.
 */
package com.ixvora.student.view.calendarView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Date arithmetic for the calendar views.
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    public static int dipToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; at density 3, 15dp gives 45px.
        return (int) (dpValue * scale + 0.5f);
    }

    /** Days in the month (1-12) of the year. */
    public static int getMonthDaysCount(int year, int month) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // clear resets every field, including the time of day, so only the year, month and day
        // that are set matter.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    static Calendar of(java.util.Calendar date, int shownYear, int shownMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(date.get(java.util.Calendar.YEAR));
        calendar.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        // Compares with the displayed month rather than the date's own, so leading and trailing
        // days from neighbouring months are flagged false.
        calendar.setCurrentMonth(calendar.getYear() == shownYear && calendar.getMonth() == shownMonth);
        java.util.Calendar today = java.util.Calendar.getInstance();
        calendar.setCurrentDay(calendar.sameDay(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    /** The six weeks of days shown for a month, starting on the week start (Sunday or Monday). */
    static List<Calendar> monthDays(int year, int month, boolean weekStartsOnSunday) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        int firstWeekday = weekStartsOnSunday ? java.util.Calendar.SUNDAY : java.util.Calendar.MONDAY;
        // Walks back at most six days. For a month starting on a Wednesday with a Sunday week
        // start, it steps back three days.
        while (date.get(java.util.Calendar.DAY_OF_WEEK) != firstWeekday) {
            date.add(java.util.Calendar.DAY_OF_MONTH, -1);
        }
        List<Calendar> days = new ArrayList<>();
        // 42 cells are six full weeks, enough for any month however its first day falls.
        for (int i = 0; i < 42; i++) {
            days.add(of(date, year, month));
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** The seven days of the week that holds the given day. */
    static List<Calendar> weekDays(int year, int month, int day, boolean weekStartsOnSunday) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day);
        int firstWeekday = weekStartsOnSunday ? java.util.Calendar.SUNDAY : java.util.Calendar.MONDAY;
        while (date.get(java.util.Calendar.DAY_OF_WEEK) != firstWeekday) {
            date.add(java.util.Calendar.DAY_OF_MONTH, -1);
        }
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Days are flagged against the given day's month, so in a week that crosses a month
            // boundary the other month's days are not current month.
            days.add(of(date, year, month));
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
