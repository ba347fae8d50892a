/*
 * Calendar reply whose obj is a list of per-day entries. Each entry holds a key time string, the
 * year, month and day as separate ints, and a count of that day's lives.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.util.List;

public class CourseCalendarResponse extends BaseResponseMode {

    private List<CourseCalendar> obj;

    public List<CourseCalendar> getObj() {
        return obj;
    }

    public void setObj(List<CourseCalendar> obj) {
        this.obj = obj;
    }

    /**
     * Non-static inner class, so each instance holds a hidden reference to an enclosing
     * CourseCalendarResponse, and manual creation needs one.
     */
    public class CourseCalendar {
        /**
         * Kept alongside the separate year, month and day ints; nothing here checks that the
         * string and the ints agree.
         */
        private String keyTime;
        private int year;
        private int month;
        private int day;
        private int todayLiveCount;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public String getKeyTime() {
            return keyTime;
        }

        public void setKeyTime(String keyTime) {
            this.keyTime = keyTime;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getTodayLiveCount() {
            return todayLiveCount;
        }

        public void setTodayLiveCount(int todayLiveCount) {
            this.todayLiveCount = todayLiveCount;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }
}
