/*
 * On OK, reads the dialog's rating and comment text and writes them into the StudentComment of the
 * click listener that opened the dialog. It then redraws the whole list and dismisses the dialog.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.view.View
import android.widget.EditText
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.widget.RatingBar
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class ConfirmEvaluateListener(private val dialogBuilder: EvaluateDialogBuilder, private val viewRef: View) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        //评分
        val rating = viewRef.findViewById<RatingBar>(R.id.rb_evaluate)!!
        //留评语 comment
        val comment = viewRef.findViewById<EditText>(R.id.et_evaluate)!!
        // toInt truncates, so a rating of 4.5 stores 4.
        dialogBuilder.owner.comment.starNum= rating.rating.toInt()
        dialogBuilder.owner.comment.comment= comment.text.toString()
        // A full redraw lets the row show the new stars, text and comment background.
        dialogBuilder.owner.owner.notifyDataSetChanged()
        dialogBuilder.dialogRef.dismiss()
    }
}
