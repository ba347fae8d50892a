/*
 * Indexes the core collection subscribers for the event bus. A static map from subscriber class to
 * handler list is filled at class load and read by getSubscriberInfo. delegate routes the one
 * static initialization key to CoreInitialize.initialize.
 */
package com.growingio.eventsubscribers;

import com.growingio.android.sdk.base.event.ActivityLifecycleEvent;
import com.growingio.android.sdk.base.event.InitializeSDKEvent;
import com.growingio.android.sdk.base.event.RefreshPageEvent;
import com.growingio.android.sdk.base.event.ScreenStatusEvent;
import com.growingio.android.sdk.base.event.ValidUrlEvent;
import com.growingio.android.sdk.base.event.net.NetWorkChangedEvent;
import com.growingio.android.sdk.collection.CoreAppState;
import com.growingio.android.sdk.collection.CoreInitialize;
import com.growingio.android.sdk.collection.MessageProcessor;
import com.growingio.android.sdk.deeplink.DeeplinkManager;
import com.growingio.eventcenter.bus.ThreadMode;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.StaticSubscriber;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class CoreSubscriberIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> subscriberInfoByClass = new HashMap<>();

    static {
        Class<?> _class = CoreAppState.class;
        // CoreAppState listens for three event types, none with an explicit thread mode.
        SubscriberMethodInfo[] _methodInfos = {
            new SubscriberMethodInfo("onActivityLifeCycleChange", ActivityLifecycleEvent.class),
            new SubscriberMethodInfo("onNetworkChanged", NetWorkChangedEvent.class),
            new SubscriberMethodInfo("onScreenStatusChanged", ScreenStatusEvent.class),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));
        _class = MessageProcessor.class;
        // This entry adds 1000 and false but no holder class name, so it describes an instance
        // method of MessageProcessor rather than one reached through delegate.
        _methodInfos = new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshPageIfNeed", RefreshPageEvent.class, ThreadMode.MAIN, 1000, false),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));
        _class = DeeplinkManager.class;
        // DeeplinkManager receives ActivityLifecycleEvent as well, alongside CoreAppState.
        _methodInfos = new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onActivityLifecycle", ActivityLifecycleEvent.class),
            new SubscriberMethodInfo("onValidSchemaUrlIntent", ValidUrlEvent.class),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));
        _class = StaticSubscriber.class;
        // Only this StaticSubscriber entry maps to a delegate case; it uses POSTING with the value
        // 2000.
        _methodInfos = new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("initialize", InitializeSDKEvent.class, ThreadMode.POSTING, 2000, false, "com.growingio.android.sdk.collection.CoreInitialize"),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));

    }

    private static void register(SubscriberInfo info) {
        // put replaces any earlier info stored for the same subscriber class.
        subscriberInfoByClass.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class not listed above yields null.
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
        // Matches the full key string, including its leading '#' and the '(' before the event
        // type; any difference falls through to the message below.
        switch (className) {
            case "#com.growingio.android.sdk.collection.CoreInitialize#initialize(com.growingio.android.sdk.base.event.InitializeSDKEvent" :
                // Unchecked cast: a different event type throws ClassCastException.
                CoreInitialize.initialize((InitializeSDKEvent) event);
                return;
        }
        // Unknown keys only print a line and return.
        System.out.println("No such method to delegate");
    }
}
