/*
 * Holds a single static subscriber: the status module's onSDKInitialize, run on MAIN, which
 * delegate reaches by its key string; the map is filled once at class load.
 */
package com.growingio.eventsubscribers;

import com.growingio.android.sdk.base.event.InitializeSDKEvent;
import com.growingio.android.sdk.status.StatusObservableInitialize;
import com.growingio.eventcenter.bus.ThreadMode;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.StaticSubscriber;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class StatusSubscriberIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> subscriberInfoByClass = new HashMap<>();

    static {
        // StaticSubscriber is the only class registered, so getSubscriberInfo returns non-null
        // only for StaticSubscriber.class.
        Class<?> _class = StaticSubscriber.class;
        SubscriberMethodInfo[] _methodInfos = {
            new SubscriberMethodInfo("onSDKInitialize", InitializeSDKEvent.class, ThreadMode.MAIN, "com.growingio.android.sdk.status.StatusObservableInitialize"),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));

    }

    private static void register(SubscriberInfo info) {
        // A repeated class key replaces the stored info.
        subscriberInfoByClass.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Every other class gets null.
        SubscriberInfo info = subscriberInfoByClass.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }

    /**
     * Invokes the static subscriber method identified by the given key.
     */
    public static void delegate(String className, Object event) {
        // The one accepted key spells out StatusObservableInitialize, onSDKInitialize and the
        // InitializeSDKEvent type.
        switch (className) {
            case "#com.growingio.android.sdk.status.StatusObservableInitialize#onSDKInitialize(com.growingio.android.sdk.base.event.InitializeSDKEvent" :
                // A non-InitializeSDKEvent argument throws ClassCastException here.
                StatusObservableInitialize.onSDKInitialize((InitializeSDKEvent) event);
                return;
        }
        // An unmatched key prints a line and returns quietly.
        System.out.println("No such method to delegate");
    }
}
