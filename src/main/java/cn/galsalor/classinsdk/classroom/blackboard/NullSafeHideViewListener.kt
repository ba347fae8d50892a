/*
 * Gives the same hide-on-end behaviour for a view that may be null. With a null view, every
 * callback does nothing; otherwise the view becomes GONE at animation end.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import android.animation.Animator
import android.view.View
import android.widget.ImageView

class NullSafeHideViewListener internal constructor(private val view: ImageView?) : Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) {
            view?.visibility = View.GONE
        }

        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}
    }
