/*
 * Keeps a lazily created Retrofit proxy for the profile-info and payment-verification posts.
 * getMyInfoService creates it on first use and returns the stored proxy afterwards.
 */
package com.ixvora.student.api;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.model.MyInfoResponse;
import com.ixvora.student.user.model.WxPayParams;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MyInfoApi {
    /**
     * Null until the first getMyInfoService call assigns it, and only that method writes it.
     */
    private static MyInfoService service = null;

    public static MyInfoService getMyInfoService() {
        if (service == null) {
            service = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(MyInfoService.class);
        }
        return service;
    }

    public interface MyInfoService {
        /**
         * The leading slash makes Retrofit resolve this path from the host root.
         */
        @FormUrlEncoded
        @POST("/ixleria/verify/weixin_pay")
        Observable<WxPayParams> verifyWeixinPay(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("/k12/student/myinfo")
        Observable<MyInfoResponse> getMyInfo(@FieldMap Map<String, String> params);

    }


}
