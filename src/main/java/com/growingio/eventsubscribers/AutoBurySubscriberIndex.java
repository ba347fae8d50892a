/*
 * Builds a fixed table that tells the event bus which methods of each subscriber class receive
 * which event type, with a thread mode where one is given. The static initializer fills the map
 * once, at class load. getSubscriberInfo answers lookups from that map. delegate calls the static
 * initialization handler named by the StaticSubscriber entry, so its key string must match the
 * class and method recorded there.
 */
package com.growingio.eventsubscribers;

import com.growingio.android.sdk.autoburry.AutoBuryAppState;
import com.growingio.android.sdk.autoburry.AutoBuryMessageProcessor;
import com.growingio.android.sdk.autoburry.AutoBuryObservableInitialize;
import com.growingio.android.sdk.autoburry.PageMessageProcessor;
import com.growingio.android.sdk.autoburry.page.PageObserver;
import com.growingio.android.sdk.base.event.ActivityLifecycleEvent;
import com.growingio.android.sdk.base.event.FragmentLifecycleEvent;
import com.growingio.android.sdk.base.event.InitializeSDKEvent;
import com.growingio.android.sdk.base.event.RefreshPageEvent;
import com.growingio.android.sdk.base.event.ViewTreeStatusChangeEvent;
import com.growingio.android.sdk.base.event.message.MessageEvent;
import com.growingio.eventcenter.bus.ThreadMode;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.StaticSubscriber;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class AutoBurySubscriberIndex implements SubscriberInfoIndex {

    /**
     * Keyed by subscriber class, so each class gets one SubscriberInfo holding all of its
     * handlers; registering the same class a second time would replace the first entry.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoByClass = new HashMap<>();

    static {
        Class<?> _class = PageObserver.class;
        SubscriberMethodInfo[] _methodInfos = {
            new SubscriberMethodInfo("onViewTreeChanged", ViewTreeStatusChangeEvent.class),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));
        _class = AutoBuryAppState.class;
        _methodInfos = new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onActivityLifeCycleChange", ActivityLifecycleEvent.class),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));
        _class = PageMessageProcessor.class;
        _methodInfos = new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFragmentEvent", FragmentLifecycleEvent.class, ThreadMode.MAIN),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));
        _class = AutoBuryMessageProcessor.class;
        // ActivityLifecycleEvent and ViewTreeStatusChangeEvent are also listed for classes
        // registered above, so more than one subscriber is indexed for each of them.
        _methodInfos = new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onActivityLifeCycleChanged", ActivityLifecycleEvent.class),
            new SubscriberMethodInfo("onScrollChanged", ViewTreeStatusChangeEvent.class),
            new SubscriberMethodInfo("refreshPageIfNeeded", RefreshPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", MessageEvent.class, ThreadMode.MAIN),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));
        _class = StaticSubscriber.class;
        // The trailing string names the class whose static onSDKInitialize delegate must invoke.
        _methodInfos = new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSDKInitialize", InitializeSDKEvent.class, ThreadMode.POSTING, 1000, false, "com.growingio.android.sdk.autoburry.AutoBuryObservableInitialize"),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));

    }

    private static void register(SubscriberInfo info) {
        subscriberInfoByClass.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Null means the class is not indexed here; both branches return exactly what the map
        // lookup gave.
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
        // The key is '#', the holder class name, '#', the method name, '(' and the event class
        // name, matched character for character; a null className throws NullPointerException from
        // the string switch.
        switch (className) {
            case "#com.growingio.android.sdk.autoburry.AutoBuryObservableInitialize#onSDKInitialize(com.growingio.android.sdk.base.event.InitializeSDKEvent" :
                // Throws ClassCastException if event is not an InitializeSDKEvent.
                AutoBuryObservableInitialize.onSDKInitialize((InitializeSDKEvent) event);
                return;
        }
        // An unmatched key is only reported on standard output, and the caller gets no exception.
        System.out.println("No such method to delegate");
    }
}
