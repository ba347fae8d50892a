/*
 * Fetches the user's course list from the server. load builds a parameter map with the session id
 * from AppPrefs and the live status. NetworkManager turns that map into the request map for
 * CourseService.getMyCourseV2 and runs the resulting Observable, reporting back through a
 * BaseResponseCallback adapter. Successes are cast to CourseListResponse and errors are passed on
 * unchanged.
 */
package com.ixvora.student.home.study.course.data;

import com.ixvora.student.K12App;
import com.ixvora.student.api.CourseApi;
import com.ixvora.student.api.CourseApi.CourseService;
import com.ixvora.student.home.study.course.ResultCallback;
import com.ixvora.student.model.CourseListResponse;
import com.ixvora.student.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import com.ixvora.student.BaseResponseCallback;

public class NetworkCourseListLoader implements CourseListSource<CourseListResponse> {

    private CourseService service;

    public NetworkCourseListLoader() {
        service = CourseApi.getCourseService();
    }

    @Override
    public void load(final ResultCallback<CourseListResponse> callback,int productLiveStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        // The status is sent as its decimal string; for example, 2 becomes "2".
        map.put("productLiveStatus", productLiveStatus +"");
        Observable<CourseListResponse> observable = service.getMyCourseV2(NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        // A null callback does not stop the request; its outcome is simply dropped.
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void requestSuccess(Object response) {
                // The response object is cast without a type check, so the request must yield a
                // CourseListResponse.
                deliverResponse((CourseListResponse) response);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            public void deliverResponse(CourseListResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }
}
