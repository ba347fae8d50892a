/*
 * Wraps a PopupWindow whose content holds two text views, tv_order_detail and tv_product_detail,
 * and forwards their clicks to a PopupButtonListener. The setters return this so calls can be
 * chained. show must run before showAsDropDown, because show stores the activity whose window
 * showAsDropDown then restores. show also dims that window to 0.8 and binds the click handlers in
 * the given content view.
 */
package com.ixvora.student.home.study.course.outline;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.R;

public class OrderPopupWindow implements View.OnClickListener {


    /**
     * 具体显示窗体
     */
    private PopupWindow popupWindow;

    private Activity activity;

    private TextView orderDetailView;
    private TextView productDetailView;

    private PopupButtonListener listener;

    public interface PopupButtonListener {
        void onButtonClick(TextView view, int pos);
    }

    /**
     * The popup wraps its content in both directions; show later replaces the content view passed
     * here.
     */
    public OrderPopupWindow(View contentView) {
        this.popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public OrderPopupWindow show(Activity activity, View contentView) {
        this.popupWindow.setContentView(contentView);
        this.activity = activity;
        setWindowAlpha(activity,0.8f);
        bindViews(contentView);
        return this;
    }

    public OrderPopupWindow setBackground(Drawable background) {
        popupWindow.setBackgroundDrawable(background);
        return this;
    }

    public OrderPopupWindow setOutsideTouchable(boolean outsideTouchable) {
        popupWindow.setOutsideTouchable(outsideTouchable);
        return this;
    }

    public OrderPopupWindow setFocusable(boolean focusable) {
        this.popupWindow.setFocusable(focusable);
        return this;
    }

    public OrderPopupWindow setAnimationStyle(int animationStyle) {
        this.popupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    public OrderPopupWindow setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.popupWindow.setOnDismissListener(onDismissListener);
        return this;
    }


    public OrderPopupWindow showAsDropDown(View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        // The shown popup is reported to VdsAgent after the real show call.
        VdsAgent.showAsDropDown(popupWindow, anchor, xoff, yoff);
        // Full alpha clears FLAG_DIM_BEHIND, undoing the dim that show applied.
        setWindowAlpha(activity,1f);
        return this;
    }

    /**
     * Only the popup closes; the window alpha stays as show or showAsDropDown last set it.
     */
    public void dismiss() {
        this.popupWindow.dismiss();
    }



    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
        localLayoutParams.alpha = alpha;
        // Exactly 1.0 clears the dim flag, and any other value, such as the 0.8 from show, adds
        // it. The changed alpha takes effect only through setAttributes at the end.
        if (alpha == 1.0f) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(localLayoutParams);
    }


    /**
     * Both ids must exist in the content view, otherwise setOnClickListener is called on null.
     */
    private void bindViews(View contentView) {
        orderDetailView = contentView.findViewById(R.id.tv_order_detail);
        productDetailView = contentView.findViewById(R.id.tv_product_detail);

        productDetailView.setOnClickListener(this);
        orderDetailView.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before it is dispatched.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_order_detail:
                // The order view maps to position 1 and the product view to 0; with no listener
                // set, taps do nothing.
                if (listener != null) listener.onButtonClick((TextView) v, 1);
                break;
            case R.id.tv_product_detail:
                if (listener != null) listener.onButtonClick((TextView) v, 0);
                break;
        }
    }

    public OrderPopupWindow setListener(PopupButtonListener listener) {
        this.listener = listener;
        return this;
    }
}
