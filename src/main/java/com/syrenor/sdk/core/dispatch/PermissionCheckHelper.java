package com.syrenor.sdk.core.dispatch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Permissions the SDK needs: network is required, the media ones are asked for when an
 * activity is at hand.
 */
public class PermissionCheckHelper {

    private static final String[] MEDIA_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
    };

    /** Throws when the app may not use the network. */
    public static void checkPermissions(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("ECSDK needs permission " + Manifest.permission.INTERNET);
        }
    }

    public static void requestPermissions(Context context) {
        if (Build.VERSION.SDK_INT < 23 || !(context instanceof Activity)) {
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : MEDIA_PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), 0);
        }
    }
}
