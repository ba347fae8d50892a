/*
 * Wraps one download request. start builds a DownLoadTask2 runnable, submits it to the given
 * executor and holds a partial wake lock for up to one hour. pause and cancel forward to the
 * runnable and release the lock. isRunning reads the runnable's state.
 */
package com.ixleria.downLoad.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadRequest;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.K12DownLoadInfo;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public class DefaultDownLoadTask implements DownLoadTask {

    private DownLoadRunnable runnable;
    private DownLoadRequest request;
    private ThreadPoolExecutor threadPool;
    private DownLoadListener worker;
    private Executor executor;
    private DownLoadTask.Listener listener;
    private Context context;
    private PowerManager.WakeLock wakeLock = null;

    public DefaultDownLoadTask(DownLoadRequest request,
                               ThreadPoolExecutor threadPool,
                               Executor executor,
                               DownLoadListener worker,
                               DownLoadTask.Listener listener,
                               Context context) {
        this.request = request;
        this.threadPool = threadPool;
        this.executor = executor;
        this.worker = worker;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public boolean isRunning() {
        // Before start no runnable exists, so the task reports that it is not running.
        if (runnable == null) return false;
        // WAIT counts as running, so the manager pauses and removes a queued task the same way as
        // an active one.
        return runnable.getState() == DownLoadTaskState.STARTED ||
                runnable.getState() == DownLoadTaskState.WAIT;
    }

    @Override
    public void start() {
        K12DownLoadInfo info = request.getInfo();
        // Each start builds a fresh runnable; a second start replaces the reference, so the
        // earlier runnable can no longer be paused through this task.
        runnable = new DownLoadTask2(info, worker, listener, context);
        this.executor.execute(runnable);
        acquireWakeLock();
    }

    @Override
    public void pause() {
        // start must have run first, since runnable is null before it.
        runnable.pause();
        releaseWakeLock();
    }

    @Override
    public void cancel() {
        runnable.cancel();
        releaseWakeLock();
    }

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        try {
            // A lock is acquired only when none is held. The timeout is 60*60*1000 = 3,600,000 ms,
            // one hour, after which the system releases it. Exceptions are swallowed, so a lock
            // failure does not stop the download.
            if (wakeLock == null) {
                PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                if (pm != null) {
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,"PostLocationService");
                    if (wakeLock != null){
                        wakeLock.acquire(60*60*1000L);
                    }
                }
            }
        }catch (Exception ex){
        }
    }

    private void releaseWakeLock() {
        try {
            if (wakeLock != null){
                wakeLock.release();
                // Cleared so the next start can acquire a new lock.
                wakeLock = null;
            }
        }catch (Exception ex){}
    }
}
