package cn.galsalor.classinsdk.classroom.util;

import android.text.TextUtils;

/**
 * 手机号打码：中间四位换成 *，如 13812345678 → 138****5678
 */
public class PhoneMasker {

    /**
     * Keeps the first digits and the last four; numbers shorter than eleven characters and empty
     * input are returned unchanged.
     */
    public static String mask(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            return mobile;
        }
        int start = mobile.length() - 8;
        return mobile.substring(0, start) + "****" + mobile.substring(start + 4);
    }

    public static String hideFourthMiddle(String mobile) {
        return mask(mobile);
    }
}
