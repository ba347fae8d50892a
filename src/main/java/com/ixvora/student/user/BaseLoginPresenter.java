package com.ixvora.student.user;

import android.app.Activity;

import com.dramevel.snslib.auth.SnsAuth;
import com.ixvora.student.event.BasePresenter;
import com.ixvora.student.event.BaseView;

/**
 * What the login, forgotten-password, phone and binding screens ask of their presenter. Results
 * reach the view as Message2 codes (see LoginPresenter).
 */
public abstract class BaseLoginPresenter extends BasePresenter<BaseView> {

    /** Password login. */
    public abstract void loginWithPassword(String userName, String password);

    /** Sends a verification code for the given use. */
    public abstract void shareLink(String code, String country, String mobile, String laststate, String userName);

    /** Sends a code for binding a third-party account to a phone. */
    public abstract void payByAlipay(String code, String country, String mobile, String type, String vcode);

    /** Checks a verification code. */
    public abstract void payByWechat(String code, String country, String mobile, String laststate, String verifyCode);

    /** Registers or logs in with a phone, password and code. */
    public abstract void shareDetail(String code, String country, String fParam, String phoneNumber, String pwd,
                                     String lastState, String code_vcode);

    /** Changes the bound phone. */
    public abstract void payByUnion(String code, String country, String mobile, String pwd, String verify_code);

    /** QQ authorization. */
    public abstract void cancelShare(SnsAuth share, Activity context);

    /** WeChat authorization. */
    public abstract void initSdk(Activity context);

    /** Weibo authorization. */
    public abstract void shareToPlatform(SnsAuth share, Activity context);

    /** Third-party login with the platform's token. */
    public abstract void loginWithToken(String token, String name, String uid, String uname);

    /** Third-party login bound to a phone in one step. */
    public abstract void shareFullDetail(String token, String name, String uid, String uname, String code,
                                         String country, String fParam, String phoneNumber, String pwd,
                                         String code_vcode);

    /** Loads the country list. */
    public abstract void release();
}
