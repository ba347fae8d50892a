/*
 * Thin static wrappers that forward a tag and message to Klog at verbose, debug, info, warn or
 * error level; closeLogger closes the Klog appender.
 */
package com.ixvora.student.utils;

import com.tencent.mars.xlog.Klog;

/**
 * 日志控制工具类
 *
 */

public class Logger {
    public static void logVerbose(String key, String value) {
        Klog.v(key, value);
    }

    public static void logDebug(String key, String value) {
        Klog.d(key, value);
    }

    public static void logInfo(String key, String value) {
        Klog.i(key, value);
    }

    public static void logWarn(String key, String value) {
        Klog.w(key, value);
    }

    public static void logError(String key, String value) {
        Klog.e(key, value);
    }

    public static void closeLogger(){
        Klog.appenderClose();
    }
}
