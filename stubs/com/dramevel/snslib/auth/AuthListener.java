/* Stand-in for the third-party sign-in library com.dramevel.snslib (WeChat, QQ, Weibo) (outside code, not served): a plain replacement with only the members this app calls. No third-party client exists here, so no sign-in completes. */
package com.dramevel.snslib.auth;

import com.dramevel.snslib.util.AuthPlatFrom;

import java.util.Map;

public interface AuthListener {
    void onComplete(Map<String, Object> resp, AuthPlatFrom platForm);

    void onError(Map<String, Object> resp, AuthPlatFrom platForm);

    void onCancel();
}
