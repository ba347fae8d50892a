/*
 * Click handler that reports the click to the analytics agent, then dismisses the owning panel.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class DismissClickListener(private val owner: ClassroomPanel) :View.OnClickListener{
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this,v)
        owner.dismiss()
    }
}
