/*
 * Fills an Anko alert builder with the permission title and message. The OK button hands this
 * builder to PermissionRetryClickListener, and Cancel finishes the classroom activity. Because the
 * class implements the function type, an instance can be passed directly where Anko expects a
 * builder block.
 */
package cn.galsalor.classinsdk.classroom

import android.content.DialogInterface
import cn.galsalor.classinsdk.R
import org.jetbrains.anko.AlertBuilder

class PermissionDialogBuilder(val activity: ClassRoomActivity) : (AlertBuilder<out DialogInterface>) -> Unit {
    fun configure(builder: AlertBuilder<out DialogInterface>) {
        builder.messageResource = R.string.permission_content
        builder.titleResource = R.string.permission_title
        builder.positiveButton(android.R.string.ok, PermissionRetryClickListener(this))
        builder.negativeButton(android.R.string.cancel){
            activity.finish()
        }
    }

    override fun invoke(builder: AlertBuilder<out DialogInterface>) = configure(builder)
}
