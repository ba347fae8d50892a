package com.syrenor.sdk.core.log;

import android.util.Log;

import java.util.Locale;

/**
 * SDK logger writing to logcat. Levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error; a higher
 * level turns the lower ones off.
 */
public class Logger {

    private static final String PREFIX = "ECSDK.";

    private static int level = 0;

    public static void setLevel(int level) {
        Logger.level = level;
    }

    public static void setLogLevel(int level) {
        Logger.level = level;
    }

    public static String getTag(Class<?> clazz) {
        return PREFIX + clazz.getSimpleName();
    }

    public static String getLogTag(Class<?> clazz) {
        return getTag(clazz);
    }

    public static String tagFor(Class<?> clazz) {
        return getTag(clazz);
    }

    public static String tagOf(Class<?> clazz) {
        return getTag(clazz);
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(Locale.US, msg, args);
        } catch (Exception e) {
            return msg;
        }
    }

    private static void write(int priority, int minLevel, String tag, Throwable t, String msg, Object... args) {
        if (level > minLevel) {
            return;
        }
        String text = format(msg, args);
        if (t != null) {
            text = text + "  " + Log.getStackTraceString(t);
        }
        Log.println(priority, tag == null ? PREFIX : tag, text);
    }

    public static void v(String tag, String msg, Object... args) {
        write(Log.VERBOSE, 0, tag, null, msg, args);
    }

    public static void verbose(String tag, String msg, Object... args) {
        v(tag, msg, args);
    }

    public static void trace(String tag, String msg, Object... args) {
        v(tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        write(Log.DEBUG, 1, tag, null, msg, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public static void log(String tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public static void logDebug(String tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public static void logFormat(String tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public static void printf(String tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public static void debugUiSuccessMismatch(String tag) {
        d(tag, "ui callback reported success for a failed result");
    }

    public static void i(String tag, String msg, Object... args) {
        write(Log.INFO, 2, tag, null, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        i(tag, msg, args);
    }

    public static void logInfo(String tag, String msg, Object... args) {
        i(tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        write(Log.WARN, 3, tag, null, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        w(tag, msg, args);
    }

    public static void warn(String tag, Throwable t, String msg, Object... args) {
        write(Log.WARN, 3, tag, t, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        write(Log.ERROR, 4, tag, null, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        e(tag, msg, args);
    }

    public static void logError(String tag, String msg, Object... args) {
        e(tag, msg, args);
    }

    public static void printErrStackTrace(String tag, Throwable t, String msg, Object... args) {
        write(Log.ERROR, 4, tag, t, msg, args);
    }

    public static void logException(String tag, Throwable t, String msg, Object... args) {
        printErrStackTrace(tag, t, msg, args);
    }

    public static void logThrowable(String tag, Throwable t, String msg, Object... args) {
        printErrStackTrace(tag, t, msg, args);
    }

    public static void exception(String tag, Throwable t, String msg, Object... args) {
        printErrStackTrace(tag, t, msg, args);
    }

    public static void log(String tag, Throwable t, String msg, Object... args) {
        write(Log.DEBUG, 1, tag, t, msg, args);
    }

    public static void d(String tag, Throwable t, String msg, Object... args) {
        write(Log.DEBUG, 1, tag, t, msg, args);
    }

    public static void debug(String tag, Throwable t, String msg, Object... args) {
        write(Log.DEBUG, 1, tag, t, msg, args);
    }

    public static void e(String tag, Throwable t, String msg, Object... args) {
        write(Log.ERROR, 4, tag, t, msg, args);
    }

    public static void error(String tag, Throwable t, String msg, Object... args) {
        write(Log.ERROR, 4, tag, t, msg, args);
    }
}
