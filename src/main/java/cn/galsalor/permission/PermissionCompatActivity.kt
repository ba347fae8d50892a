/*
 * Base activity that routes permission results for its fixed request code to PermissionHelper,
 * with itself as the listener.
 */
package cn.galsalor.permission

import android.support.v7.app.AppCompatActivity

abstract class PermissionCompatActivity : AppCompatActivity(), PermissionListener {

    companion object {
        var permissionRequestCode = 10
            private set
    }

    /**
     * Results with any other request code are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            PermissionHelper.dispatchResult(this, permissions, grantResults)
        }
    }
}
