/*
 * Static logging helper that passes a message to the Android Log method for its level, with a tag
 * made of "Logger." plus the caller's label, so "Call" becomes "Logger.Call". info, warn and error
 * fix the level and delegate to log, and any unknown level is logged as debug.
 */
package com.syrenor.sdk;

import android.util.Log;

public class ECLogger {
    private static boolean disabled = true;

    public static void info(String cl, String e) {
        log(Log.INFO, cl, e);
    }

    public static void warn(String cl, String e) {
        log(Log.WARN, cl, e);
    }

    public static void error(String cl, String e) {
        log(Log.ERROR, cl, e);
    }


    public static void log(int level, String cl, String e) {
        // Returns before any output while disabled is true, which is its starting value.
        if (disabled) return;
        switch (level) {
            case Log.VERBOSE:
                Log.v("Logger." + cl, e);
                break;
            case Log.DEBUG:
                Log.d("Logger." + cl, e);
                break;
            case Log.INFO:
                Log.i("Logger." + cl, e);
                break;
            case Log.WARN:
                Log.w("Logger." + cl, e);
                break;
            case Log.ERROR:
                Log.e("Logger." + cl, e);
                break;
            default:
                Log.d("Logger." + cl, e);
        }
    }
}
