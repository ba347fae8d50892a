/*
 * Checks, requests and resolves runtime permissions using the request code from
 * PermissionCompatActivity, so results come back to its onRequestPermissionsResult.
 */
package cn.galsalor.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat

object PermissionHelper {

    /**
     * A null or empty array counts as granted; otherwise returns false at the first denied
     * permission.
     */
    fun hasPermissions(activity: Activity, permissions: Array<out String>?): Boolean {
        return if (null != permissions && 0 != permissions.size) {
            for (permission in permissions) {
                if (PackageManager.PERMISSION_DENIED == ActivityCompat.checkSelfPermission(activity, permission)) {
                    return false
                }
            }
            true
        } else {
            true
        }
    }

    fun requestPermissions(activity: Activity, permissions: Array<out String>) {
        ActivityCompat.requestPermissions(activity,
                permissions, PermissionCompatActivity.permissionRequestCode)

    }

    /**
     * Calls onGranted only if no result is denied, e.g. results [GRANTED, DENIED] call onDenied;
     * an empty array calls onGranted. Results are read by permission index, so they must be at
     * least as long.
     */
    fun dispatchResult(listener: PermissionListener, permissions: Array<out String>, results: IntArray) {
        var flag = true
        for (i in permissions.indices) {
            if (results[i] == PackageManager.PERMISSION_DENIED) {
                flag = false
            }
        }

        if (flag) {
            listener.onGranted(permissions)
        } else {
            listener.onDenied(permissions)
        }
    }
}
