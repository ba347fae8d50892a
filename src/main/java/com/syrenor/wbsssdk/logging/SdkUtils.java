package com.syrenor.wbsssdk.logging;

import android.os.Environment;

import com.syrenor.wbsssdk.ECWBSSError;

/**
 * Small helpers of the whiteboard SDK.
 */
public class SdkUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Wraps a result code of the whiteboard engine; 0 is success. */
    public static ECWBSSError errorFromCode(int code) {
        return new ECWBSSError(code, code == 0 ? "success" : "whiteboard error " + code);
    }
}
