/*
 * Groups the sign-in endpoints behind one Retrofit proxy: password and quick login, verification
 * codes, third-party login and binding, mobile change and the country list. A holder class builds
 * the proxy on the first call to getLoginService. Each method posts the caller's map as form
 * fields and returns an Observable.
 */
package com.ixvora.student.api;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseMode;
import com.ixvora.student.model.CountryResponse;
import com.ixvora.student.model.LoginUserResponse;
import com.ixvora.student.model.SendCodeResponse;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoginApi {

    public static LoginService getLoginService() {
        return InstanceHolder.instance;
    }

    /************************************LOGIN SERVICE*******************************/

    private static class InstanceHolder {
        /**
         * Creation waits until InstanceHolder is first loaded, which happens once per class loader
         * under the JVM's initialization lock.
         */
        private static final LoginService instance = NetworkManager.getInstance(
                BaseApplication.getBaseApplication()).getRetrofit().create(LoginService.class);
    }

    public interface LoginService {
        /**
         * Paths begin with a slash, so Retrofit resolves them from the host root and ignores any
         * path in the base URL.
         */
        @FormUrlEncoded
        @POST("/ci/login")
        Observable<LoginUserResponse> login(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/ci/send_vcode/v1")
        Observable<SendCodeResponse> sendVerifyCode(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/ci/verify_code")
        Observable<BaseResponseMode> verifyCode(@FieldMap Map<String, String> parameters);

        /**
         * Like login, thirdLogin and bindThirdLogin, this decodes into LoginUserResponse.
         */
        @FormUrlEncoded
        @POST("/ci/quick_login")
        Observable<LoginUserResponse> quickLogin(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/ci/user/basemobile/v2")
        Observable<BaseResponseMode> changeMobile(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/ci/tpconn/thirdLogin/v1")
        Observable<LoginUserResponse> thirdLogin(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/ci/thirdLogin/send_vcode/v1")
        Observable<SendCodeResponse> sendThirdLoginCode(@FieldMap Map<String, String> parameters);

        @FormUrlEncoded
        @POST("/ci/tpconn/thirdLogin/bindThird/v1")
        Observable<LoginUserResponse> bindThirdLogin(@FieldMap Map<String, String> parameters);

        /**
         * Despite the init path, the response decodes into CountryResponse.
         */
        @FormUrlEncoded
        @POST("/ci/init/v5")
        Observable<CountryResponse> getCountryList(@FieldMap Map<String, String> parameters);

    }
}
