/*
 * Handles the close icon exactly as the cancel button does: it dismisses the dialog when
 * teacherComment is null and otherwise finishes the activity.
 */
package cn.galsalor.classinsdk.classroom

import android.view.View

internal class DialogCloseListener(private val dialogBuilder: EvaluateDialogBuilder) : View.OnClickListener {

    override fun onClick(v: View) {//关闭图标按钮点击之后的效果
        if (dialogBuilder.teacherComment != null) {
            dialogBuilder.activity.finish()
        } else {
            dialogBuilder.activity.dialog.dismiss()
        }
    }

}
