/*
 * Runs the account screen's server calls and reports each result back to the view. Each public
 * method builds a string parameter map, usually with the stored sid from AppPrefs, and passes it
 * through NetworkManager's getRequestMap into a UserApi service call. It then runs the resulting
 * Observable through requestByRxJava with an anonymous callback. Results reach the view as
 * Message2 objects obtained for it, tagged with a what value and carrying the response, plus an
 * extra where the caller passed context. Most non-zero codes and request errors go to
 * BaseApplication.dealWithException, and each handler that touches the view first checks that
 * getView() is not null.
 */
package com.ixvora.student.user.account;

import android.text.TextUtils;
import android.util.Base64;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseCallback;
import com.ixvora.student.BaseResponseMode;
import com.ixvora.student.K12App;
import com.ixvora.student.api.UserApi;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.BindInfoResponse;
import com.ixvora.student.model.GradeResponse;
import com.ixvora.student.model.LoginUserResponse;
import com.ixvora.student.model.ThirdModel;
import com.ixvora.student.model.User;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.StorageUtils;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.view.wheelpicker.model.Province;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AccountPresenterImpl extends AccountPresenter {

    /**
     * Fetched once when the presenter is created and reused for every request this instance makes.
     */
    private UserApi.UserService api = UserApi.getUserService();

    @Override
    public void loadUserInfo() {
        // Returns before building anything when no view is attached, so no request is made for a
        // screen that is gone.
        if (getView() == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The stored session id tells the server whose profile to return.
        map.put("sid", AppPrefs.getSid());
        // The raw map goes through getRequestMap before reaching the API call, as in every method
        // below.
        Observable<LoginUserResponse> observable = api.getUserInfo(NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<LoginUserResponse>() {
            // Left empty; nothing needs to happen before the request here.
            @Override
            public void onRequestPre() {
                //请求之前操作，比如显示loading
            }

            // Delegates to onUserInfoLoaded, which holds the view check and code handling.
            @Override
            public void requestSuccess(LoginUserResponse response) {
                onUserInfoLoaded(response);
            }

            // On code 0 the response body is stored through UserStore before the view is told;
            // other codes go to the shared handler.
            public void onUserInfoLoaded(LoginUserResponse response) {
                // The callback can arrive after the screen is gone; returning here avoids calling
                // hideJumpFrogLoading on a null view.
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                if (response.getCode() != 0) {
                    // Nothing is saved and no message is sent for a non-zero code.
                    BaseApplication.dealWithException(response.getCode());
                    return;
                }
                UserStore.saveUser(response.getObj());
                Message2 message = Message2.obtain(getView());
                message.what = 21;
                message.obj = response;
                message.send();
            }

            // Empty; the indicator is hidden in the success and error handlers instead, each after
            // its own null-view check.
            @Override
            public void onRequestComplete() {
                //请求完成，比如关闭loading
            }

            @Override
            public void onRequestError(IxleriaException error) {
                //请求失败，比如错误提示
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(error);
            }
        });
    }

    @Override
    public void changePassword(String password, String oldPwd) {
        if (getView() == null) {
            return;
        }
        // Shown before the request is built; both outcomes below hide it again, so any new outcome
        // path added to the callback must also call hideJumpFrogLoading.
        getView().showJumpFrogLoading();
        HashMap<String, String> map = new HashMap<>();
        // Both passwords are sent Base64-encoded with NO_WRAP, which keeps each value on one line;
        // for example "abc" becomes "YWJj". getBytes uses the platform default charset, and a null
        // argument throws here before any request is made.
        map.put("old_pwd", Base64.encodeToString(oldPwd.getBytes(), Base64.NO_WRAP));
        map.put("new_pwd", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        map.put("sid", AppPrefs.getSid());
        Observable<LoginUserResponse> observable = api.changePassword(NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<LoginUserResponse>() {
            // Nothing runs here; the indicator was already shown before the request was built.
            @Override
            public void onRequestPre() {
                //请求之前操作，比如显示loading
            }

            @Override
            public void requestSuccess(LoginUserResponse response) {
                onPasswordChanged(response);
            }

            // Only code 0 changes local state; any other code goes to dealWithException and leaves
            // the stored sid as it was.
            public void onPasswordChanged(LoginUserResponse response) {
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                if (response.getCode() == 0) {
                    // The server returns a new session id with the result; it is stored before the
                    // view is notified, so requests made from then on carry it instead of the old
                    // one.
                    AppPrefs.setSid(response.getObj().getSid());
                    Message2 message = Message2.obtain(getView());
                    message.what = 22;
                    message.obj = response;
                    message.send();
                } else {
                    BaseApplication.dealWithException(response.getCode());
                }
            }

            @Override
            public void onRequestComplete() {
                //请求完成，比如关闭loading
            }

            @Override
            public void onRequestError(IxleriaException error) {
                //请求失败，比如错误提示
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(error);
            }
        });
    }

    @Override
    public void changePhone(String countryCode, String countryKey, String phone, String oldMobile, String verifyCode) {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        // mobile and verify_code are always put, even when empty or null, while the three optional
        // fields below are left out entirely when empty.
        map.put("mobile", phone);
        // TextUtils.isEmpty treats null and "" alike, so either one omits the key.
        if (!TextUtils.isEmpty(oldMobile)) {
            map.put("oldMobile", oldMobile);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            map.put("countryCode", countryCode);
        }
        if (!TextUtils.isEmpty(countryKey)) {
            map.put("countryKey", countryKey);
        }
        map.put("verify_code", verifyCode);
        Observable<BaseResponseMode> observable = api.updateBindMobile(NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
                //请求之前操作，比如显示loading
            }

            @Override
            public void requestSuccess(BaseResponseMode response) {
                handleResponse(response);
            }

            // On code 0 the view gets what 23 with the response; the stored user is not touched
            // here.
            public void handleResponse(BaseResponseMode response) {
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                if (response.getCode() == 0) {
                    Message2 message = Message2.obtain(getView());
                    message.what = 23;
                    message.obj = response;
                    message.send();
                } else {
                    BaseApplication.dealWithException(response.getCode());
                }
            }

            @Override
            public void onRequestComplete() {
                //请求完成，比如关闭loading
            }

            @Override
            public void onRequestError(IxleriaException error) {
                //请求失败，比如错误提示
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(error);
            }
        });
    }

    @Override
    public void checkAccount(final String domain) {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("domain", domain);
        // The chosen domain is sent to the unbindThird endpoint together with the session id.
        Observable<BaseResponseMode> observable = api.unbindThird(NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
                //请求之前操作，比如显示loading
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
                // A non-zero code neither reports an error nor sends a message; only the loading
                // indicator is hidden.
                if (response.getCode() == 0) {
                    Message2 message = Message2.obtain(getView());
                    message.what = 24;
                    message.obj = response;
                    // domain is a final parameter captured by the callback, so the message carries
                    // the same value the request was made with.
                    message.extra = domain;
                    message.send();
                }
            }

            @Override
            public void onRequestComplete() {
                //请求完成，比如关闭loading
            }

            @Override
            public void onRequestError(IxleriaException error) {
                //请求失败，比如错误提示
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                // Errors here skip dealWithException; the view gets what 241 with the exception as
                // obj and the domain as extra.
                Message2 message = Message2.obtain(getView());
                message.what = 241;
                message.obj = error;
                message.extra = domain;
                message.send();
            }
        });
    }

    @Override
    public void bindPhone(final String accessToken, final String domain, final String domainUid, final String domainUname) {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("access_token", accessToken);
        map.put("domain", domain);
        // Empty uid and name are left out of the request, but the ThirdModel built below still
        // receives them exactly as passed, empty or null.
        if (!TextUtils.isEmpty(domainUid))
            map.put("domain_uid", domainUid);
        if (!TextUtils.isEmpty(domainUname))
            map.put("domain_uname", domainUname);
        Observable<BaseResponseMode> observable = api.bindThird(NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
                //请求之前操作，比如显示loading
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
                    // The model is filled from the method's own arguments, not from the response,
                    // so the view receives what was sent with the request.
                    ThirdModel thirdModel = new ThirdModel();
                    thirdModel.setAccessToken(accessToken);
                    thirdModel.setDomain(domain);
                    thirdModel.setDomainUid(domainUid);
                    thirdModel.setDomainUname(domainUname);
                    Message2 message = Message2.obtain(getView());
                    message.what = 25;
                    message.obj = response;
                    message.extra = thirdModel;
                    message.send();
                } else {
                    // Failing codes go to the shared handler, and no ThirdModel is built.
                    BaseApplication.dealWithException(response.getCode());
                }
            }

            @Override
            public void onRequestComplete() {
                //请求完成，比如关闭loading
            }

            @Override
            public void onRequestError(IxleriaException error) {
                //请求失败，比如错误提示
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                // Request errors go to the view as what 281 with the exception and domain, without
                // calling dealWithException.
                Message2 message = Message2.obtain(getView());
                message.what = 281;
                message.obj = error;
                message.extra = domain;
                message.send();
            }
        });
    }

    @Override
    public void refreshToken() {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();
        // No sid is added; the map stays empty, so only what getRequestMap supplies reaches
        // getGradeList.
        HashMap<String, String> map = new HashMap<>();
        Observable<GradeResponse> observable = api.getGradeList(NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<GradeResponse>() {
            @Override
            public void onRequestPre() {
                //请求之前操作，比如显示loading
            }

            @Override
            public void requestSuccess(GradeResponse response) {
                handleResponse(response);
            }

            public void handleResponse(GradeResponse response) {
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                // The response code is not checked: any response that reaches requestSuccess is
                // forwarded as what 26, and the view receives it as is.
                Message2 message = Message2.obtain(getView());
                message.what = 26;
                message.obj = response;
                message.send();
            }

            @Override
            public void onRequestComplete() {
                //请求完成，比如关闭loading
            }

            @Override
            public void onRequestError(IxleriaException error) {
                //请求失败，比如错误提示
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(error);
            }
        });
    }

    @Override
    public void deleteAccount() {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();
        HashMap<String, String> map = new HashMap<>();
        // Sends an empty parameter map and asks for the province and city list, which arrives
        // typed as Province.
        Observable<Province> observable = api.getProvinceAndCityList(NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<Province>() {
            @Override
            public void onRequestPre() {
                //请求之前操作，比如显示loading
            }

            @Override
            public void requestSuccess(Province response) {
                handleResponse(response);
            }

            public void handleResponse(Province response) {
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                // As with the grade list, no code check is made; the Province response goes to the
                // view as what 27.
                Message2 message = Message2.obtain(getView());
                message.what = 27;
                message.obj = response;
                message.send();
            }

            @Override
            public void onRequestComplete() {
                //请求完成，比如关闭loading
            }

            @Override
            public void onRequestError(IxleriaException error) {
                //请求失败，比如错误提示
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(error);
            }
        });
    }

    @Override
    public void logout() {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        // Fetches the third-party binding info for the current session.
        Observable<BindInfoResponse> observable = api.getThirdBindInfo(NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BindInfoResponse>() {
            @Override
            public void onRequestPre() {
                //请求之前操作，比如显示loading
            }

            @Override
            public void requestSuccess(BindInfoResponse response) {
                handleResponse(response);
            }

            public void handleResponse(BindInfoResponse response) {
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                // Code 0 sends the binding info to the view as what 28; any other code goes to the
                // shared handler.
                if (response.getCode() == 0) {
                    Message2 message = Message2.obtain(getView());
                    message.what = 28;
                    message.obj = response;
                    message.send();
                } else {
                    BaseApplication.dealWithException(response.getCode());
                }
            }

            @Override
            public void onRequestComplete() {
                //请求完成，比如关闭loading
            }

            @Override
            public void onRequestError(IxleriaException error) {
                //请求失败，比如错误提示
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(error);
            }
        });
    }

    @Override
    public void updateUserInfo(User result) {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();

        // Only non-empty fields are sent, so a field cleared to an empty string is omitted from
        // the request, not sent blank.
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        // result must not be null; the first getter call would throw before any request is made.
        if (!TextUtils.isEmpty(result.getBirthday())) {
            map.put("birthday", result.getBirthday());
        }
        if (!TextUtils.isEmpty(result.getCity())) {
            map.put("city", result.getCity());
        }
        // Request keys differ from getter names here: the binding email goes under email and,
        // further down, the address under region.
        if (!TextUtils.isEmpty(result.getBinding_email())) {
            map.put("email", result.getBinding_email());
        }
        if (!TextUtils.isEmpty(result.getGrade())) {
            map.put("grade", result.getGrade());
        }
        if (!TextUtils.isEmpty(result.getReal_name())) {
            map.put("realname", result.getReal_name());
        }
        if (!TextUtils.isEmpty(result.getProvince())) {
            map.put("province", result.getProvince());
        }
        if (!TextUtils.isEmpty(result.getQq_number())) {
            map.put("qq_number", result.getQq_number());
        }
        if (!TextUtils.isEmpty(result.getReal_name())) {
            map.put("realname", result.getReal_name());
        }
        if (!TextUtils.isEmpty(result.getAddress())) {
            map.put("region", result.getAddress());
        }
        if (!TextUtils.isEmpty(result.getSchool_name())) {
            map.put("schoolName", result.getSchool_name());
        }
        if (!TextUtils.isEmpty(result.getSex())) {
            map.put("sex", result.getSex());
        }

        Observable<BaseResponseMode> observable = api.updateUserInfo(NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
                //请求之前操作，比如显示loading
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
                // The local UserStore is not updated here; on code 0 the view is sent what 29 with
                // the response.
                if (response.getCode() == 0) {
                    Message2 message = Message2.obtain(getView());
                    message.what = 29;
                    message.obj = response;
                    message.send();
                } else {
                    BaseApplication.dealWithException(response.getCode());
                }
            }

            @Override
            public void onRequestComplete() {
                //请求完成，比如关闭loading
            }

            @Override
            public void onRequestError(IxleriaException error) {
                //请求失败，比如错误提示
                if (getView() == null) {
                    return;
                }
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(error);
            }
        });
    }

    @Override
    public void uploadAvatar(File avatar) {
        if (getView() == null) {
            return;
        }
        getView().showJumpFrogLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());

        // The compressed copy, not the original file, is uploaded, and its name becomes the part's
        // filename.
        File compresseFile = StorageUtils.compressImageFile(avatar.getPath());
        // okhttp reads the file content only when the request body is written, so the compressed
        // file must still exist at that point.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), compresseFile);
        // The image travels in a form part named files, while sid goes separately in the request
        // map.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("files", compresseFile.getName(), requestFile);
        Observable<BaseResponseMode> observable = api.uploadHeadImage(NetworkManager.getInstance(K12App.getBaseApplication()).getRequestMap(map), filePart);
        NetworkManager.getInstance(K12App.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {
                //请求之前操作，比如显示loading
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
                    Message2 message = Message2.obtain(getView());
                    // Success is reported with its own what value, 291, apart from the profile
                    // update's 29.
                    message.what = 291;
                    message.obj = response;
                    message.send();
                } else {
                    BaseApplication.dealWithException(response.getCode());
                }
            }

            @Override
            public void onRequestComplete() {
                //请求完成，比如关闭loading
            }

            @Override
            public void onRequestError(IxleriaException error) {
                //请求失败，比如错误提示
                if (getView() == null) {
                    return;
                }
                // As elsewhere, the indicator is hidden before the error goes to the shared
                // handler.
                getView().hideJumpFrogLoading();
                BaseApplication.dealWithException(error);
            }
        });
    }

}
