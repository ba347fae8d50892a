/*
 * Builds the evaluation dialog content for an Anko alert; the builder itself is the init lambda,
 * so invoke only forwards to buildDialog. It inflates the layout, hands the rating bar and comment
 * field to the activity, and attaches the submit, cancel and close listeners. Each listener reads
 * this builder's teacherComment to choose its branch. A null teacherComment gives an empty rating
 * and the student prompt; otherwise the saved comment and stars are filled in.
 */
package cn.galsalor.classinsdk.classroom

import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.model.TeacherCommment
import cn.galsalor.classinsdk.classroom.widget.RatingBar
import org.jetbrains.anko.AlertBuilder

/**
 *
 * 评教的弹框对应的Builder
 */

internal class EvaluateDialogBuilder(val activity: EvaluateActivity, val teacherComment: TeacherCommment?) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(receiver: AlertBuilder<DialogInterface>) {
        buildDialog(receiver)
    }

    fun buildDialog(receiver: AlertBuilder<DialogInterface>) {
        val contentView = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_evaluate, null)
        EvaluateActivity.setRatingBar(activity, contentView.findViewById(R.id.rb_evaluate))
        EvaluateActivity.setCommentEdit(activity, contentView.findViewById<EditText>(R.id.et_evaluate))
        //提交评价按钮
        contentView.findViewById<Button>(R.id.btn_dialog_ok)!!.setOnClickListener(DialogSubmitListener(this, contentView))
        //关闭按钮
        contentView.findViewById<Button>(R.id.btn_dialog_cancel)!!.setOnClickListener(DialogCancelListener(this))
        //关闭图标
        contentView.findViewById<ImageView>(R.id.iv_evaluate_close)!!.setOnClickListener(DialogCloseListener(this))
        if (teacherComment == null) {
            // Starting at zero stars forces the user to pick a rating, since submit rejects any
            // rating of 0 or less.
            contentView.findViewById<RatingBar>(R.id.rb_evaluate)!!.setStar(0f)
            contentView.findViewById<TextView>(R.id.tv_please_evaluate_who)!!.setText(R.string.class_evaluate_who_student)
        } else {
            if (!TextUtils.isEmpty(teacherComment.comment)) {
                contentView.findViewById<EditText>(R.id.et_evaluate)!!.setText(teacherComment.comment)
            }
            // A saved starNum of 3 shows three stars, while a saved 0 still blocks submit until
            // the user changes it.
            contentView.findViewById<RatingBar>(R.id.rb_evaluate)!!.setStar(teacherComment
                    .starNum.toFloat())
            contentView.findViewById<TextView>(R.id.tv_please_evaluate_who)!!.setText(R.string.class_evaluate_who_teacher)
        }
        receiver.customView = contentView

        // Back presses and outside touches cannot close the dialog, so it ends only through the
        // three buttons.
        receiver.isCancelable = false

    }
}
