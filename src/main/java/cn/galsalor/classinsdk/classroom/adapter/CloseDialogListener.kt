/*
 * Dismisses the evaluation dialog from its close icon without saving the input; dialogRef must
 * already be assigned.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class CloseDialogListener(private val dialogBuilder: EvaluateDialogBuilder) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        dialogBuilder.dialogRef.dismiss()
    }
}
