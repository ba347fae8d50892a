/*
 * Base class for repeating work: start posts a tick to TimerHandler, which calls onTick and
 * reposts after intervalMillis until cancel sets cancelled and drops the pending tick.
 */
package cn.galsalor.classinsdk.classroom.util;

import android.os.Handler;

public abstract class RepeatingTimer {
    private Handler handler;
    boolean cancelled;
    final long intervalMillis;

    public RepeatingTimer(long intervalMillis) {
        this.cancelled = false;
        // The handler binds to the Looper of the thread that builds the timer, and onTick runs
        // there.
        this.handler = new TimerHandler(this);
        this.intervalMillis = intervalMillis;
    }

    /**
     * Adds a message without removing pending ones, so calling start on a running timer starts a
     * second tick chain.
     */
    public final synchronized RepeatingTimer start() {
        cancelled = false;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    public abstract void onTick();
}
