package com.syrenor.sdk.core.base.im;

/**
 * Text checks of the chat code.
 */
public class ImUtils {

    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
