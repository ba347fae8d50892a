/*
 * Wraps an ObjectAnimator in a Runnable so that posting or running it starts the animation.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import android.animation.ObjectAnimator

class AnimatorStarter( private val animator: ObjectAnimator) : Runnable {
    override fun run() {
        animator.start()
    }
}
