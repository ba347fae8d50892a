/*
 * Declares the operations a course list presenter offers, with no state or logic of its own:
 * loading and refreshing courses, updating a row's status, title, teacher or notice, opening
 * replays, resources and playback, and reporting playback progress. Concrete subclasses supply the
 * behaviour; FilePreviewActivity holds a CoursePresenter through this type and calls only
 * openCoursePlayback.
 */
package com.ixvora.student.home.study.course;

import com.ixvora.student.event.BasePresenter;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.model.LiveReplayBundle;

import java.util.List;

public abstract class CourseListPresenter extends BasePresenter<BaseView> {
    public abstract void loadCourses();

    public abstract void updateCourseStatus(int position, int courseStatus);

    public abstract void showCourseTitle(int position, String courseTitle);

    public abstract void showCourseTeacher(int position, String teacherName, String teacherImageUrl);

    public abstract void showCourseNotice(int position, int viewStatus, String courseNotice, int noticeViewStatus);

    public abstract void openReplay(LiveReplayBundle bundle);

    public abstract void reportPlaybackEvent(String liveId, int replayState, int playTime, int liveLessonResourceId);

    public abstract void showProgress(String liveId, int playTime);

    public abstract void openResource(String orderNo, int productId, String liveResourceIds);

    public abstract void openCoursePlayback(int liveId, int liveLessonResourceId, int resourceType, String orderNo, int productId);

    public abstract void updateCourseItem(int viewStatus, String courseInfo, String noticeInfo);

    public abstract void showCourseList(final List<String> courseItems, int tabId, int listFlag, String termId, int subjectId, String orderNum);

    public abstract void setLoadingState(boolean isLoading, int displayTime);

    public abstract void refreshCourses();

}
