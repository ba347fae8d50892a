/*
 * Declares the data-layer subscribers for the event bus: a socket center, the DataSubscriber event
 * handlers, and two static handlers. A static map built at class load answers getSubscriberInfo.
 * delegate dispatches by key string to one of the two static methods.
 */
package com.growingio.eventsubscribers;

import com.growingio.android.sdk.base.event.DBEvent;
import com.growingio.android.sdk.base.event.DiagnoseEvent;
import com.growingio.android.sdk.base.event.HttpEvent;
import com.growingio.android.sdk.base.event.InitializeSDKEvent;
import com.growingio.android.sdk.base.event.SocketEvent;
import com.growingio.android.sdk.base.event.net.NetWorkChangedEvent;
import com.growingio.android.sdk.data.DataSubscriber;
import com.growingio.android.sdk.data.DataSubscriberInitialize;
import com.growingio.android.sdk.data.DiagnoseLog;
import com.growingio.android.sdk.data.socket.CircleSocketCenter;
import com.growingio.android.sdk.models.VPAEvent;
import com.growingio.eventcenter.bus.ThreadMode;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.StaticSubscriber;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class DataSubscriberIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> subscriberInfoByClass = new HashMap<>();

    static {
        // CircleSocketCenter reacts to network changes with no explicit thread mode.
        Class<?> _class = CircleSocketCenter.class;
        SubscriberMethodInfo[] _methodInfos = {
            new SubscriberMethodInfo("onNetChanged", NetWorkChangedEvent.class),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));
        _class = DataSubscriber.class;
        // All four DataSubscriber handlers run on ThreadMode.BACKGROUND.
        _methodInfos = new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDBEvent", DBEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onGIOEvent", VPAEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onHttpEvent", HttpEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("onSocketEvent", SocketEvent.class, ThreadMode.BACKGROUND),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));
        _class = StaticSubscriber.class;
        // Both static handlers live in one array because the map holds a single info per class,
        // and a second StaticSubscriber registration would overwrite the first.
        _methodInfos = new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSDKInitialize", InitializeSDKEvent.class, ThreadMode.MAIN, "com.growingio.android.sdk.data.DataSubscriberInitialize"),
            new SubscriberMethodInfo("onDiagnoseEvent", DiagnoseEvent.class, "com.growingio.android.sdk.data.DiagnoseLog"),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));

    }

    private static void register(SubscriberInfo info) {
        // Overwrites on a duplicate class key.
        subscriberInfoByClass.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Null when the class has no entry in this index.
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
        // Two keys are recognized, one per static handler registered above; each must spell the
        // holder class, method and event type exactly.
        switch (className) {
            case "#com.growingio.android.sdk.data.DataSubscriberInitialize#onSDKInitialize(com.growingio.android.sdk.base.event.InitializeSDKEvent" :
                DataSubscriberInitialize.onSDKInitialize((InitializeSDKEvent) event);
                return;
            case "#com.growingio.android.sdk.data.DiagnoseLog#onDiagnoseEvent(com.growingio.android.sdk.base.event.DiagnoseEvent" :
                // Cast to DiagnoseEvent fails with ClassCastException for any other event type.
                DiagnoseLog.onDiagnoseEvent((DiagnoseEvent) event);
                return;
        }
        // Falls through here only when neither key matched, and it just prints.
        System.out.println("No such method to delegate");
    }
}
