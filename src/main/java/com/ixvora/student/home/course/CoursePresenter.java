/*
 * Abstract presenter, typed to ErrorView through BasePresenter, declaring the course screen's
 * requests: cached and fresh courses, grade check and update, activity, advert submission, and
 * cart number or count.
 */
package com.ixvora.student.home.course;

import com.ixvora.student.event.BasePresenter;
import com.ixvora.student.event.ErrorView;

public abstract class CoursePresenter extends BasePresenter<ErrorView> {
    public abstract void loadCachedCourses();

    public abstract void checkGrade(String gradeId);

    public abstract void loadGrade(String gradeId, String gradeName);

    public abstract void loadCourses(boolean showLoading, String grade);

    public abstract void loadActivity();

    public abstract void submitAdvert(String userId);

    public abstract void loadCartNumber(String userId);

    public abstract void loadCartCount(String userId);
}
