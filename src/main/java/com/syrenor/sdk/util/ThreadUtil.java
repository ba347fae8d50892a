/*
 * Serves two separate roles. Each instance starts its own HandlerThread in the constructor and
 * exposes it. The static methods route Runnables to the main looper through a single lazily
 * created Handler. runOnMainThread runs the Runnable inline when already on the main thread and
 * posts it otherwise, and runOnUi and runOnUiThread simply forward to it.
 */
package com.syrenor.sdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs SDK callbacks on the main thread; an instance owns a worker thread.
 */
public class ThreadUtil {

    private final HandlerThread thread;

    public ThreadUtil() {
        // The thread starts right away, so getThread callers can use its looper at once. Stopping
        // it is left to whoever holds the instance.
        thread = new HandlerThread("ECSDK.worker");
        thread.start();
    }

    public HandlerThread getThread() {
        return thread;
    }

    /**
     * volatile lets the double-checked creation in getHandler publish a fully built Handler to
     * every thread.
     */
    private static volatile Handler mainHandler;

    private static Handler getHandler() {
        if (mainHandler == null) {
            synchronized (ThreadUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    /** Runs at once when already on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            // Runs on the caller's stack, so the Runnable has finished by the time runOnMainThread
            // returns. In the posted branch the call returns before the Runnable runs.
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void runOnUi(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }
}
