/*
 * Builds and shows dialogs through a DialogFragment subclass. createCommonDialog inflates a
 * title-only or title-plus-message layout, fills or hides the title and two buttons, and passes
 * the view to showCustomDialog, which configures a CustomDialogFragment and shows it. The fragment
 * keeps the content view in a field, styles its window when created and started, and attaches one
 * shared click listener to the requested view ids. dismissSafely closes a dialog while swallowing
 * failures.
 */
package module.classroom.sxclive.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import module.classroom.sxclive.R;

public class DialogFragmentUtils {

    /**
     * 显示自定义dialog
     */
    public static CustomDialogFragment showCustomDialog(FragmentManager manager, View contentView,
                                                        View.OnClickListener listener, boolean isCancelable, boolean dimBackground, int... clickableIds) {
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        // setup must come before show, because setStyle only takes effect before the dialog is
        // created. Every dialog uses the same tag, and the fragment is returned so the caller can
        // dismiss it.
        dialogFragment.setup(contentView, listener, dimBackground, clickableIds);
        dialogFragment.setCancelable(isCancelable);
        dialogFragment.show(manager, "CustomDialogFragment");
        VdsAgent.showDialogFragment((DialogFragment) dialogFragment, manager, "CustomDialogFragment");
        return dialogFragment;
    }

    public static CustomDialogFragment showCommonDialog(FragmentManager manager, Context context, String title,
                                                        String leftName, String rightName, ButtonClickListener listener, boolean isCancelable) {
        // Title-only variant: the null message selects the layout without a message view.
        return createCommonDialog(manager, context, title, null, leftName, rightName, listener, isCancelable);
    }

    public static CustomDialogFragment createCommonDialog(FragmentManager manager, final Context context, String title,
                                                          String msg, String leftName, String rightName, final ButtonClickListener listener, boolean isCancelable) {
        // This placeholder is always replaced: an empty or null msg picks the title-only layout,
        // otherwise the layout with a message field.
        View contentView = new View(context);
        if (TextUtils.isEmpty(msg)) {
            contentView = View.inflate(context, R.layout.dialog_commen_for_df_only_title, null);
        } else {
            contentView = View.inflate(context, R.layout.dialog_commen_for_df, null);
        }
        TextView titleView = (TextView) contentView.findViewById(R.id.title);
        TextView leftButton = (TextView) contentView.findViewById(R.id.left_btn);
        TextView rightButton = (TextView) contentView.findViewById(R.id.right_btn);
        TextView line = (TextView) contentView.findViewById(R.id.line);

        // 设置title
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        // 设置msg
        if (!TextUtils.isEmpty(msg)) {
            TextView msgView = (TextView) contentView.findViewById(R.id.msg);
            msgView.setText(msg);
        }

        // 设置左侧按钮
        if (TextUtils.isEmpty(leftName)) {
            // A missing button name hides that button and the divider; the divider stays only when
            // both names are given.
            leftButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            leftButton.setText(leftName);
        }

        // 设置右侧按钮
        if (TextUtils.isEmpty(rightName)) {
            rightButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            rightButton.setText(rightName);
        }


        // Routes clicks by view id to the left or right callback; with a null listener both
        // buttons do nothing. Neither branch dismisses the dialog, so the callback must close it
        // if needed.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int id = v.getId();
                if (id == R.id.left_btn) {
                    if (listener != null) {
                        listener.onLeftClick(v);
                    }
                } else if (id == R.id.right_btn) {
                    if (listener != null) {
                        listener.onRightClick(v);
                    }
                }
            }
        };
        // Dims the background and binds the listener to both button ids; a hidden button is still
        // found, since it is only GONE.
        return showCustomDialog(manager, contentView, clickListener, isCancelable, true, R.id.left_btn, R.id.right_btn);
    }


    public interface ButtonClickListener {

        void onLeftClick(View view);

        void onRightClick(View view);
    }

    /**
     * Fields are filled only through setup, not saved arguments, so an instance that never had
     * setup called has a null content view and onCreateView returns null.
     */
    public static class CustomDialogFragment extends DialogFragment {
        private View contentView;
        private View.OnClickListener clickListener;
        private boolean dimBackground = false;
        // 1: 居中, 2: 底部
        private int gravityType = 1;
        private int themeStyle = R.style.commonDialog;
        private int[] clickableIds;
        private DismissCallback dismissCallback;

        public void setup(View view, View.OnClickListener listener, boolean dimBackground, int... clickableIds) {
            contentView = view;
            clickListener = listener;
            this.dimBackground = dimBackground;
            // clickableIds may be empty, in which case no listener is attached.
            this.clickableIds = clickableIds;
            setStyle(DialogFragment.STYLE_NO_TITLE, themeStyle);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (contentView != null) {
                Window window = getDialog().getWindow();
                // A transparent window background lets the inflated layout draw its own shape;
                // gravity type 2 anchors the window to the bottom edge, type 1 keeps the default
                // placement.
                window.setBackgroundDrawable(new ColorDrawable(0));
                if (gravityType == 2) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.BOTTOM;    // 弹框在底部
                }

                if (clickListener != null && clickableIds != null && clickableIds.length > 0) {
                    for (int i = 0; i < clickableIds.length; i++) {
                        // Each id must exist in contentView, otherwise findViewById returns null
                        // and setting the listener fails.
                        contentView.findViewById(clickableIds[i]).setOnClickListener(clickListener);
                    }
                }
            }
            return contentView;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (getDialog() == null) {
                return;
            }
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Dim strength is set in onStart, once the dialog's window exists: 0.6 darkens what
            // lies behind, 0 leaves it untouched, and setAttributes pushes the changed params
            // back.
            if (dimBackground) {
                params.dimAmount = 0.6f;
            } else {
                params.dimAmount = 0f;
            }

            window.setAttributes(params);
        }


        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Runs the optional callback whenever the view is torn down, which includes a normal
            // dismiss.
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
        }
    }


    public interface DismissCallback {
        public void onDismiss();
    }

    /**
     * Ignores null and swallows any exception from dismiss, such as the IllegalStateException
     * raised after the host saved its state, so callers need no checks.
     */
    public static void dismissSafely(DialogFragment dialog) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

}
