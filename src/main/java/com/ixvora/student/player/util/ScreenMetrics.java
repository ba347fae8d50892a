/*
 * Reads the default display's width and height in pixels through the WindowManager passed in.
 */
package com.ixvora.student.player.util;

import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The display's size in pixels.
 */
public class ScreenMetrics {

    /**
     * Fills a fresh DisplayMetrics on each call, so each getter reports the size at that moment,
     * with width and height swapped after a rotation.
     */
    private static DisplayMetrics metrics(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(WindowManager windowManager) {
        return metrics(windowManager).widthPixels;
    }

    public static int getScreenHeight(WindowManager windowManager) {
        return metrics(windowManager).heightPixels;
    }
}
