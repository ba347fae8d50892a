/*
 * Process-wide event bus that runs each delivery on the Android main thread. getInstance creates
 * the single instance lazily, checking it again inside a class lock so that concurrent first calls
 * build only one. The base bus is constructed with the no-op subscriber. post delivers at once
 * when already on the main thread; otherwise it queues the delivery on a main-looper Handler, so
 * the caller returns before subscribers run.
 */
package com.selrolin.wrapper.apolloconf.core.event;

import android.os.Handler;
import android.os.Looper;

import com.selrolin.wrapper.apolloconf.core.bus.base.EventBus;
import com.selrolin.wrapper.apolloconf.core.bus.base.Subscriber;

public class MainThreadEventBus extends EventBus
{
    private static MainThreadEventBus instance;

    private Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadEventBus() {
        super(Subscriber.NO_OP);
    }

    public static MainThreadEventBus getInstance() {
        if (null == instance) {
            synchronized (MainThreadEventBus.class) {
                if (null == instance) {
                    instance = new MainThreadEventBus();
                }
            }
        }
        return instance;
    }

    // Events posted off the main thread are re-posted onto it
    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadEventBus.super.post(event);
                }
            });
        }
    }
}
