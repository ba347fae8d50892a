/*
 * Builds the custom view of one student's evaluation dialog as an Anko AlertBuilder lambda; invoke
 * simply calls buildDialog. It inflates dialog_evaluate and fills the rating and comment from the
 * owner's StudentComment. It wires the close, cancel and OK listeners, all of which reach back
 * through this builder. dialogRef is lateinit and not assigned here, so whoever shows the dialog
 * must set it before a button is tapped, or reading it throws.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.util.StringUtils
import cn.galsalor.classinsdk.classroom.widget.RatingBar
import org.jetbrains.anko.AlertBuilder

internal class EvaluateDialogBuilder(val owner: StudentCommentClickListener) : (AlertBuilder<DialogInterface>) -> Unit {
    lateinit var dialogRef: DialogInterface
    fun buildDialog(builder: AlertBuilder<DialogInterface>) {

        // Inflated with no parent because the view goes into the builder's customView. The context
        // comes from the adapter through owner.owner.
        val view = LayoutInflater.from(owner.owner.context).inflate(R.layout.dialog_evaluate, null)
        view.findViewById<View>(R.id.rb_evaluate)!!.let {
            //评分初始值 starNum
            (it as RatingBar).setStar(owner.comment.starNum.toFloat())
        }
        view.findViewById<View>(R.id.tv_please_evaluate_who)!!.let {
            //你要评论的学生是谁 srcStudent
            (it as TextView).setText(R.string.class_evaluate_who_student_single)
        }

        //点击关闭的监听
        view.findViewById<View>(R.id.iv_evaluate_close)!!.setOnClickListener(CloseDialogListener(this))

        //班级评语 comment
        view.findViewById<View>(R.id.et_evaluate)!!.let {

            (it as EditText).setHint(R.string.class_evaluate_hint)
        }

        // A blank comment leaves the field empty so the hint set above stays visible.
        if (!StringUtils.isBlank(owner.comment.comment)) {
            view.findViewById<View>(R.id.et_evaluate)!!.let {
                (it as EditText).setText(owner.comment.comment)
            }
        }

        //取消监听
        view.findViewById<View>(R.id.btn_dialog_cancel)!!.setOnClickListener(CancelDialogListener(this))

        // The OK listener gets the inflated view so it reads the rating and text at tap time.
        view.findViewById<View>(R.id.btn_dialog_ok)!!.setOnClickListener(ConfirmEvaluateListener(this, view))
        builder.customView = view
    }

    override fun invoke(builder: AlertBuilder<DialogInterface>) {
        buildDialog(builder)
    }
}
