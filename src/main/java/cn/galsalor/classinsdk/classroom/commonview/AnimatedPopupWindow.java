/*
 * A popup window whose content layout, size and enter and exit animators all come from a
 * PopupDelegate given at construction. The constructor inflates the layout, passes the inflated
 * view to the delegate, and then sets size and touch behaviour. showAtAnchor shows the window and
 * posts the delegate's enter animator to the content view. dismiss runs the exit animator instead
 * of closing at once. The real close goes through superDismiss, which skips the overridden dismiss
 * so the exit animation is not created a second time.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

public class AnimatedPopupWindow extends RelativePopupWindow {
    private PopupDelegate delegate;

    public interface PopupDelegate {
        Animator createEnterAnimator(@NonNull View view);

        Animator createExitAnimator(@NonNull View view);

        int getHeight();

        int getPopupLayoutId();

        int getPopupWidth();

        void onPopupAttached(@NonNull AnimatedPopupWindow animatedPopupWindow, @NonNull View view);
    }

    public AnimatedPopupWindow(Context context, @NonNull PopupDelegate popupDelegate) {
        super(context);
        this.delegate = popupDelegate;
        setContentView(LayoutInflater.from(context).inflate(popupDelegate.getPopupLayoutId(), null));
        // The delegate gets the inflated content view before any size or touch settings are
        // applied, so it can bind its child views first.
        popupDelegate.onPopupAttached(this, getContentView());
        // A delegate width or height of 0 means WRAP_CONTENT (-2). For example, getPopupWidth() ==
        // 0 gives setWidth(-2), and 240 gives setWidth(240).
        setWidth(popupDelegate.getPopupWidth() == 0 ? -2 : popupDelegate.getPopupWidth());
        setHeight(popupDelegate.getHeight() != 0 ? popupDelegate.getHeight() : -2);
        setFocusable(true);
        setOutsideTouchable(true);
        // Colour 0 is fully transparent, so this background adds no visible fill behind the
        // inflated layout.
        setBackgroundDrawable(new ColorDrawable(0));
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up the platform window animation is turned off, so the delegate's
            // animators are the only visible transition.
            setAnimationStyle(0);
        }
    }

    // Lets the exit animation listener close the popup without running the exit animation again.
    static void dismissWithoutAnimation(AnimatedPopupWindow popup) {
        popup.superDismiss();
    }

    public void showWithDelegate(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        // Positions the popup with the delegate's declared height and width rather than a measured
        // size. This path starts no enter animator.
        super.showAligned(anchor, vertPos, horizPos, x, y, this.delegate.getHeight(), this.delegate.getPopupWidth());
    }

    @Override // android.widget.PopupWindow
    public void dismiss() {
        // When the delegate returns null, the else path closes the window immediately with no
        // animation.
        Animator exitAnimator = this.delegate.createExitAnimator(getContentView());
        if (exitAnimator != null) {
            exitAnimator.addListener(new ExitAnimatorListener(this));
            exitAnimator.start();
            return;
        }
        super.dismiss();
    }

    @Override // cn.galsalor.classinsdk.classroom.commonview.RelativePopupWindow
    public void showAtAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        super.showAtAnchor(anchor, vertPos, horizPos, x, y);
        startEnterAnimation();
    }

    private void startEnterAnimation() {
        Animator enterAnimator = this.delegate.createEnterAnimator(getContentView());
        if (enterAnimator != null) {
            // Posting defers the start to a later pass of the content view's message queue, after
            // the window has been shown.
            getContentView().post(new EnterAnimationTask(this, enterAnimator));
        }
    }

    /**
     * Calls PopupWindow's own dismiss directly, bypassing the animated override above.
     */
    private void superDismiss() {
        super.dismiss();
    }
}
