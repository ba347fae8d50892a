package com.syrenor.sdk.core.dispatch;

import android.os.Build;

/**
 * Android version checks.
 */
public class SdkVersion {

    public static boolean isSdkAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
