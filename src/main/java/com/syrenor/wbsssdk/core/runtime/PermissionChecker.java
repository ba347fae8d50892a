/*
 * Verifies that the app's manifest declares the permissions this SDK needs. It does not check
 * whether they were granted at runtime. checkRequired reads the package's requested permissions
 * from PackageManager and puts them in a lookup map. It then collects each required permission not
 * found and throws one RuntimeException naming all the missing ones.
 */
package com.syrenor.wbsssdk.core.runtime;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.syrenor.wbsssdk.logging.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PermissionChecker {

    private static final String TAG = Logger.tagFor(PermissionChecker.class);

    // Permissions required
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // Audio permissions
    private static final String[] audioPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };

    // Camera permissions
    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };


    /**
     * Checks that the app's manifest requests the permissions this SDK requires,
     * throwing if any of them is missing.
     *
     * @param context
     */
    public static void checkRequired(Context context) throws Exception {
        checkPermissions(context, requiredPermissions);
    }

    private static void checkPermissions(Context context, String[] permissionsList) throws Exception {
        // getPackageInfo can throw NameNotFoundException, which propagates through the throws
        // Exception clause.
        PackageInfo packageInfo = queryPackageInfo(context);

        // Convert to a map
        Map<String, Boolean> permissionsMap = new HashMap<>(packageInfo.requestedPermissions != null ? packageInfo.requestedPermissions.length : 0);
        if (packageInfo.requestedPermissions != null) {
            for (String reqPermission : packageInfo.requestedPermissions) {
                permissionsMap.put(reqPermission, true);
            }
        }

        // Check if required permissions were asked to AndroidManifest
        List<String> missingPermissions = new LinkedList<>();
        // Example: a manifest listing only INTERNET and ACCESS_NETWORK_STATE yields
        // ACCESS_WIFI_STATE and WRITE_EXTERNAL_STORAGE, in the order of the checked array.
        for (String permission : permissionsList) {
            if (!permissionsMap.containsKey(permission)) {
                missingPermissions.add(permission);
            }
        }

        if (!missingPermissions.isEmpty()) {
            // Tell which are missing
            StringBuilder builder = new StringBuilder("Your app is missing the following required permissions:");
            for (String permission : missingPermissions) {
                builder.append(' ').append(permission);
            }
            // Being unchecked, this is thrown even to callers that catch nothing.
            throw new RuntimeException(builder.toString());
        }
    }

    private static PackageInfo queryPackageInfo(Context context) throws Exception {
        // Request permissions list to AndroidManifest
        return context.getPackageManager().getPackageInfo(
                context.getPackageName(),
                PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES
        );
    }

}
