/*
 * Sets the given ImageView to GONE when its animation ends. The start, cancel and repeat callbacks
 * do nothing.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import android.animation.Animator
import android.view.View
import android.widget.ImageView

class HideViewOnAnimationEndListener internal constructor(private val view: ImageView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        //隐藏自定义动画
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
