package module.classroom.sxclive.util;

import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

import module.classroom.sxclive.apollo.ApolloSdkManager;

public class ToastUtils {

    /**
     * Like EmojiToast, this uses the SDK's stored context, so it can be called without an Activity.
     */
    public static void show(String msg) {
        Toast toast = Toast.makeText(ApolloSdkManager.getInstance().getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }
}
