/*
 * Fetches the study task data for one lesson and hands either the response or the error to a
 * ResultCallback. The constructor stores the order number and the three ids. loadCourseTask copies
 * them into a string parameter map along with the session id from AppPrefs, then runs the service
 * call through NetworkManager's RxJava path. A success goes through deliverResponse and a failure
 * through onError, and both are skipped when the callback is null.
 */
package com.ixvora.student.home.study.course.outline.task;

import com.ixvora.student.BaseResponseCallback;
import com.ixvora.student.K12App;
import com.ixvora.student.api.CourseApi;
import com.ixvora.student.home.study.course.ResultCallback;
import com.ixvora.student.model.CourseTaskResponse;
import com.ixvora.student.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CourseTaskLoader2 {

    private String orderNo;
    private int productId;
    private int lessonId;
    private int liveId;

    public CourseTaskLoader2(String orderNo, int productId, int lessonId, int liveId){
        this.orderNo = orderNo;
        this.productId = productId;
        this.lessonId = lessonId;
        this.liveId = liveId;
    }

    /**
     * Each call sends a new request. The int ids become strings by concatenation with "", so a
     * productId of 0 is sent as "0".
     */
    public void loadCourseTask(final ResultCallback<CourseTaskResponse> callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", AppPrefs.getSid());
        paramMap.put("orderNo", orderNo);
        paramMap.put("productId", "" + productId);
        paramMap.put("lessonId", "" + lessonId);
        paramMap.put("liveId", "" + liveId);

        // The map goes through NetworkManager.getRequestMap first, so the server receives whatever
        // form that method returns, not the raw map.
        Observable<CourseTaskResponse> observabe = CourseApi.getCourseService().getStudyInfo(NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(paramMap));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observabe, new BaseResponseCallback<CourseTaskResponse>() {
            @Override
            public void requestSuccess(CourseTaskResponse t) {
                deliverResponse(t);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            // The start and complete hooks do no work, so the caller is told only of success or
            // error.
            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestPre() {

            }

            public void deliverResponse(final CourseTaskResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }
}
