/*
 * Combines the cache and network course-list sources behind one call. load first asks the cache
 * loader when both the instance flag and the argument allow it. It then starts a network request
 * with the same live status in every case, so the callback can receive a cached result followed by
 * a fresh one. A network success that carries a user product list is written back on a background
 * task through the cache loader, keyed the same way the cache loader reads it.
 */
package com.ixvora.student.home.study.course.data;

import com.google.gson.Gson;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.home.study.course.ResultCallback;
import com.ixvora.student.model.CourseList;
import com.ixvora.student.model.CourseListResponse;
import com.ixvora.student.utils.event.RxTasks;

import net.ixleria.lib.net.IxleriaException;

public class CourseListRepository<T> implements CachedCourseListSource<T> {

    /**
     * Instance-wide switch; caching is used only when this and the cacheEnabled argument are both
     * true.
     */
    public boolean cacheEnabled = true;
    private CourseListSource networkSource;
    private CourseListCacheLoader cacheSource;
    private String userId = "";

    public CourseListRepository(String userId) {
        this.userId = userId;
        networkSource = new NetworkCourseListLoader();
        cacheSource = new CourseListCacheLoader(userId);
    }

    @Override
    public void load(ResultCallback<T> callback, boolean cacheEnabled,int productLiveStatus) {
        if (this.cacheEnabled && cacheEnabled) {
            cacheSource.load(new ResultCallback<CourseListResponse>() {
                @Override
                public void onSuccess(CourseListResponse courseListResponse) {
                    if (callback != null) {
                        callback.onSuccess((T) courseListResponse);
                    }
                }

                @Override
                public void onError(IxleriaException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            },productLiveStatus);
        }

       // Runs whether or not the cache path ran or found data.
       networkSource.load(new ResultCallback<CourseListResponse>() {
            @Override
            public void onSuccess(CourseListResponse response) {
                // A null response or a missing obj becomes an error carrying the data_fetch_fail
                // string, so callers never get an empty success from the network.
                if (response == null || response.getObj() == null) {
                    onError(new IxleriaException(K12App.getBaseApplication()
                            .getResources().getString(R.string.data_fetch_fail)));
                } else {
                    if (callback != null) {
                        callback.onSuccess((T) response);
                    }
                    // 保存数据
                    if (response.getObj().getUserProductList() != null) {
                        RxTasks.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                CourseList courseList = new CourseList();
                                courseList.setUserId(userId);
                                // Same key scheme as the cache lookup: the user id followed by the
                                // requested status.
                                courseList.setKey(userId+productLiveStatus);
                                Gson gson = new Gson();
                                String courseListJson = gson.toJson(response);
                                courseList.setCourseListJson(courseListJson);
                                cacheSource.saveCourseList(courseList);
                                // Products are stored under the live status reported in the
                                // response, while the course-list key above uses the requested
                                // status.
                                cacheSource.saveUserProducts(response.getObj().getUserProductList(),response.getObj().getProductLiveStatus());
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(IxleriaException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        },productLiveStatus);
    }

}
