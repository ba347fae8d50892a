/*
 * Static logger that writes tagged messages straight to android.util.Log at the matching priority.
 * It also holds shared static state: a log level, a holder wrapping a main-looper Handler, a
 * public application context, and a device description string built once at class load.
 */
package com.selrolin.util.logging;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLogger {
    private static int logLevel = Log.ERROR;
    /**
     * Handler(Looper.getMainLooper()) binds to the main thread no matter which thread first loads
     * this class. The handler is private to the anonymous holder, so no code outside it can reach
     * it.
     */
    private static LoggerHolder mainHandlerHolder = new LoggerHolder() {
        private Handler handler = new Handler(Looper.getMainLooper());
    };
    /**
     * This starts out pointing at the main-looper holder.
     */
    private static LoggerHolder handlerRef = mainHandlerHolder;
    public static Context appContext;

    private static final String deviceInfo;

    // Device description collected once when the class is loaded
    static {
        // The result reads like "VERSION.RELEASE:[a] VERSION.CODENAME:[b] ... USER:[z]". Each
        // append opens with the "]" that closes the previous field, so the brackets balance only
        // when every append succeeds. If a Build read throws, the catch keeps whatever text was
        // already appended, and deviceInfo is still assigned.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("VERSION.RELEASE:[" + Build.VERSION.RELEASE);
            sb.append("] VERSION.CODENAME:[" + Build.VERSION.CODENAME);
            sb.append("] VERSION.INCREMENTAL:[" + Build.VERSION.INCREMENTAL);
            sb.append("] BOARD:[" + Build.BOARD);
            sb.append("] DEVICE:[" + Build.DEVICE);
            sb.append("] DISPLAY:[" + Build.DISPLAY);
            sb.append("] FINGERPRINT:[" + Build.FINGERPRINT);
            sb.append("] HOST:[" + Build.HOST);
            sb.append("] MANUFACTURER:[" + Build.MANUFACTURER);
            sb.append("] MODEL:[" + Build.MODEL);
            sb.append("] PRODUCT:[" + Build.PRODUCT);
            sb.append("] TAGS:[" + Build.TAGS);
            sb.append("] TYPE:[" + Build.TYPE);
            sb.append("] USER:[" + Build.USER + "]");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        deviceInfo = sb.toString();
    }

    public static void error(String tag, String string) {
        Log.e(tag, string);
    }

    public static void warn(String tag, String string) {
        Log.w(tag, string);
    }

    public static void info(String tag, String string) {
        Log.i(tag, string);
    }

    public static void debug(String tag, String string) {
        Log.d(tag, string);
    }

    /**
     * An empty interface; an implementation carries only its own state, as mainHandlerHolder does
     * with its handler.
     */
    public interface LoggerHolder {
    }
}
