/*
 * At the end of a resize animation, clears relocated and applies the final animated Rect as the
 * view's frame layout size and top-left margins. It creates layout params when the view has none.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.widget.FrameLayout;

class DocumentViewResizeEndListener extends AnimatorListenerAdapter {
    final DocumentView target;

    DocumentViewResizeEndListener(DocumentView documentView) {
        super();

        this.target = documentView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        target.relocated = false;
        if ((animation != null) && animation instanceof ValueAnimator) {
            Rect rectF = (Rect) ((ValueAnimator) animation).getAnimatedValue();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(rectF.right - rectF.left, rectF.bottom - rectF.top);
            }
            // Unlike the per-frame updater, the full width and height are used here, so the view
            // ends exactly on the rect; for example, Rect(10,20,110,220) gives 100 by 200 at
            // margins 10, 20.
            layoutParams.width = rectF.right - rectF.left;
            layoutParams.height = rectF.bottom - rectF.top;
            layoutParams.setMargins(rectF.left, rectF.top, 0, 0);
            target.setLayoutParams(layoutParams);
        }
    }
}
