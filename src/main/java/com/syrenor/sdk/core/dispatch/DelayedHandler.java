package com.syrenor.sdk.core.dispatch;

import android.os.Handler;
import android.os.Looper;

/**
 * A timer on the main looper. On expiry it asks its ServiceStub whether to run again.
 */
public class DelayedHandler {

    public interface ServiceStub {
        /** @return true to run the timer again with the same delay */
        boolean onTimerExpired();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ServiceStub stub;
    private final boolean repeat;
    private long delay;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (stub.onTimerExpired() && repeat) {
                handler.postDelayed(this, delay);
            }
        }
    };

    public DelayedHandler(ServiceStub stub, boolean repeat) {
        this.stub = stub;
        this.repeat = repeat;
    }

    public void startTimer(long delayMillis) {
        stopTimer();
        delay = delayMillis;
        handler.postDelayed(tick, delayMillis);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }
}
