/*
 * Gathers the account endpoints into one Retrofit proxy, made on the first getUserService call:
 * user info, avatar upload, password and mobile changes, third-party binding, grade and region
 * lists, and profile update. All but uploadHeadImage post the caller's map as form fields. That
 * one sends a single multipart part and puts its map into the URL as query parameters. Each method
 * returns an Observable, so nothing is sent until something subscribes.
 */
package com.ixvora.student.api;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseMode;
import com.ixvora.student.model.BindInfoResponse;
import com.ixvora.student.model.GradeResponse;
import com.ixvora.student.model.LoginUserResponse;
import com.ixvora.student.view.wheelpicker.model.Province;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public class UserApi {

    public static UserService getUserService() {
        return InstanceHolder.instance;
    }

    /**
     * -----------------------* User Api *--------------------------------
     */

    private static class InstanceHolder {
        /**
         * Initialized once through the holder class, which the JVM loads lazily and thread-safely
         * on first access.
         */
        private static final UserService instance = NetworkManager.getInstance(
                BaseApplication.getBaseApplication()).getRetrofit().create(UserService.class);
    }

    public interface UserService {
        @FormUrlEncoded
        @POST("/ci/user_info")
        Observable<LoginUserResponse> getUserInfo(@FieldMap Map<String, String> parameters);

        /**
         * uriParams become the URL query string, and the single part is the whole multipart body.
         * The part carries its own field name and media type.
         */
        @Multipart
        @POST("/sns/saveheadimg")
        Observable<BaseResponseMode> uploadHeadImage(@QueryMap Map<String, String> uriParams,
                                            @Part MultipartBody.Part part);

        @FormUrlEncoded
        @POST("/ci/user/basechange_pwd/v2")
        Observable<LoginUserResponse> changePassword(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/ci/user/updateBindMobile")
        Observable<BaseResponseMode> updateBindMobile(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/tpconn/unbindThird")
        Observable<BaseResponseMode> unbindThird(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/ci/tpconn/bindThird")
        Observable<BaseResponseMode> bindThird(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/ci/user/getGradeList")
        Observable<GradeResponse> getGradeList(@FieldMap Map<String, String> parameters);

        /**
         * Decodes directly into Province, the wheel-picker model, instead of a type from the model
         * package.
         */
        @FormUrlEncoded
        @POST("/ci/user/getProvinceAndCityList")
        Observable<Province> getProvinceAndCityList(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/ci/getThirdBindInfo")
        Observable<BindInfoResponse> getThirdBindInfo(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/ci/user/update/v2")
        Observable<BaseResponseMode> updateUserInfo(@FieldMap Map<String, String> parameters);
    }
}
