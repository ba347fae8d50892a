/*
 * Moves and resizes a QuestionView on each animation frame by turning the frame's Rect into the
 * view's FrameLayout width, height and left and top margins. The view must sit in a FrameLayout
 * and the animator must produce Rect values.
 */
package cn.galsalor.classinsdk.classroom.widget;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.widget.FrameLayout;

class QuestionViewAnimator implements ValueAnimator.AnimatorUpdateListener {

    final QuestionView view;

    QuestionViewAnimator(QuestionView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Rect frame = (Rect) valueAnimator.getAnimatedValue();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();

        if (lp == null) {
            lp = new FrameLayout.LayoutParams(frame.right - frame.left, frame.bottom - frame.top);
        }

        // For Rect(10, 20, 110, 70) this gives width 100, height 50, leftMargin 10 and topMargin
        // 20.
        lp.width = frame.right - frame.left;
        lp.height = frame.bottom - frame.top;
        lp.leftMargin = frame.left;
        lp.topMargin = frame.top;

        view.setLayoutParams(lp);
    }
}
