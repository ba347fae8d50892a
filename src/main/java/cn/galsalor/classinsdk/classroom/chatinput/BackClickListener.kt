/*
 * Click handler that reports the click to the analytics agent, then runs the page's window.back()
 * script in the owner's web view.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class BackClickListener(private val owner: ClassroomPanel):View.OnClickListener {
    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this,v)
        // The null callback means any result the script returns is ignored.
        owner.webView.evaluateJavascript("window.back()", null)
    }
}
