/*
 * Declares the two loads the course screen needs: one day's courses and calendar marks for a date
 * range.
 */
package com.ixvora.student.home.CourseListActivity;

import com.ixvora.student.event.BasePresenter;
import com.ixvora.student.event.BaseView;

public abstract class CourseListPresenter extends BasePresenter<BaseView> {
    abstract void loadDayCourses(String date);

    abstract void loadCalendarRange(String start, String end);
}
