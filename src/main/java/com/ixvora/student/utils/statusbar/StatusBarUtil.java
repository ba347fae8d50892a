package com.ixvora.student.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.ixvora.student.utils.StatusBarUtils;

/**
 * Status bar colour and icon mode for the web screens.
 */
public class StatusBarUtil {

    /** A colour of -1 leaves the bar's colour as it is. */
    public static void setStatusBar(Activity activity, int color) {
        if (color != -1) {
            StatusBarUtils.setStatusBarColor(activity, color);
        }
    }

    /**
     * Dark status-bar icons (type 1: the system's light-status-bar flag). Returns false where the
     * system cannot show dark icons.
     */
    public static boolean StatusBarLightMode(Activity activity, int type) {
        if (type != 1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
