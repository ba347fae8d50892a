/*
 * Posts Runnables to the main thread after a delay through one static Handler on the main Looper,
 * created lazily. Each instance also starts its own named HandlerThread at default priority.
 * postDelayed is static, so it works without any instance.
 */
package com.syrenor.wbsssdk.core.runtime;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.syrenor.wbsssdk.logging.Logger;

public class DelayedTaskRunner {

    private static final String TAG = Logger.tagFor(DelayedTaskRunner.class);

    private HandlerThread workerThread;
    private Handler workerHandler;

    private static Handler mainHandler;

    public DelayedTaskRunner() {
        startWorkerThread();
    }

    /**
     * Lazy creation means the Handler is built on first use, from whatever thread first posts.
     */
    private static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void postDelayed(Runnable r, long delay) {
        if (r == null) {
            return;
        }
        // The delay is in milliseconds, and the Runnable runs on the main thread.
        getMainHandler().postDelayed(r, delay);
    }

    private void startWorkerThread() {
        // Clearing the shared handler makes the next postDelayed create a new one.
        mainHandler = null;
        workerHandler = null;
        this.workerThread = new HandlerThread(DelayedTaskRunner.class.getSimpleName(),
                Process.THREAD_PRIORITY_DEFAULT);
        this.workerThread.start();
    }

}
