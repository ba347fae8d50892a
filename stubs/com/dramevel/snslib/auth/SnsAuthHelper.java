/* Stand-in for the third-party sign-in library com.dramevel.snslib (WeChat, QQ, Weibo) (outside code, not served): a plain replacement with only the members this app calls. No third-party client exists here, so no sign-in completes. */
package com.dramevel.snslib.auth;

import android.app.Activity;
import android.content.Intent;

import com.dramevel.snslib.util.AuthPlatFrom;

import java.util.HashMap;
import java.util.Map;

/**
 * Authorization on one platform. Without the platform's client the request ends at once with an
 * error carrying "error_message".
 */
public class SnsAuthHelper implements SnsAuth {
    private final AuthPlatFrom platform;
    private String appId;
    private String appKey;
    private String appSecret;
    private String redirectUrl;
    private Activity activity;
    private AuthStateListener stateListener;
    private final SsoHandler ssoHandler = new SsoHandler();

    public SnsAuthHelper(AuthPlatFrom platform) {
        this.platform = platform;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    @Override
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setStateListener(AuthStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void authorize(AuthListener listener) {
        if (stateListener != null) {
            stateListener.onStart();
        }
        Map<String, Object> resp = new HashMap<>();
        resp.put("error_message", platform + " client not available");
        listener.onError(resp, platform);
        if (stateListener != null) {
            stateListener.onFinish();
        }
    }

    public void handleAuthResult(Intent data) {
    }

    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }
}
