package com.ixvora.student.utils;

import android.content.Context;
import android.view.View;

import com.ixvora.student.ui.OpenWeChatDialog;
import com.ixvora.student.ui.WeChatGuideDialog;

/**
 * Shows the WeChat dialogs; the listener runs when the user taps the dialog's WeChat button.
 */
public class WeChatDialogUtils {

    /** Guide to the class-reminder service account. */
    public static void showWeChatGuideDialog(Context context, View.OnClickListener listener) {
        new WeChatGuideDialog.Builder().setOnClick(listener).build(context).show();
    }

    /** Asks to open WeChat. */
    public static void showOpenWeChatDialog(Context context, View.OnClickListener listener) {
        new OpenWeChatDialog.Builder().setOnClick(listener).build(context).show();
    }
}
