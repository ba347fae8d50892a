/*
 * Fills an Anko alert builder with the permission prompt's title, message and two buttons, through
 * a private method that invoke calls.
 */
package cn.galsalor.classinsdk.classroom

import android.content.DialogInterface
import cn.galsalor.classinsdk.R
import cn.galsalor.permission.PermissionHelper
import org.jetbrains.anko.AlertBuilder

 /**
  * OK requests activity.requiredPermissions. Cancel finishes the activity, so the room is never entered
  * without a choice.
  */
 internal class PermissionDialogBuilder2(private val activity: ClassRoomActivity) : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(p1: AlertBuilder<out DialogInterface>) {
        buildPermissionDialog(p1)
    }

    /**
     * Both texts come from string resources, and the buttons use the platform's stock OK and
     * Cancel labels.
     */
    private fun buildPermissionDialog(alertBuilder: AlertBuilder<out DialogInterface>) {
        alertBuilder.run{
            messageResource = R.string.permission_content
            titleResource = R.string.permission_title
            positiveButton(android.R.string.ok) {
                PermissionHelper.requestPermissions(
                        activity,
                        activity.requiredPermissions
                )
            }

            negativeButton(android.R.string.cancel) {
                // This finishes the classroom screen itself, not just the dialog.
                activity.finish()
            }
        }
    }
}
