/*
 * Animator listener that makes a content view VISIBLE only once its animation has ended, the
 * mirror of HideOnAnimationEnd, which sets GONE at the same point.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowOnAnimationEnd extends AnimatorListenerAdapter {
        final View contentView;
        final DocumentFloatingLayerView owner;

        ShowOnAnimationEnd(DocumentFloatingLayerView owner, View contentView) {
            super();
            this.owner = owner;
            this.contentView = contentView;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The adapter's default end handling runs before the visibility change.
            super.onAnimationEnd(animation);
            contentView.setVisibility(View.VISIBLE);
        }
    }
