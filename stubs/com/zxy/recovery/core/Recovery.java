/* Stand-in for the crash recovery library (com.zxy.recovery) (outside code, not served): a plain replacement with only the members this app calls. */
package com.zxy.recovery.core;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the options it is given. init installs an uncaught-exception handler that records the crash
 * and hands it on to the handler installed before it; it shows no recovery screen.
 */
public class Recovery {
    public enum SilentMode {
        RESTART, RECOVER_ACTIVITY_STACK, RECOVER_TOP_ACTIVITY, RESTART_AND_CLEAR
    }

    private static final Recovery instance = new Recovery();
    /**
     * The debug, recoverInBackground and silent options are stored here but never read, so none of
     * them changes how a crash is handled, as the library's options do.
     */
    private boolean debug;
    private boolean recoverInBackground;
    private boolean recoverEnabled;
    private boolean silent;
    private SilentMode silentMode;
    private Class<? extends Activity> mainPage;
    private Context context;
    private Throwable lastCrash;

    public static Recovery getInstance() {
        return instance;
    }

    public Recovery debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Recovery recoverInBackground(boolean recoverInBackground) {
        this.recoverInBackground = recoverInBackground;
        return this;
    }

    public Recovery mainPage(Class<? extends Activity> mainPage) {
        this.mainPage = mainPage;
        return this;
    }

    public Recovery recoverEnabled(boolean recoverEnabled) {
        this.recoverEnabled = recoverEnabled;
        return this;
    }

    public Recovery silent(boolean silent, SilentMode mode) {
        this.silent = silent;
        this.silentMode = mode;
        return this;
    }

    /**
     * A second init call keeps the handler already installed and does not wrap it again; whatever
     * the options say, the crash is only recorded and passed on.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof RecoveryHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new RecoveryHandler(previous));
    }

    public Class<? extends Activity> getMainPage() {
        return mainPage;
    }

    public boolean isRecoverEnabled() {
        return recoverEnabled;
    }

    public Throwable getLastCrash() {
        return lastCrash;
    }

    private class RecoveryHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        RecoveryHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            lastCrash = throwable;
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
