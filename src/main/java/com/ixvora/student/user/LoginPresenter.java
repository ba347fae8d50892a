/*
 * Drives login, verification-code, third-party authorization and country-list requests for a view,
 * and reports each outcome by sending a Message2 with a numeric what code to that view. Every
 * public method first returns if no view is attached. The network methods then build a string
 * parameter map, pass it through NetworkManager.getRequestMap to an endpoint of
 * LoginApi.LoginService, and run the resulting Observable with requestByRxJava. Each network
 * callback re-checks the view, hides the loading indicator, and then sends a result message, hands
 * the code or exception to BaseApplication.dealWithException, or does both. The three
 * authorization methods drive an SnsAuth and turn its result map into a ThirdModel sent as message
 * 14, whose fields match the token, domain, uid and name parameters of loginWithToken and
 * shareFullDetail. The static requestRetryCount is the only state that changes between calls, and
 * it only affects how password-login error 9706 is reported.
 */
package com.ixvora.student.user;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.dramevel.snslib.auth.AuthListener;
import com.dramevel.snslib.auth.AuthStateListener;
import com.dramevel.snslib.auth.SnsAuth;
import com.dramevel.snslib.auth.SnsAuthFactory;
import com.dramevel.snslib.auth.SnsConfig;
import com.dramevel.snslib.util.AuthPlatFrom;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseMode;
import com.ixvora.student.K12App;
import com.ixvora.student.BaseResponseCallback;
import com.ixvora.student.api.LoginApi;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.CountryResponse;
import com.ixvora.student.model.LoginUserResponse;
import com.ixvora.student.model.SendCodeResponse;
import com.ixvora.student.model.ThirdModel;
import com.ixvora.student.utils.UserStore;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * getView() comes from BaseLoginPresenter and may return null on any call; the loading methods and
 * Message2.obtain(getView()) are the only ways this presenter reaches the view.
 */
public class LoginPresenter extends BaseLoginPresenter {
    /**
     * Fetched once per presenter; each request method calls one endpoint on it to get the
     * Observable that NetworkManager then runs.
     */
    private LoginApi.LoginService api = LoginApi.getLoginService();
    // counts 9706 errors on password login; once one was handled, the view gets message 17 instead
    public static int requestRetryCount = 0;

    /**
     * Sends the user name and the Base64 form of the password to the login endpoint; on code 0 it
     * stores the user and sends message 1 with the response, otherwise dealWithException handles
     * the code.
     */
    @Override
    public void loginWithPassword(String userName, String password) {
        // With no view attached the call does nothing at all: no indicator, no request and no
        // message.
        if (getView() == null) {
            return;
        }
        // Shown before the request; each callback path hides it again, but only when the view is
        // still attached at that point.
        getView().showJumpFrogLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", userName);
        // NO_WRAP keeps the encoded text on one line with no trailing newline, so the bytes of
        // "abc" become "YWJj"; getBytes() uses the default charset, and password must not be null.
        map.put("password", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        // The map goes through getRequestMap before it reaches the api, so the endpoint receives
        // whatever that method returns rather than the raw map.
        Observable<LoginUserResponse> observable = api.login(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        // requestByRxJava runs the Observable and routes the outcome into this callback;
        // onRequestPre and onRequestComplete are empty, so all view updates happen in
        // requestSuccess and onRequestError.
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new
                BaseResponseCallback<LoginUserResponse>() {

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void requestSuccess(LoginUserResponse response) {
                        handleResponse(response);
                    }

                    // Not an override but a helper that requestSuccess delegates to; a response
                    // whose code is not 0 is treated as a failure even though the request itself
                    // completed.
                    public void handleResponse(LoginUserResponse response) {
                        // Re-checked because the response arrives asynchronously; if the view is
                        // gone, nothing is hidden, stored or sent, and UserStore.saveUser is
                        // skipped as well.
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        if (response.getCode() == 0) {
                            // The user is stored before message 1 is sent, so the store is already
                            // updated when the view is notified.
                            UserStore.saveUser(response.getObj());
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 1;
                            msg.obj = response;
                            msg.send();
                        } else {
                            // On a non-zero code only dealWithException reacts; the view receives
                            // no message on this path.
                            BaseApplication.dealWithException(response.getCode());
                        }
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        // 9706 is treated separately from other errors: the first one goes to
                        // dealWithException like any other error, and later ones send message 17
                        // with no payload.
                        if (e.getErrorCode() == 9706) {
                            // The count is static and this class only increments it here, so the
                            // threshold is shared across presenter instances: at 0 the first 9706
                            // raises it to 1 and goes to dealWithException; every later 9706 finds
                            // 1 < 1 false and sends message 17.
                            if (requestRetryCount < 1) {
                                requestRetryCount++;
                                BaseApplication.dealWithException(e);
                            } else {
                                Message2 msg = Message2.obtain(getView());
                                msg.what = 17;
                                msg.send();
                            }
                        } else {
                            BaseApplication.dealWithException(e);
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });
    }

    /**
     * Requests a verification code for a mobile number through sendVerifyCode, with laststate sent
     * as use; the country code, country key and user name are added only when non-empty.
     */
    @Override
    public void shareLink(String code, String country, String mobile, String laststate, String
            userName) {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();
        // HashMap accepts null values, so mobile and laststate are put even when null; only the
        // three optional fields below are filtered.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("use", laststate);
        // TextUtils.isEmpty is true for both null and "", so such values are left out of the
        // request instead of being sent blank.
        if (!TextUtils.isEmpty(code)) {
            map.put("countryCode", code);
        }
        if (!TextUtils.isEmpty(country)) {
            map.put("countryKey", country);
        }
        if (!TextUtils.isEmpty(userName)) {
            // Sent under the lowercase key username, while loginWithPassword uses userName.
            map.put("username", userName);
        }
        Observable<SendCodeResponse> observable = api.sendVerifyCode(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new
                BaseResponseCallback<SendCodeResponse>() {
                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void requestSuccess(SendCodeResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(SendCodeResponse response) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        if (response.getCode() == 0) {//发送验证码成功
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 2;
                            msg.obj = response;
                            msg.send();
                        } else if (response.getCode() == 9772) {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 2;
                            msg.obj = response;
                            msg.send();
                        } else {
                            BaseApplication.dealWithException(response.getCode());
                        }
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        // Error codes map onto messages: 9717 sends 18, 9773 sends 19, 9772 sends
                        // 2 like success, and anything else sends 3 with the exception; no branch
                        // calls dealWithException, so any report of these errors is left to the
                        // view's handling of the message.
                        if (e.getErrorCode() == 9717) {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 18;
                            msg.send();
                        } else if (e.getErrorCode() == 9773) {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 19;
                            msg.send();
                        } else if (e.getErrorCode() == 9772) {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 2;
                            msg.send();
                        } else {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 3;
                            msg.obj = e;
                            msg.send();
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });
    }

    /**
     * Requests a code through sendThirdLoginCode, with type sent as domain and vcode as the
     * optional vcodeType; the empty-value filtering and the success and error message mapping are
     * the same as in shareLink.
     */
    @Override
    public void payByAlipay(String code, String country, String mobile, String type, String
            vcode) {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("domain", type);
        if (!TextUtils.isEmpty(code)) {
            map.put("countryCode", code);
        }
        if (!TextUtils.isEmpty(country)) {
            map.put("countryKey", country);
        }
        if (!TextUtils.isEmpty(vcode)) {
            map.put("vcodeType", vcode);
        }

        Observable<SendCodeResponse> observable = api.sendThirdLoginCode(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new
                BaseResponseCallback<SendCodeResponse>() {

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void requestSuccess(SendCodeResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(SendCodeResponse response) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        if (response.getCode() == 0) {//发送验证码成功
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 2;
                            msg.obj = response;
                            msg.send();
                        } else if (response.getCode() == 9772) {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 2;
                            msg.obj = response;
                            msg.send();
                        } else {
                            BaseApplication.dealWithException(response.getCode());
                        }
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        if (e.getErrorCode() == 9717) {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 18;
                            msg.send();
                        } else if (e.getErrorCode() == 9773) {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 19;
                            msg.send();
                        } else if (e.getErrorCode() == 9772) {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 2;
                            msg.send();
                        } else {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 3;
                            msg.obj = e;
                            msg.send();
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });
    }

    /**
     * Checks a received code through the verifyCode endpoint; success sends message 4 with the
     * response, and every failure, whether a non-zero code or a request error, ends with message 5
     * after dealWithException.
     */
    @Override
    public void payByWechat(String code, String country, String mobile, String laststate, String
            verifyCode) {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("use", laststate);
        if (!TextUtils.isEmpty(code)) {
            map.put("countryCode", code);
        }
        if (!TextUtils.isEmpty(country)) {
            map.put("countryKey", country);
        }
        // Put unconditionally, unlike the optional fields above, so the verifyCode key is present
        // in the map even when its value is null or empty.
        map.put("verifyCode", verifyCode);
        Observable<BaseResponseMode> observable = api.verifyCode(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new
                BaseResponseCallback<BaseResponseMode>() {

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void requestSuccess(BaseResponseMode response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponseMode response) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        if (response.getCode() == 0) {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 4;
                            msg.obj = response;
                            msg.send();
                        } else {
                            // dealWithException runs first, then the view gets message 5 with no
                            // payload, so the failure code itself never reaches the view.
                            BaseApplication.dealWithException(response.getCode());
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 5;
                            msg.send();
                        }

                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        BaseApplication.dealWithException(e);
                        Message2 msg = Message2.obtain(getView());
                        msg.what = 5;
                        msg.send();
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });
    }

    /**
     * Logs in by mobile number and verification code through quickLogin, with fParam sent as
     * fParam and lastState as use; success is handled like a password login, and any failure ends
     * with message 16.
     */
    @Override
    public void shareDetail(String code, String country, String fParam, String phoneNumber,
                            String pwd, String lastState, String code_vcode) {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phoneNumber);
        map.put("fParam", fParam);
        map.put("use", lastState);
        if (!TextUtils.isEmpty(code)) {
            map.put("countryCode", code);
        }
        if (!TextUtils.isEmpty(country)) {
            map.put("countryKey", country);
        }

        // The verification code comes from code_vcode; the code parameter is the country code,
        // sent as countryCode only when non-empty.
        map.put("verifyCode", code_vcode);
        Observable<LoginUserResponse> observable = api.quickLogin(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new
                BaseResponseCallback<LoginUserResponse>() {

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void requestSuccess(LoginUserResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(LoginUserResponse response) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        if (response.getCode() == 0) {
                            // Same order as in loginWithPassword: the user is stored, then message
                            // 1 is sent, so both logins reach the view through the same message.
                            UserStore.saveUser(response.getObj());

                            Message2 msg = Message2.obtain(getView());
                            msg.what = 1;
                            msg.obj = response;
                            msg.send();
                        } else {
                            // The non-zero-code path and onRequestError both send message 16
                            // without a payload, so the view sees one failure message whatever the
                            // cause.
                            BaseApplication.dealWithException(response.getCode());
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 16;
                            msg.send();
                        }
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        BaseApplication.dealWithException(e);
                        Message2 msg = Message2.obtain(getView());
                        msg.what = 16;
                        msg.send();
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });
    }

    /**
     * Sends mobile, the Base64-encoded pwd and verify_code to the changeMobile endpoint; success
     * sends 6 with the response, and both failure paths send 7 after dealWithException.
     */
    @Override
    public void payByUnion(String code, String country, String mobile, String pwd, String
            verify_code) {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // Encoded exactly as in loginWithPassword, with NO_WRAP and the default charset; pwd must
        // not be null.
        map.put("password", Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP));
        if (!TextUtils.isEmpty(code)) {
            map.put("countryCode", code);
        }
        if (!TextUtils.isEmpty(country)) {
            map.put("countryKey", country);
        }
        // This request uses the key verify_code with an underscore, while the other verification
        // requests here send verifyCode.
        map.put("verify_code", verify_code);
        Observable<BaseResponseMode> observable = api.changeMobile(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new
                BaseResponseCallback<BaseResponseMode>() {

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void requestSuccess(BaseResponseMode response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponseMode response) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        if (response.getCode() == 0) {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 6;
                            msg.obj = response;
                            msg.send();
                        } else {
                            BaseApplication.dealWithException(response.getCode());
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 7;
                            msg.send();
                        }
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        BaseApplication.dealWithException(e);
                        Message2 msg = Message2.obtain(getView());
                        msg.what = 7;
                        msg.send();
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });
    }

    /**
     * Runs authorization on the SnsAuth passed in, after checking that the QQ client package is
     * installed; a successful result reaches the view as message 14 carrying a ThirdModel with
     * domain qq.
     */
    @Override
    public void cancelShare(SnsAuth share, Activity context) {
        if (getView() == null) {
            return;
        }
        // The install check comes before showJumpFrogLoading, so returning here leaves no
        // indicator up and the toast is the only feedback.
        if (!SnsConfig.isAppInstalled(context, "com.tencent.mobileqq")) {
            K12App.toast("请先安装QQ客户端再操作");
            return;
        }
        getView().showJumpFrogLoading();
        share.setAppId("YOUR_QQ_APP_ID");
        share.setAppKey("YOUR_QQ_APP_KEY");
        share.setActivity(context);
        share.authorize(new AuthListener() {
            @Override
            public void onCancel() {
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                K12App.toast("取消授权");
            }

            @Override
            public void onError(Map<String, Object> resp, AuthPlatFrom platForm) {
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                // Concatenating with "" turns the value into text, so a map without error_message
                // shows the string null instead of throwing; this listener checks the view before
                // showing the toast.
                K12App.toast("" + resp.get("error_message"));
            }

            @Override
            public void onComplete(Map<String, Object> resp, AuthPlatFrom platForm) {
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                ThirdModel mThirdModel = new ThirdModel();
                // Each value is cast to String: a missing key yields null, but a value of another
                // type would throw ClassCastException inside the callback.
                mThirdModel.setAccessToken((String) resp.get("accessToken"));
                mThirdModel.setDomain("qq");
                mThirdModel.setDomainUid((String) resp.get("uid"));
                mThirdModel.setDomainUname((String) resp.get("userName"));
                Message2 msg = Message2.obtain(getView());
                msg.what = 14;
                msg.obj = mThirdModel;
                msg.send();
            }
        });
    }

    /**
     * Creates its own WEIXIN SnsAuth through SnsAuthFactory instead of taking one as a parameter,
     * checks that the WeChat client package is installed, and reports success as message 14 with
     * domain WeiXin.
     */
    @Override
    public void initSdk(Activity context) {
        if (getView() == null) {
            return;
        }
        // Created before the install check, so when the check fails this instance is dropped
        // without being used.
        SnsAuth share = SnsAuthFactory.create(AuthPlatFrom.WEIXIN);
        if (!SnsConfig.isAppInstalled(context, "com.tencent.mm")) {
            K12App.toast("请先安装微信客户端再操作");
            return;
        }
        share.setAppId("YOUR_WECHAT_APP_ID");
        share.setAppSecret("YOUR_WECHAT_APP_SECRET");
        share.setActivity(context);
        share.authorize(new AuthListener() {
            @Override
            public void onCancel() {
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                K12App.toast("取消授权");
            }

            @Override
            public void onError(Map<String, Object> resp, AuthPlatFrom platForm) {
                // The toast comes before the view check, so the error text still appears after the
                // view is gone; only hiding the indicator depends on the view.
                K12App.toast("" + resp.get("error_message"));
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
            }

            @Override
            public void onComplete(Map<String, Object> resp, AuthPlatFrom platForm) {
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                ThirdModel mThirdModel = new ThirdModel();
                mThirdModel.setAccessToken((String) resp.get("accessToken"));
                // The domain string is WeiXin with this capitalisation, while the other two
                // authorization methods set lowercase qq and sinaweibo; the view receives the
                // string exactly as set here.
                mThirdModel.setDomain("WeiXin");
                mThirdModel.setDomainUid((String) resp.get("uid"));
                mThirdModel.setDomainUname((String) resp.get("userName"));
                Message2 msg = Message2.obtain(getView());
                msg.what = 14;
                msg.obj = mThirdModel;
                msg.send();
            }
        });
    }

    /**
     * Authorizes on the SnsAuth passed in after checking that the Weibo client package is
     * installed, setting a redirect URL, app key and secret first; success sends message 14 with
     * domain sinaweibo.
     */
    @Override
    public void shareToPlatform(SnsAuth share, Activity context) {
        if (getView() == null) {
            return;
        }
        // Of the three authorization methods only cancelShare shows the loading indicator itself;
        // here, as in initSdk, the listeners still call hideJumpFrogLoading on each outcome.
        if (!SnsConfig.isAppInstalled(context, "com.sina.weibo")) {
            K12App.toast("请先安装微博客户端再操作");
            return;
        }
        // 设置微博跳转连接
        share.setRedirectUrl("http://www.sharesdk.cn");
        share.setAppKey("YOUR_WEIBO_APP_KEY");
        share.setAppSecret("YOUR_WEIBO_APP_SECRET");
        share.setActivity(context);

        // onStart and onFinish are empty, so the start and end of authorization trigger nothing;
        // all handling lives in the AuthListener below.
        share.setStateListener(new AuthStateListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });

        share.authorize(new AuthListener() {

            @Override
            public void onComplete(Map<String, Object> resp, AuthPlatFrom platForm) {
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                ThirdModel mThirdModel = new ThirdModel();
                mThirdModel.setAccessToken((String) resp.get("accessToken"));
                mThirdModel.setDomain("sinaweibo");
                mThirdModel.setDomainUid((String) resp.get("uid"));
                mThirdModel.setDomainUname((String) resp.get("userName"));
                Message2 msg = Message2.obtain(getView());
                msg.what = 14;
                msg.obj = mThirdModel;
                msg.send();
            }

            @Override
            public void onError(Map<String, Object> resp, AuthPlatFrom platForm) {
                // As in initSdk, the toast is shown before the view check.
                K12App.toast("" + resp.get("error_message"));
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
            }

            @Override
            public void onCancel() {
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                K12App.toast("取消授权");
            }
        });
    }

    /**
     * Logs in with a third-party access token through thirdLogin, always sending token and domain
     * and adding uid and uname only when non-empty; success sends 8 with the response plus a
     * ThirdModel in extra, failure sends 9.
     */
    @Override
    public void loginWithToken(String token, String name, String uid, String uname) {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", token);
        map.put("domain", name);
        if (!TextUtils.isEmpty(uid)) {
            map.put("domain_uid", uid);
        }
        if (!TextUtils.isEmpty(uname)) {
            map.put("domain_uname", uname);
        }
        Observable<LoginUserResponse> observable = api.thirdLogin(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new
                BaseResponseCallback<LoginUserResponse>() {

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void requestSuccess(LoginUserResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(LoginUserResponse response) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        // Rebuilt from the method's own parameters, which the anonymous class
                        // captures; it keeps uid and uname even when they were empty and so left
                        // out of the request, and it is built on every response but attached only
                        // on success.
                        ThirdModel mThirdModel = new ThirdModel();
                        mThirdModel.setAccessToken(token);
                        mThirdModel.setDomain(name);
                        mThirdModel.setDomainUid(uid);
                        mThirdModel.setDomainUname(uname);
                        // Unlike loginWithPassword and shareDetail, this path does not call
                        // UserStore.saveUser; the response and identity only travel to the view in
                        // message 8.
                        if (response.getCode() == 0) {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 8;
                            msg.obj = response;
                            msg.extra = mThirdModel;
                            msg.send();
                        } else {
                            BaseApplication.dealWithException(response.getCode());
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 9;
                            msg.send();
                        }

                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        // Request errors send 9 with the exception as obj, while a non-zero
                        // response code sends 9 with no obj, so a handler for 9 can see either.
                        BaseApplication.dealWithException(e);
                        Message2 msg = Message2.obtain(getView());
                        msg.what = 9;
                        msg.obj = e;
                        msg.send();
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });
    }

    /**
     * Sends a third-party token together with mobile, fParam, country and verification fields to
     * bindThirdLogin, combining the inputs of loginWithToken and shareDetail; success sends 12
     * with the response, and failures send 13.
     */
    @Override
    public void shareFullDetail(String token, String name, String uid, String uname, String code,
                                String country, String fParam, String phoneNumber, String pwd,
                                String
                                        code_vcode) {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", token);
        map.put("domain", name);
        if (!TextUtils.isEmpty(uid)) {
            map.put("domain_uid", uid);
        }
        if (!TextUtils.isEmpty(uname)) {
            map.put("domain_uname", uname);
        }
        map.put("mobile", phoneNumber);
        map.put("fParam", fParam);
        if (!TextUtils.isEmpty(code)) {
            map.put("countryCode", code);
        }
        if (!TextUtils.isEmpty(country)) {
            map.put("countryKey", country);
        }
        map.put("verifyCode", code_vcode);
        Observable<LoginUserResponse> observable = api.bindThirdLogin(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new
                BaseResponseCallback<LoginUserResponse>() {
                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void requestSuccess(LoginUserResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(LoginUserResponse response) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        // Success only notifies the view; the user is not stored on this path
                        // either.
                        if (response.getCode() == 0) {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 12;
                            msg.obj = response;
                            msg.send();
                        } else {
                            BaseApplication.dealWithException(response.getCode());
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 13;
                            msg.send();
                        }
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideJumpFrogLoading();
                        // As in loginWithToken, the request-error path attaches the exception to
                        // message 13 and the response-code path does not.
                        BaseApplication.dealWithException(e);
                        Message2 msg = Message2.obtain(getView());
                        msg.what = 13;
                        msg.obj = e;
                        msg.send();
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });
    }

    /**
     * Fetches the country list through getCountryList using showLoading and hideLoading rather
     * than the JumpFrog indicator; success sends 10 with the response, and both failure paths send
     * 11 after dealWithException.
     */
    @Override
    public void release() {
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        // The map stays empty but is still passed through getRequestMap, like every other request
        // in this class.
        HashMap<String, String> map = new HashMap<>();
        Observable<CountryResponse> observable = api.getCountryList(
                NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new
                BaseResponseCallback<CountryResponse>() {

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void requestSuccess(CountryResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(CountryResponse response) {
                        if (getView() == null) {
                            return;
                        }
                        // Hides the indicator started by showLoading above, not the JumpFrog one
                        // the other requests use.
                        getView().hideLoading();
                        if (response.getCode() == 0) {
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 10;
                            msg.obj = response;
                            msg.send();
                        } else {
                            BaseApplication.dealWithException(response.getCode());
                            Message2 msg = Message2.obtain(getView());
                            msg.what = 11;
                            msg.send();
                        }

                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        BaseApplication.dealWithException(e);
                        Message2 msg = Message2.obtain(getView());
                        msg.what = 11;
                        msg.send();
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                });

    }
}
