package com.ixvora.student.utils;

import android.app.Activity;

import com.ixvora.student.BaseApplication;

/**
 * Whether a screen was brought back by the system after the process died, before the
 * application set itself up again (the database session K12App opens is then missing).
 */
public class ActivityUtils {

    public static boolean needsRestart(Activity activity) {
        return BaseApplication.getDaoSession() == null;
    }
}
