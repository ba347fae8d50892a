/*
 * Builds the quit confirmation. OK exits the room with code 0, the same call that ExitRoomAction
 * makes.
 */
package cn.galsalor.classinsdk.classroom

import android.content.DialogInterface
import cn.galsalor.classinsdk.R
import org.jetbrains.anko.AlertBuilder

 internal class QuitConfirmDialogBuilder(private val activity: ClassRoomActivity) : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(p1: AlertBuilder<out DialogInterface>) {
        buildQuitDialog(p1)
    }

    private fun buildQuitDialog(alertBuilder: AlertBuilder<out DialogInterface>) {
        alertBuilder.run {
            messageResource = R.string.Is_it_sure_to_quit_the_classroom
            positiveButton(android.R.string.ok) { activity.exitClassRoom(0) }
            // NoOpDialogClickListener runs no code, so cancelling leaves the room as it is.
            negativeButton(android.R.string.cancel, NoOpDialogClickListener)
        }
    }
}
