/* Stand-in for the GrowingIO analytics SDK (com.growingio): not the real library; it records nothing. */
package com.growingio.android.sdk.data;

import com.growingio.android.sdk.base.event.DiagnoseEvent;

/** Static subscriber run when the SDK starts. */
public class DiagnoseLog {
    public static void onDiagnoseEvent(DiagnoseEvent event) {
    }
}
