/*
 * Callback that receives an EventBus, with two ready-made implementations: NO_OP ignores every
 * call, and MAIN_THREAD_GUARD throws IllegalStateException when called from any thread whose
 * looper is not Android's main looper.
 */
package com.selrolin.wrapper.apolloconf.core.bus.base;

import android.os.Looper;

public interface Subscriber
{
    Subscriber NO_OP = new Subscriber() {
        @Override
        public void onEvent(final EventBus event) {
        }
    };

    Subscriber MAIN_THREAD_GUARD = new Subscriber() {
        @Override
        public void onEvent(final EventBus event) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Event bus " + event + " accessed from non-main thread " + Looper
                        .myLooper());
            }
        }
    };

    void onEvent(EventBus event);
}
