/*
 * Lazily created shared helper that keeps the default Display from the first context passed in and
 * reads its size and metrics on each call.
 */
package com.ixvora.student.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayHelper {
    private Display display;
    private static DisplayHelper instance;

    private DisplayHelper(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
    }

    /**
     * Later calls return the existing instance and ignore their context.
     */
    public static DisplayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayHelper(context);
        }
        return instance;
    }
    @SuppressLint("NewApi")
    public int getWidth() {
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * A new DisplayMetrics is filled on each call.
     */
    public DisplayMetrics getMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }
}
