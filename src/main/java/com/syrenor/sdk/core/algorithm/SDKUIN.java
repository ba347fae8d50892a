package com.syrenor.sdk.core.algorithm;

/**
 * The numeric id (uin) of an account: a stable hash of the user id, never 0 for a non-empty id.
 */
public class SDKUIN {

    public static int parseSDKUIN(String userId) {
        if (userId == null || userId.length() == 0) {
            return 0;
        }
        int uin = userId.hashCode() & 0x7fffffff;
        return uin == 0 ? 1 : uin;
    }
}
