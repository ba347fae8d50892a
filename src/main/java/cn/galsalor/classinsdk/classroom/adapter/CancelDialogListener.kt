/*
 * Dismisses the evaluation dialog on cancel without saving the input, after VdsAgent records the
 * click; dialogRef must already be assigned.
 */
package cn.galsalor.classinsdk.classroom.adapter

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class CancelDialogListener(private val dialogBuilder: EvaluateDialogBuilder) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        dialogBuilder.dialogRef.dismiss()
    }
}
