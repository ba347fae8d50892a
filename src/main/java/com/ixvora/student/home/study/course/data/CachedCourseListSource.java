/*
 * Loads a course list for a live status, optionally allowing a cached answer.
 */
package com.ixvora.student.home.study.course.data;

import com.ixvora.student.home.study.course.ResultCallback;

public interface  CachedCourseListSource<T> {

    void load(ResultCallback<T> callback, boolean cacheEnabled,int liveStatus);

}
