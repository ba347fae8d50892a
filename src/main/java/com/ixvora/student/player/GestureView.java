/*
 * Base for the centred icon-and-percent overlays shown during gestures. The view starts GONE; show
 * fades it in once, then pushes back a hide scheduled 1800 ms ahead on the main handler, so
 * repeated show calls keep it up until the calls stop. Subclasses supply the icon and the text
 * offset.
 */
package com.ixvora.student.player;

import android.animation.Animator;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvora.student.R;

public abstract class GestureView extends FrameLayout {
    protected ImageView iconView;
    protected TextView percentText;
    private Animator animator;
    private boolean visible;
    private Runnable hideRunnable;

    public GestureView(Context context) {
        super(context);
        animator = null;
        hideRunnable = new Runnable() {
            public void run() {
                GestureView.this.hide();
            }
        };
        // initViews calls getIcon and getTextMarginTop from this constructor, before any subclass
        // constructor body runs, so their implementations must not rely on subclass fields.
        initViews();
    }

    private void initViews() {
        final Context context = getContext();
        iconView = new ImageView(context);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.x76), getResources().getDimensionPixelSize(R.dimen.x93));
        params.gravity = 17;
        iconView.setLayoutParams(params);
        iconView.setImageResource(getIcon());
        this.addView(iconView);
        percentText = new TextView(context);
        final FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-2, -2);
        textParams.gravity = 17;
        textParams.topMargin = getTextMarginTop();
        percentText.setLayoutParams(textParams);
        percentText.setTextColor(-1);
        percentText.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.x12));
        this.addView(percentText);
        setVisibility(GONE);
    }

    protected abstract int getIcon();

    protected abstract int getTextMarginTop();

    public void scheduleHide() {
        // Removing the pending hide first keeps only one queued, so the delay counts from the
        // latest call.
        MainHandlerHolder.getMainHandler().removeCallbacks(hideRunnable);
        MainHandlerHolder.getMainHandler().postDelayed(hideRunnable, 1800L);
    }

    public final void show() {
        // The visible flag stops a second fade-in from restarting while the overlay is already up.
        if (!visible) {
            animateIn();
            visible = true;
        }
        scheduleHide();
    }

    public final void hide() {
        if (visible) {
            animateOut();
            visible = false;
        }
    }

    public void animateIn() {
        // Ending the running animation first keeps a fade-in and a fade-out from running at once
        // on this view.
        if (animator != null) {
            animator.end();
        }
        animator = ViewAnimations.fadeIn(this);
    }

    public void animateOut() {
        if (animator != null) {
            animator.end();
        }
        animator = ViewAnimations.fadeOut(this);
    }
}
