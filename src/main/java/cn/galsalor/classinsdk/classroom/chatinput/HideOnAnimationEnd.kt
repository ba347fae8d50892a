/*
 * Animator listener that sets the owner's classify layout to GONE when an animation ends; the
 * other callbacks do nothing.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import android.animation.Animator
import android.view.View

class HideOnAnimationEnd(private val owner: ClassroomPanel) :Animator.AnimatorListener{
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // The !! throws if classifyLayout is null at the moment the animation ends.
        owner.classifyLayout!!.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
