/*
 * Click handler that toggles the owner's classify layout. A GONE layout is made visible before its
 * show animation runs, while any other state is only asked to animate out.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class ToggleClickListener(private val owner: ClassroomPanel) :View.OnClickListener{
    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this,v)
        val container = owner.classifyLayout!!
        // Only GONE counts as hidden, so an INVISIBLE layout takes the hide branch. Visibility is
        // set first so the show animation plays on a visible view.
        if (container.visibility == View.GONE) {
            container.visibility = View.VISIBLE
            owner.animateShow()
        } else {
            // This branch leaves visibility unchanged itself; hiding is left to animateHide.
            owner.animateHide()
        }
    }

}
