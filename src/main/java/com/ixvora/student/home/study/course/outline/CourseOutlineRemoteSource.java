/*
 * Fetches the course outline for one order and product from the server and reports the result to a
 * ResultCallback. requestOutline puts the session id, order number and product id into a map and
 * passes it through NetworkManager's getRequestMap. It then hands the CourseApi observable to
 * NetworkManager, whose callback forwards either success or error. A null callback is accepted and
 * simply receives nothing.
 */
package com.ixvora.student.home.study.course.outline;

import com.ixvora.student.BaseResponseCallback;
import com.ixvora.student.K12App;
import com.ixvora.student.api.CourseApi;
import com.ixvora.student.home.study.course.ResultCallback;
import com.ixvora.student.model.CourseOutLineResponse;
import com.ixvora.student.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * 进行课表网络请求
 */
public class CourseOutlineRemoteSource {

    private String orderNo;
    private int productId;

    public CourseOutlineRemoteSource(String orderNo, int productId) {
        this.orderNo = orderNo;
        this.productId = productId;
    }

    public void requestOutline(final ResultCallback<CourseOutLineResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("orderNo", orderNo);
        // The product id is sent as its decimal string, so 42 becomes "42".
        params.put("productId", productId + "");
        Observable<CourseOutLineResponse> courseOutlineObservable = CourseApi.getCourseService().getCourseOutline(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(
                courseOutlineObservable,
                new BaseResponseCallback() {
                    // The pre and completion hooks are empty; only success and error reach the
                    // caller.
                    @Override
                    public void onRequestPre() {
                    }

                    @Override
                    public void requestSuccess(Object data) {
                        // The untyped result is cast to CourseOutLineResponse and forwarded as is;
                        // nothing is cached at this level.
                        notifySuccess((CourseOutLineResponse) data);

                    }

                    public void notifySuccess(CourseOutLineResponse data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onRequestComplete() {
                    }
                });
    }


}
