/*
 * Drives RepeatingTimer: each message calls onTick and schedules the next one until the timer is
 * cancelled.
 */
package cn.galsalor.classinsdk.classroom.util;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler {
    final RepeatingTimer timer;

    TimerHandler(RepeatingTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        // Same lock as start and cancel, so a cancel cannot slip between the check and the repost.
        synchronized (timer) {
            if (timer.cancelled) {
                return;
            }

            timer.onTick();

            // The delay counts from the end of onTick, so a slow tick pushes later ones back.
            sendMessageDelayed(obtainMessage(1), timer.intervalMillis);
        }
    }
}
