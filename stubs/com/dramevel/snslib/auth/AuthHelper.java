/* Stand-in for the third-party sign-in library com.dramevel.snslib (WeChat, QQ, Weibo) (outside code, not served): a plain replacement with only the members this app calls. No third-party client exists here, so no sign-in completes. */
package com.dramevel.snslib.auth;

import android.content.Intent;

import com.dramevel.snslib.util.AuthPlatFrom;

/** The authorization used when binding an account; handleResultData takes the QQ result. */
public class AuthHelper extends SnsAuthHelper {
    public AuthHelper(AuthPlatFrom platform) {
        super(platform);
    }

    public void handleResultData(Intent data) {
        handleAuthResult(data);
    }
}
