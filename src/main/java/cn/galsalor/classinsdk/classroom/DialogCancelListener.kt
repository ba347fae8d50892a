/*
 * Handles the cancel button: with no teacher comment it only dismisses the dialog, and with one it
 * finishes the whole activity.
 */
package cn.galsalor.classinsdk.classroom

import android.view.View

/**
 * 点击评价弹框上关闭的对应监听
 */
internal class DialogCancelListener(private val dialogBuilder: EvaluateDialogBuilder) : View.OnClickListener {

    override fun onClick(v: View) {
        if (dialogBuilder.teacherComment == null) {
            dialogBuilder.activity.dialog.dismiss()
        } else {
            dialogBuilder.activity.finish()
        }
    }
}
