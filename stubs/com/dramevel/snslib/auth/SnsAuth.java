/* Stand-in for the third-party sign-in library com.dramevel.snslib (WeChat, QQ, Weibo) (outside code, not served): a plain replacement with only the members this app calls. No third-party client exists here, so no sign-in completes. */
package com.dramevel.snslib.auth;

import android.app.Activity;

/** One platform's authorization request. */
public interface SnsAuth {
    void setAppId(String appId);

    void setAppKey(String appKey);

    void setAppSecret(String appSecret);

    void setRedirectUrl(String redirectUrl);

    void setActivity(Activity activity);

    void setStateListener(AuthStateListener listener);

    void authorize(AuthListener listener);
}
