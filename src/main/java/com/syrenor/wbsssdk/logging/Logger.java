/*
 * Static logger that writes to logcat and passes each line on to LogWriter. Each level method
 * returns early when the static level is above its threshold: verbose needs 0, debug 1 or less,
 * warn 3 or less, and error 4 or less. With level 2, debug output is dropped while warn and error
 * still appear, and 5 or more silences everything. Messages go through String.format only when
 * arguments are given, and tagFor builds the tags every class uses.
 */
package com.syrenor.wbsssdk.logging;

import android.os.Build;
import android.util.Log;

import java.io.PrintStream;

/**
 * SDK logger writing to logcat and an optional file stream
 */
public class Logger {
    //file stream
    private static PrintStream fileStream;
    /**
     * log level
     */
    private static int level;
    /**
     * Passed to LogWriter as its buffer; when it is null or empty, LogWriter writes nothing to the
     * file stream.
     */
    private static byte[] fileBytes;

    /**
     * Built once at class load from the Build fields, each written as NAME:[value] and separated
     * by spaces.
     */
    private static  String deviceInfo = "VERSION.RELEASE:[" + Build.VERSION.RELEASE + "] " +
            "VERSION.CODENAME:[" + Build.VERSION.CODENAME + "] " +
            "VERSION.INCREMENTAL:[" + Build.VERSION.INCREMENTAL + "] " +
            "BOARD:[" + Build.BOARD + "] " +
            "DEVICE:[" + Build.DEVICE + "] " +
            "DISPLAY:[" + Build.DISPLAY + "] " +
            "FINGERPRINT:[" + Build.FINGERPRINT + "] " +
            "HOST:[" + Build.HOST + "] " +
            "MANUFACTURER:[" + Build.MANUFACTURER + "] " +
            "MODEL:[" + Build.MODEL + "] " +
            "PRODUCT:[" + Build.PRODUCT + "] " +
            "TAGS:[" + Build.TAGS + "] " +
            "TYPE:[" + Build.TYPE + "] " +
            "USER:[" + Build.USER + "]";

    /**
     * set log level
     *
     * @param level level
     */
    public static void setLevel(int level) {
        // The level is stored before the warning, so the warning obeys the new level; after
        // setLevel(99) it is suppressed.
        Logger.level = level;
        warn("ECWbssLogger", "new log level: " + level);
    }

    public static void warn(String TAG,String tips){
        // An empty argument array skips String.format, so a message containing a literal "%" is
        // logged as written instead of throwing.
        warn(TAG, tips,new Object[0]);
    }

    public static void error(String TAG,String tips){
        error(TAG, tips, new Object[0]);
    }

    public static void debug(String TAG,String tips){
        debug(TAG, tips, new Object[0]);
    }

    /**
     * Logged after a callback has been handed an error from a failed native response.
     */
    public static void debugUiSuccessMismatch(String TAG){
        debug(TAG, "notify UI Success but code is error");
    }

    public static void verbose(String TAG,String tips){
        verbose(TAG, tips, new Object[0]);
    }


    /**
     * @param args format arguments
     * @return Returns true if args is null or empty else Returns false
     */
    private static boolean isEmptyArgs(Object[] args) {
        return (args == null) || (args.length == 0);
    }


    public static void error(String TAG, String tips, Object... args) {
        if (level > 4){
            return;
        }
        if (!isEmptyArgs(args))
            tips = String.format(tips, args);
        Log.e(TAG, tips);
        LogWriter.write(fileStream, fileBytes, "E/" + TAG, tips);
    }

    public static void warn( String TAG, String tips, Object... args) {
        if (level > 3){
            return;
        }
        if (!isEmptyArgs(args)) {
            tips = String.format(tips, args);
        }
        Log.w(TAG, tips);
        LogWriter.write(fileStream, fileBytes, "W/" + TAG, tips);
    }

    public static void debug( String TAG, String tips,  Object... args) {
        if (level > 1){
            return;
        }
        if (!isEmptyArgs(args)) {
            tips = String.format(tips, args);
        }
        Log.d(TAG, tips);
        LogWriter.write(fileStream, fileBytes, "D/" + TAG, tips);
    }

    public static void verbose(String TAG, String tips,  Object... args) {
        if (level > 0){
            return;
        }
        if (!isEmptyArgs(args)) {
            tips = String.format(tips, args);
        }
        Log.v(TAG, tips);
        LogWriter.write(fileStream, fileBytes, "V/" + TAG, tips);
    }

    public static void error( String TAG, Throwable t, String tips,  Object... args) {
        if (level > 4){
            return;
        }
        if (!isEmptyArgs(args)){
            tips = String.format(tips, args);
        }
        // The stack trace is appended after two spaces, so logcat and the file get the message and
        // trace as one entry.
        tips = tips + "  " + Log.getStackTraceString(t);
        Log.e(TAG, tips);
        LogWriter.write(fileStream, fileBytes, "E/" + TAG, tips);
    }

    /**
     * For example WbssSdk.class gives "ECWBSSSDK.WbssSdk", and null gives "ECWBSSSDK".
     */
    public static  String tagFor(Class<?> clazz) {
        if (clazz == null){
            return "ECWBSSSDK";
        }
        return "ECWBSSSDK." + clazz.getSimpleName();
    }
}
