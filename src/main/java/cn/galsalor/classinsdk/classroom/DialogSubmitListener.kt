/*
 * Validates and dispatches the evaluation on submit. A rating of zero or less shows a toast and
 * leaves the dialog open. Otherwise the null-comment path applies the evaluation and dismisses the
 * dialog, while the teacher path calls triggerSubmit.
 */
package cn.galsalor.classinsdk.classroom

import android.view.View
import android.widget.Toast
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.widget.RatingBar

/**
 * 点击评价弹框上提交之后的对应监听
 */
internal class DialogSubmitListener(private val dialogBuilder: EvaluateDialogBuilder, private val dialogView: View) : View.OnClickListener {
    override fun onClick(v: View) {
        val ratingBar = dialogView.findViewById<RatingBar>(R.id.rb_evaluate)!!
        if (ratingBar.rating <= 0) {
            val message = dialogBuilder.activity.getString(R.string.class_evaluate_please_score)
            Toast.makeText(dialogBuilder.activity, message,
                    Toast.LENGTH_SHORT).show()
        } else {
            if (dialogBuilder.teacherComment == null) {
                EvaluateActivity.triggerApply(dialogBuilder.activity)
                dialogBuilder.activity.dialog.dismiss()
            } else {
                // There is no dismiss here, so the dialog is still showing when triggerSubmit
                // returns.
                EvaluateActivity.triggerSubmit(dialogBuilder.activity)
            }
        }

    }
}
