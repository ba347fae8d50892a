/*
 * Lifecycle of one download, plus a callback that lets its owner drop it once removed.
 */
package com.ixleria.downLoad.task;

import com.ixleria.downLoad.K12DownLoadInfo;

public interface DownLoadTask {
    interface Listener {
        void onTaskRemoved(K12DownLoadInfo info);
    }
    boolean isRunning();
    void start();
    void pause();
    void cancel();
}
