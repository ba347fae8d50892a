package com.syrenor.sdk.core.log;

/**
 * The custom log setting chosen through the dispatcher; applied when a connection starts.
 */
public class LogConfig {

    private static boolean enabled = false;
    private static int level = 0;

    public static void start() {
        if (enabled) {
            Logger.setLevel(level);
        }
    }

    public static void configure(boolean enable, int logLevel) {
        enabled = enable;
        level = logLevel;
        start();
    }
}
