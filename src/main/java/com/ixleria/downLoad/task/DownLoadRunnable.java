/*
 * A Runnable whose state can be read and that can be paused or cancelled.
 */
package com.ixleria.downLoad.task;

import com.ixleria.downLoad.DownLoadTaskState;

public interface DownLoadRunnable extends Runnable {
    DownLoadTaskState getState();
    void pause();
    void cancel();
}
