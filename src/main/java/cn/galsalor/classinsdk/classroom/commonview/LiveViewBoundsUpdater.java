/*
 * Per-frame listener for a ValueAnimator whose animated value is a Rect. On each frame it resizes
 * and moves an EEOLiveView inside a FrameLayout parent so the view matches that rectangle.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.widget.FrameLayout;

import cn.galsalor.classin.logger.EOLogger;

class LiveViewBoundsUpdater implements ValueAnimator.AnimatorUpdateListener {
    final EEOLiveView liveView;

    LiveViewBoundsUpdater(EEOLiveView eEOLiveView) {
        this.liveView = eEOLiveView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Rect values, and the view's layout params must be
        // FrameLayout.LayoutParams. Otherwise the casts throw ClassCastException.
        Rect bounds = (Rect) animation.getAnimatedValue();
        EOLogger.d(this.liveView.tag, "anim value {left:%d,top:%d,right:%d,bottom:%d}", Integer.valueOf(bounds.left), Integer.valueOf(bounds.top), Integer.valueOf(bounds.right), Integer.valueOf(bounds.bottom));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.liveView.getLayoutParams();
        // For example, Rect(10, 20, 110, 80) gives width 100, height 60, left margin 10 and top
        // margin 20.
        params.width = bounds.right - bounds.left;
        params.height = bounds.bottom - bounds.top;
        // The right and bottom margins are zeroed, so position comes only from the left and top
        // margins.
        params.setMargins(bounds.left, bounds.top, 0, 0);
        // Reassigning the params requests a new layout on every frame.
        this.liveView.setLayoutParams(params);
    }
}
