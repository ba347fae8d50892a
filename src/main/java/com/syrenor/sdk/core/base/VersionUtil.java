package com.syrenor.sdk.core.base;

import android.os.Build;

public class VersionUtil {
    /**
     * Determine whether the SDK version is greater than or equal to the specified sdk version
     *
     * @param sdkVersion SDK version.
     * @return is returned when the current version > = the specified version, true, otherwise false
     */
    public static boolean isSdkAtLeast(final int sdkVersion) {
        // Compares against the running device's API level; passing 16 on API 16 gives true.
        return Build.VERSION.SDK_INT >= sdkVersion;
    }
}
