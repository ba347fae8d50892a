/* Stand-in for the Mars xlog logger wrapper (com.tencent.mars.xlog.Klog) (outside code, not served): a plain replacement with only the members this app calls. */
package com.tencent.mars.xlog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs to logcat at or above the configured level and, once built with a log directory, appends
 * each line to a plain-text file namePrefix_yyyyMMdd.log there (the native xlog writes compressed
 * files; this stand-in writes plain ones).
 */
public final class Klog {
    private static int level = 0;
    private static String logDir;
    private static String namePrefix = "log";
    private static FileWriter writer;

    private Klog() {
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public static void v(String tag, String msg) { log(0, Log.VERBOSE, "V", tag, msg); }
    public static void d(String tag, String msg) { log(1, Log.DEBUG, "D", tag, msg); }
    public static void i(String tag, String msg) { log(2, Log.INFO, "I", tag, msg); }
    public static void w(String tag, String msg) { log(3, Log.WARN, "W", tag, msg); }
    public static void e(String tag, String msg) { log(4, Log.ERROR, "E", tag, msg); }

    public static synchronized void appenderClose() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    private static synchronized void log(int klogLevel, int priority, String letter, String tag, String msg) {
        if (klogLevel < level) {
            return;
        }
        Log.println(priority, String.valueOf(tag), String.valueOf(msg));
        if (logDir == null) {
            return;
        }
        try {
            if (writer == null) {
                File dir = new File(logDir);
                dir.mkdirs();
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                writer = new FileWriter(new File(dir, namePrefix + "_" + day + ".log"), true);
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + letter + "/" + tag + ": " + msg + "\n");
            writer.flush();
        } catch (IOException ignored) {
        }
    }

    public static class Builder {
        private int level;
        private String logDir;
        private String namePrefix = "log";

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder logDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public Builder setContext(Context context) {
            return this;
        }

        public Builder namePrefix(String namePrefix) {
            this.namePrefix = namePrefix;
            return this;
        }

        public void build() {
            appenderClose();
            Klog.level = level;
            Klog.logDir = logDir;
            Klog.namePrefix = namePrefix;
        }
    }
}
