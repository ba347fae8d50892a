/* Stand-in for the third-party sign-in library com.dramevel.snslib (WeChat, QQ, Weibo) (outside code, not served): a plain replacement with only the members this app calls. No third-party client exists here, so no sign-in completes. */
package com.dramevel.snslib.auth;

import com.dramevel.snslib.util.AuthPlatFrom;

public class AuthHelperFactory {
    public static AuthHelper create(AuthPlatFrom platform) {
        return new AuthHelper(platform);
    }
}
