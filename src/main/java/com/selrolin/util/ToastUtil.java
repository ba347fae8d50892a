/*
 * Shows a short-duration toast with the given message, then passes that same Toast instance to
 * VdsAgent.showToast.
 */
package com.selrolin.util;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);

        toast.show();
        VdsAgent.showToast(toast);
    }
}
