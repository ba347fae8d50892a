package com.ixvora.student.home.study.course.data;

import com.ixvora.student.home.study.course.ResultCallback;

public interface  CourseListSource<T> {

    /**
     * Delivers the list for the given live status. Implementations may return without ever calling
     * the callback.
     */
    void load(ResultCallback<T> callback,int liveStatus);

}
