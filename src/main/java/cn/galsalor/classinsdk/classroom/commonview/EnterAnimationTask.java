/*
 * A Runnable that AnimatedPopupWindow posts to the popup's content view. It starts the enter
 * animator on a later pass, after showAtAnchor has returned.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import android.animation.Animator;

class EnterAnimationTask implements Runnable {
    final Animator animator;
    final AnimatedPopupWindow popup;

    EnterAnimationTask(AnimatedPopupWindow popup, Animator animator) {
        this.popup = popup;
        this.animator = animator;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.animator.start();
    }
}
