/*
 * A RelativeLayout that reports its own layout passes and its window attach and detach to optional
 * listeners set by the caller. onLayout passes on the new bounds after the normal layout has run.
 * Attach and detach call the matching listener method, and attaching also asks for window insets
 * to be applied again.
 */
package module.classroom.sxclive.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RelativelyoutSnack extends RelativeLayout {
    private OnLayoutChangeListener layoutChangeListener;
    /**
     * This is the class's own OnAttachStateChangeListener interface, and inside this class it
     * hides View's nested interface of the same name.
     */
    private OnAttachStateChangeListener attachStateListener;
    public RelativelyoutSnack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativelyoutSnack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on every layout pass, whether or not the bounds changed, and the bounds are relative to
     * the parent.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutChangeListener != null) {
            layoutChangeListener.onLayoutChanged(this, left, top, right, bottom);
        }
    }

    public interface OnLayoutChangeListener {
        public void onLayoutChanged(View layout, int left, int top, int right, int bottom);
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }

    public interface OnAttachStateChangeListener {
        public void onAttached(View view);

        public void onDetached(View view);
    }

    public void setOnAttachStateChangeListener(OnAttachStateChangeListener listener) {
        this.attachStateListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachStateListener != null) {
            attachStateListener.onAttached(this);
        }
        // Asks for insets to be dispatched again, so this newly attached view and its children
        // receive them.
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachStateListener != null) {
            attachStateListener.onDetached(this);
        }

    }
}
