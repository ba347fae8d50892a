/*
 * Static pass-through that sends tagged debug, info, warning and error messages to AppLogger at
 * the same level.
 */
package com.selrolin.util;

import com.selrolin.util.logging.AppLogger;

import java.io.File;

public class LogFacade {

    public static void debug(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        AppLogger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
       AppLogger.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        AppLogger.error(tag, msg);
    }

    public static void setFileLogging(boolean fileLogging, File logDir) {

    }

}
