/*
 * Builds an alert that cannot be cancelled; its only button exits the room with code 3.
 */
package cn.galsalor.classinsdk.classroom

import android.content.DialogInterface
import cn.galsalor.classinsdk.R
import org.jetbrains.anko.AlertBuilder

 internal class RemoveRoomDialogBuilder(private val activity: ClassRoomActivity,private val title:String) : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(p1: AlertBuilder<out DialogInterface>) {
        buildRemoveDialog(p1)
    }

    private fun buildRemoveDialog(alertBuilder: AlertBuilder<out DialogInterface>) {
        alertBuilder.run {
            title = activity.getString(R.string.class_room_remove_title)
            // Inside run, a bare title resolves to the builder's property, so reaching the
            // constructor parameter needs the qualified this.
            message = this@RemoveRoomDialogBuilder.title
            isCancelable = false
            positiveButton(android.R.string.ok) { activity.exitClassRoom(3) }
        }
    }
}
