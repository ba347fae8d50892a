/*
 * Animator callback for a popup's exit animation: when the animation ends, the popup is closed
 * through the static dismissWithoutAnimation of AnimatedPopupWindow.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the popup once its exit animation has run.
 */
class ExitAnimatorListener extends AnimatorListenerAdapter {

    final AnimatedPopupWindow popup;

    ExitAnimatorListener(AnimatedPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AnimatedPopupWindow.dismissWithoutAnimation(popup);
    }
}
