/*
 * Shows a custom snack view, inflated from a layout, over a screen's content frame; the
 * SnackManager singleton decides its lifetime. make() finds the content FrameLayout and inflates
 * the layout, and show() sets placement and asks the manager to show. The manager answers through
 * managerCallback, which posts MSG_SHOW or MSG_DISMISS to a main-looper Handler, so all view work
 * runs on the main thread. MSG_SHOW adds and fades in the view, then onShown() arms the timeout.
 * MSG_DISMISS fades it out, then onHidden() removes it. Fades are skipped when accessibility is
 * enabled.
 */
package module.classroom.sxclive.widget.notice;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import module.classroom.sxclive.R;
import module.classroom.sxclive.widget.RelativelyoutSnack;

public class Snack {

    /**
     * Shared by every Snack. The Snack travels as message.obj, and for MSG_DISMISS arg1 carries
     * the manager's dismiss event code.
     */
    static final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_SHOW:
                    ((Snack) message.obj).onViewAttached(((Snack) message.obj).snackView);
                    return true;
                case MSG_DISMISS:
                    ((Snack) message.obj).dismissSnack(message.arg1, ((Snack) message.obj).snackView);
                    return true;
            }
            return false;
        }
    });
    private static final int MSG_SHOW = 0;
    private static final int MSG_DISMISS = 1;
    private final Context context;
    private final ViewGroup parentView;
    /**
     * Root of the inflated layout. The layout's root element must be a RelativelyoutSnack, or the
     * cast in the constructor throws.
     */
    private RelativelyoutSnack snackView;
    private final AccessibilityManager accessibilityManager;
    private Callback2 callback;
    /**
     * Passed to SnackManager.show(). -2 means no timeout, -1 gives 1500 ms, and a positive value
     * is taken as milliseconds. Anything else, including the default 0, gives 2750 ms.
     */
    private int duration;
    /**
     * show() uses margin placement only when mode is 2; any other value centers the view.
     */
    private int mode = 1;//デフォルト設定は画面中央にセットされている
    /**
     * Set through setMargins(). show() copies marginLeft and marginTop into the layout params when
     * mode is 2.
     */
    int marginLeft, marginTop, marginRight, marginBottom;

    /**
     * SnackManager holds this object only through a WeakReference keyed by its hashCode, so it
     * stays reachable only as long as this Snack does. Both methods post to the main-looper
     * handler instead of touching views directly.
     */
    final SnackManager.ManagerCallback managerCallback = new SnackManager.ManagerCallback() {
        @Override
        public void onShown() {
            handler.sendMessage(handler.obtainMessage(MSG_SHOW, Snack.this));
        }

        @Override
        public void onDismissed(int event) {
            handler.sendMessage(handler.obtainMessage(MSG_DISMISS, event, 0, Snack.this));
        }
    };

    private Snack(ViewGroup parent, int layoutResId) {
        parentView = parent;
        context = parent.getContext();
        // attachToRoot is false, so the parent generates matching layout params without adding the
        // view. For a FrameLayout parent these are FrameLayout.LayoutParams, which
        // setCenterGravity and setMarginLayout cast to. onViewAttached adds the view later.
        snackView = (RelativelyoutSnack) LayoutInflater.from(context)
                .inflate(layoutResId, parentView, false);
        accessibilityManager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }


    /**
     * Animates out only when no accessibility service is enabled and the view is visible.
     * Otherwise the view is removed at once through onHidden.
     */
    final void dismissSnack(int event, final RelativelyoutSnack snackView) {
        if (isAccessibilityOff() && snackView.getVisibility() == View.VISIBLE) {
            animateOutCompat(event, snackView);
        } else {
            onHidden(event, snackView);
        }
    }

    private void animateOutCompat(final int event, final RelativelyoutSnack snackView) {
        // API 14 and above fade the alpha; older versions run the design_snackbar_out view
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Build.VERSION.SDK_INT >= 14
            animateOutCompatAlpha(event, snackView);
        } else {
            animateOutLegacy(event, R.anim.design_snackbar_out, snackView);
        }
    }

    public Snack setDuration2(int duration) {
        this.duration = duration;
        return this;
    }

    public Snack setMode(int mode) {
        this.mode = mode;
        return this;
    }

    private void animateOutLegacy(final int event, final int anim, final RelativelyoutSnack snackView) {
        final Animation outAnim = AnimationUtils.loadAnimation(snackView.getContext(), anim);
        outAnim.setInterpolator(Interpolators.interpolator);
        // Replaces whatever duration the animation resource declares.
        outAnim.setDuration(1000);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onHidden(event, snackView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        snackView.startAnimation(outAnim);
    }

    private void animateOutCompatAlpha(final int event, final RelativelyoutSnack snackView) {
        // dismissSnack calls this only for a visible view. For a view that isn't visible, neither
        // the fade nor onHidden would run.
        if (snackView.getVisibility() == View.VISIBLE) {
            ViewCompat.setAlpha(snackView, 1f);
            ViewCompat.animate(snackView)
                    .alpha(0f)
                    .setDuration(1000)
                    .setInterpolator(Interpolators.interpolator)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(View view) {
                            // With a null view fadeOut returns at once, so only the snack's own
                            // alpha changes.
                            fadeOut(0, 180, null);
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            onHidden(event, snackView);
                        }
                    }).start();
        }
    }


    /**
     * When any accessibility service is enabled, the show and hide animations are skipped and
     * onShown or onHidden runs directly.
     */
    boolean isAccessibilityOff() {
        return !accessibilityManager.isEnabled();
    }

    /**
     * Runs once the view is fully in. SnackManager.pause() arms the timeout here, so the countdown
     * starts after the entry fade rather than at show().
     */
    void onShown() {
        SnackManager.getInstance().pause(managerCallback);
        if (this.callback != null)
            this.callback.onShown(this);
    }

    /**
     * Tells the manager the snack is gone, reports the event to Callback2, then detaches the view.
     * Codes seen in this code are 2 for a manager timeout and 3 for the view leaving its window.
     */
    void onHidden(int event, final RelativelyoutSnack snackView) {
        SnackManager.getInstance().dismiss(managerCallback);
        if (this.callback != null) {
            this.callback.onDismissed(this, event);
        }
        if (Build.VERSION.SDK_INT < 11) {
            snackView.setVisibility(View.GONE);
        }
        // Now remove the snackView
        final ViewParent parent = snackView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(snackView);
        }

    }

    private void onViewAttached(final RelativelyoutSnack snackView) {
        // addView throws for a view that already has a parent, so the view is added only when
        // unparented.
        if (this.snackView.getParent() == null) {
            parentView.addView(this.snackView);
        }
        snackView.setOnAttachStateChangeListener(new RelativelyoutSnack.OnAttachStateChangeListener() {
            @Override
            public void onAttached(View v) {
            }

            @Override
            public void onDetached(View v) {
                // Runs when the view leaves the window while the manager still counts it as shown.
                // The hide is posted as event 3 instead of running inside the detach dispatch.
                if (isShown()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onHidden(3, snackView);
                        }
                    });
                }
            }
        });
        // An already laid-out view starts its entrance now; otherwise the entrance waits for the
        // first layout change.
        if (ViewCompat.isLaidOut(snackView)) {
            if (isAccessibilityOff()) {
                animateIn(snackView);
            } else {
                onShown();
            }
        } else {
            snackView.setOnLayoutChangeListener(new RelativelyoutSnack.OnLayoutChangeListener() {
                @Override
                public void onLayoutChanged(View view, int left, int top, int right, int bottom) {
                    // The listener clears itself, so the entrance runs only on the first layout
                    // pass.
                    snackView.setOnLayoutChangeListener(null);
                    if (isAccessibilityOff()) {
                        animateIn(snackView);
                    } else {
                        onShown();
                    }
                }
            });
        }
    }


    /**
     * SnackManager answers true only while this snack's record sits in its records map.
     */
    public boolean isShown() {
        return SnackManager.getInstance().isShownOrQueued(managerCallback);
    }


    void animateIn(RelativelyoutSnack snackView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            animateInCompat(snackView);
        } else {
            animateInLegacy(R.anim.design_snackbar_in, snackView);
        }
    }

    /**
     * The view or one of its ancestors must be a FrameLayout. Otherwise findContentParent returns
     * null, and the constructor calls getContext() on that null.
     */
    public synchronized static Snack make(View view, int layoutId) {
        final ViewGroup snackParent = findContentParent(view);
        return new Snack(snackParent, layoutId);
    }

    /**
     * Walks from the view up through its parents, and each FrameLayout it passes replaces the
     * result. The walk stops at the frame whose id is android.R.id.content. Example: a view inside
     * FrameLayout A inside the content frame yields the content frame. Without a content frame,
     * the outermost FrameLayout on the path is returned.
     */
    private static ViewGroup findContentParent(View view) {
        ViewGroup vg = null;
        View tss = view;
        while (true) {
            if (tss instanceof FrameLayout) {
                if (tss.getId() == android.R.id.content) {
                    vg = (ViewGroup) tss;
                    break;
                } else {
                    vg = (ViewGroup) tss;
                }
            }
            if (tss != null) {
                final ViewParent parent = tss.getParent();
                tss = parent instanceof View ? (View) parent : null;
            }
            if (tss == null) {
                break;
            }
        }
        return vg;
    }

    /**
     * Placement is set before the manager is asked because SnackManager.show() calls notifyShown
     * right away. That reaches managerCallback.onShown, which posts MSG_SHOW.
     */
    public void show() {
        if (mode == 2) {
            setMarginLayout();
        } else {
            setCenterGravity();
        }
        SnackManager.getInstance().show(duration, managerCallback);
    }

    private void setCenterGravity() {
        // Ignored unless the parent is a FrameLayout, whose LayoutParams carry gravity.
        if (parentView instanceof FrameLayout) {
            final FrameLayout.LayoutParams lp =
                    (FrameLayout.LayoutParams) snackView.getLayoutParams();
            lp.gravity = Gravity.CENTER;
            snackView.setLayoutParams(lp);
        }
    }

    private void setMarginLayout() {
        if (parentView instanceof FrameLayout) {
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) snackView.getLayoutParams();
            lp.leftMargin = marginLeft;
            lp.topMargin = marginTop;
            snackView.setLayoutParams(lp);
        }
    }

    /**
     * The values take effect at the next show(), and only when mode is 2.
     */
    public Snack setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        return this;
    }

    /**
     * Both hooks do nothing by default, so subclasses override only what they need.
     */
    public static abstract class Callback2 {
        public void onShown(Snack snack) {
        }

        public void onDismissed(Snack snack, int event) {
        }
    }

    /**
     * Does nothing for a null or non-visible view. Otherwise it resets alpha to 0 first, so the
     * fade always covers the full range after the delay.
     */
    void fadeIn(int fadeInDelay, int fadeInDuration, View contentView) {
        if (contentView == null) {
            return;
        }
        if (contentView.getVisibility() == View.VISIBLE) {
            ViewCompat.setAlpha(contentView, 0f);
            ViewCompat.animate(contentView)
                    .alpha(1f)
                    .setDuration(fadeInDuration)
                    .setStartDelay(fadeInDelay)
                    .start();
        }
    }

    /**
     * Mirrors fadeIn: null or non-visible views are left alone, otherwise alpha goes from 1 to 0
     * after the delay.
     */
    void fadeOut(int fadeOutDelay, int fadeOutDuration, View contentView) {
        if (contentView == null) {
            return;
        }
        if (contentView.getVisibility() == View.VISIBLE) {
            ViewCompat.setAlpha(contentView, 1f);
            ViewCompat.animate(contentView)
                    .alpha(0f)
                    .setDuration(fadeOutDuration)
                    .setStartDelay(fadeOutDelay)
                    .start();
        }
    }

    /**
     * Used below API 14. Like the exit, it forces a 1000 ms duration and calls onShown when the
     * animation ends, which arms the timeout.
     */
    private void animateInLegacy(final int animation, final RelativelyoutSnack snackView) {
        final Animation anim = AnimationUtils.loadAnimation(snackView.getContext(), animation);
        anim.setInterpolator(Interpolators.interpolator);
        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onShown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        snackView.startAnimation(anim);
    }

    private void animateInCompat(RelativelyoutSnack snackView) {
        // For a view that isn't visible nothing runs, so onShown is not reached and no timeout is
        // armed.
        if (snackView.getVisibility() == View.VISIBLE) {
            ViewCompat.setAlpha(snackView, 0f);
            ViewCompat.animate(snackView)
                    .alpha(1f)
                    .setDuration(1000)
                    .setInterpolator(Interpolators.interpolator)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(View view) {
                            // A null view makes fadeIn return at once. A delay of 820 plus a
                            // duration of 180 would end together with the 1000 ms fade.
                            fadeIn(820, 180, null);
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            onShown();
                        }
                    }).start();
        }
    }
}
