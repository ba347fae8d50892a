// Stand-in for the Anko commons library (org.jetbrains.anko), which no registry here serves.
// The dialog helpers the project calls on a Context.
package org.jetbrains.anko

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
        AndroidAlertBuilder(this).apply { init() }

@Suppress("DEPRECATION")
fun Context.indeterminateProgressDialog(message: Int? = null, title: Int? = null,
                                        init: (ProgressDialog.() -> Unit)? = null): ProgressDialog =
        ProgressDialog(this).apply {
            isIndeterminate = true
            if (message != null) setMessage(getString(message))
            if (title != null) setTitle(title)
            init?.invoke(this)
            show()
        }
