/*
 * An animator listener tied to one EEOLiveView that writes the view's shared lastBounds field
 * across the life of an animation. It logs through EOLogger using the view's tag at start and at
 * end. At end it logs the layout position the view actually reached, not the stored rectangle.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;

import cn.galsalor.classin.logger.EOLogger;

/**
 * Keeps the bounds given at construction in liveView.lastBounds for as long as the animation
 * runs.
 */
class LiveViewAnimListener extends AnimatorListenerAdapter {
    final int bottom;
    final EEOLiveView liveView;
    final int left;
    final int right;
    final int top;

    LiveViewAnimListener(EEOLiveView eEOLiveView, int left, int top, int right, int bottom) {
        this.liveView = eEOLiveView;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
        EOLogger.d(this.liveView.tag, "start anim layout");
        // A new Rect is built on each start, so a restarted animation sets the field again with
        // the same bounds.
        this.liveView.lastBounds = new Rect(this.left, this.top, this.right, this.bottom);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        // The coordinates are read from the view itself, so they show where layout actually placed
        // it after the final frame.
        EOLogger.d(this.liveView.tag, "end anim layout {left:%d,top:%d,right:%d,bottom:%d}", Integer.valueOf(this.liveView.getLeft()), Integer.valueOf(this.liveView.getTop()), Integer.valueOf(this.liveView.getRight()), Integer.valueOf(this.liveView.getBottom()));
        // Animator calls onAnimationEnd after a cancel as well, so the field is cleared whether
        // the animation finishes or is cancelled.
        this.liveView.lastBounds = null;
    }
}
