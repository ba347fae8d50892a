/*
 * Dialog callback that runs no code, used for buttons that should only close a dialog.
 */
package cn.galsalor.classinsdk.classroom

import android.content.DialogInterface

 internal object NoOpDialogClickListener: (DialogInterface) -> Unit {
    override fun invoke(p1: DialogInterface) {
        onDialogDismissed(p1)
    }

    private fun onDialogDismissed(d: DialogInterface) {
        //Just leave the space
    }
}
