package com.ixvora.student.player.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness of the player window, on the 0-255 scale the player keeps.
 */
public class BrightnessUtils {

    /** The window's own brightness, 0 to 1, or a negative value while it follows the system. */
    public static float getCurrentBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /** The system brightness, 0 to 255; 255 when it cannot be read. */
    public static int getSystemBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 255;
        }
    }

    /** Sets the window's brightness to value out of 255. */
    public static void setBrightness(Activity activity, int value) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(0, Math.min(255, value)) / 255f;
        activity.getWindow().setAttributes(params);
    }

    /** Applies a saved brightness, out of 255, to the window. */
    public static void adjustBrightness(Activity activity, int value) {
        setBrightness(activity, value);
    }
}
