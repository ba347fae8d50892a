/*
 * Keeps one static Handler on the main looper so code can post work to the UI thread.
 */
package com.ixvora.student.player;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerHolder {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
