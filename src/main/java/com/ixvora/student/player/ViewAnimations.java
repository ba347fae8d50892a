/*
 * Static helpers that start 250 ms decelerating ObjectAnimator animations on a view's translationY
 * or alpha and return the running animator so callers can end it early. Slide-ins and fadeIn make
 * the view VISIBLE right after starting; slide-outs and fadeOut attach HideOnEndListener, so the
 * view turns GONE when the animation ends, including when end() is called. ScreenController keeps
 * the returned animators for that purpose.
 */
package com.ixvora.student.player;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 动画
 */
public class ViewAnimations {

    /**
     * A view not yet laid out reports height 0, so the display height is used instead and a first
     * slide-in still starts fully off screen rather than at rest.
     */
    private static int getViewHeight(View view) {
        int height = view.getHeight();
        if (height == 0) {
            height = view.getContext().getResources().getDisplayMetrics().heightPixels;
        }
        return height;
    }

    /**
     * Used by MediaController
     */
    public static ValueAnimator slideUpIn(View view) {

        // Starts one view height below its resting place and rises to 0; slideDownIn uses the
        // negative height to come from above.
        final float start = getViewHeight(view);
        final float end = 0;

        final ValueAnimator animator = ObjectAnimator.ofFloat(view,
                "translationY", start, end);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(250);
        // Invalidates the view on every frame so each translation step is redrawn.
        animator.addUpdateListener(new ViewInvalidator(view));
        // The animator is started before the view is made visible, so the first drawn frame
        // already has the off-screen offset.
        animator.start();
        view.setVisibility(View.VISIBLE);

        return animator;
    }

    /**
     * Used by StatusBar
     */
    public static ValueAnimator slideDownIn(View view) {
        final float start = -getViewHeight(view);
        final float end = 0;

        final ValueAnimator animator = ObjectAnimator.ofFloat(view,
                "translationY", start, end);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(250);
        animator.addUpdateListener(new ViewInvalidator(view));
        animator.start();
        view.setVisibility(View.VISIBLE);

        return animator;
    }

    /**
     * Used by MediaController
     */
    public static Animator slideOutDown(View view) {

        final float start = 0;
        // No height fallback here: an unmeasured view gives 0, so nothing moves and only the GONE
        // at the end takes effect.
        final float end = view.getHeight();

        final Animator animator = ObjectAnimator.ofFloat(view,
                "translationY", start, end);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(250);
        animator.addListener(new HideOnEndListener(view));
        animator.start();

        return animator;
    }

    /**
     * Used by StatusBar
     */
    public static Animator slideOutUp(View view) {

        final float start = 0;
        final float end = -view.getHeight();

        final Animator animator = ObjectAnimator.ofFloat(view,
                "translationY", start, end);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(250);
        animator.addListener(new HideOnEndListener(view));
        animator.start();

        return animator;
    }

    public static Animator fadeIn(View view) {

        final float start = 0.0f;
        // Fades to 0.9 rather than full opacity; fadeOut starts from the same 0.9.
        final float end = 0.9f;

        final Animator animator = ObjectAnimator.ofFloat(view, "alpha",
                start, end);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(250);
        animator.start();
        view.setVisibility(View.VISIBLE);

        return animator;
    }

    public static Animator fadeOut(View view) {

        final float start = 0.9f;
        final float end = 0.0f;

        final Animator animator = ObjectAnimator.ofFloat(view, "alpha",
                start, end);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(250);
        animator.addListener(new HideOnEndListener(view));
        animator.start();

        return animator;

    }


    public static class ViewInvalidator implements ValueAnimator.AnimatorUpdateListener {
        private View view;

        public ViewInvalidator(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * Hides the given view once its slide or fade out has ended.
     */
    public static class HideOnEndListener extends android.animation.AnimatorListenerAdapter {
        private View view;

        public HideOnEndListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Fires on normal completion and on end(), so ending an animator early hides the view
            // immediately.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

}
