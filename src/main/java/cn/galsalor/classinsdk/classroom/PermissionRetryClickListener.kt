/*
 * Dialog click callback that requests permissions again when a retry is chosen.
 */
package cn.galsalor.classinsdk.classroom

import android.content.DialogInterface
import cn.galsalor.permission.PermissionHelper

 internal class PermissionRetryClickListener(private val parent: PermissionDialogBuilder) : (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        onPermissionRetry(p1)
    }

    /**
     * Requests activity.requiredPermissions again, reaching the activity through the parent builder.
     */
    private fun onPermissionRetry(d: DialogInterface) {
        // The dialog passed in is unused; only the parent's activity and its requiredPermissions
        // feed the request.
        val activity = parent.activity
        PermissionHelper.requestPermissions(
                activity,
                activity.requiredPermissions
        )
    }
}
