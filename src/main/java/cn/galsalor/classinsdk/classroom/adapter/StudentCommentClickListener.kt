/*
 * Opens an evaluation dialog when a student comment row is tapped, using the Anko alert builder on
 * the owning adapter's context.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.content.DialogInterface
import android.view.View

import cn.galsalor.classinsdk.classroom.model.StudentComment

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.alert

internal class StudentCommentClickListener(val owner:StudentCommentAdapter,val comment: StudentComment):View.OnClickListener{
    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
//点击弹出评语对话框，对话框引用交给对话框内容使用
        val dialogBuilder = EvaluateDialogBuilder(this)
        // alert receives the builder before show() runs, so dialogRef is set only after the dialog
        // has been built and displayed.
        dialogBuilder.dialogRef = owner.context.alert(dialogBuilder).show()
    }


}
