/*
 * On each animation frame, marks the view relocated and sets its frame layout size and top-left
 * margins from the animated Rect.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.widget.FrameLayout;

class DocumentViewResizeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DocumentView target;

    DocumentViewResizeUpdater(DocumentView documentView) {
        this.target = documentView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.relocated = true;
        Rect animatedRect = (Rect) animation.getAnimatedValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(animatedRect.right - animatedRect.left, animatedRect.bottom - animatedRect.top);
        }
        // Each frame's size is one pixel smaller than the rect; for example, Rect(10,20,110,220)
        // gives 99 by 199, and the end listener then applies the full 100 by 200.
        layoutParams.width = animatedRect.right - animatedRect.left - 1;
        layoutParams.height = animatedRect.bottom - animatedRect.top - 1;
        layoutParams.setMargins(animatedRect.left, animatedRect.top, 0, 0);
        target.setLayoutParams(layoutParams);
    }
}
