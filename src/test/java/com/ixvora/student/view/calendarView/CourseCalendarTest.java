/*
 * Builds a CalendarView the way newCalendar sets it up, with a Sunday week start, single
 * selection, WeekBar and CourseMonthView, then checks the February 2024 grid and the events fired
 * when paging from January to February.
 */
package com.ixvora.student.view.calendarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.ixvora.student.view.CourseMonthView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live calendar as the course calendar screen sets it up: Sunday-first month grid, paging by month. */
@RunWith(RobolectricTestRunner.class)
public class CourseCalendarTest {

    /**
     * All setters run before any scroll, so the first page is already laid out with Sunday first.
     */
    private CalendarView newCalendar() {
        CalendarView calendarView = new CalendarView(RuntimeEnvironment.getApplication());
        calendarView.setWeekStarWithSun();
        calendarView.setSelectSingleMode();
        calendarView.setWeekBar(WeekBar.class);
        calendarView.setMonthView(CourseMonthView.class);
        return calendarView;
    }

    @Test
    public void monthPageStartsOnSundayAndHoldsTheWholeMonth() {
        CalendarView calendarView = newCalendar();
        // Months are 1-based here: 2 is February.
        calendarView.scrollToCalendar(2024, 2, 14, true);
        List<Calendar> days = calendarView.getCurrentMonthCalendars();

        // 42 cells is six weeks of seven days.
        assertEquals(42, days.size());
        // 1 Feb 2024 was a Thursday, so the grid opens on Sunday 28 Jan.
        assertEquals("20240128", days.get(0).toString());
        assertFalse(days.get(0).isCurrentMonth());
        // Index 4 is 1 Feb: Sun 28, Mon 29, Tue 30, Wed 31 Jan take indexes 0 to 3.
        assertTrue(days.get(4).isCurrentMonth());
        // 2024 is divisible by 4 and not by 100, so February has 29 days.
        assertEquals(29, CalendarUtil.getMonthDaysCount(2024, 2));
    }

    @Test
    public void nextPageMovesAMonthAndReportsTheMonthAndTheDay() {
        CalendarView calendarView = newCalendar();
        List<String> events = new ArrayList<>();
        calendarView.setOnMonthChangeListener((year, month) -> events.add("month " + year + "-" + month));
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                events.add("day " + calendar + " " + isClick);
            }
        });
        calendarView.scrollToCalendar(2024, 1, 31, false);
        // Drops the events fired by the initial scroll so only the paging is recorded.
        events.clear();
        Map<String, Calendar> schemes = new HashMap<>();
        Calendar withLives = new Calendar();
        withLives.setYear(2024);
        withLives.setMonth(2);
        withLives.setDay(29);
        withLives.setScheme("2");
        // The scheme map is keyed by the day's toString, "20240229", the same format the day
        // events print.
        schemes.put(withLives.toString(), withLives);
        calendarView.setSchemeDate(schemes);

        // Paging from 31 Jan: February has no 31st, so the selection lands on 29 Feb, the month's
        // last day.
        calendarView.scrollToNext();

        assertEquals("month 2024-2", events.get(0));
        // isClick is false because the page change came from code, not a tap.
        assertEquals("day 20240229 false", events.get(1));
    }
}
