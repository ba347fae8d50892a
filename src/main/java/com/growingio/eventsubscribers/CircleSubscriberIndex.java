/*
 * Registers the circle-mode subscriber methods with the event bus through a static map from
 * subscriber class to its handler list, filled once when the class loads. getSubscriberInfo serves
 * lookups from that map. delegate forwards a matching key to the static CircleSubscriberInitialize
 * handler.
 */
package com.growingio.eventsubscribers;

import com.growingio.android.sdk.base.event.AppStateFragmentEvent;
import com.growingio.android.sdk.base.event.CircleEvent;
import com.growingio.android.sdk.base.event.CircleGotWebSnapshotNodeEvent;
import com.growingio.android.sdk.base.event.CircleWebPageEvent;
import com.growingio.android.sdk.base.event.InitializeSDKEvent;
import com.growingio.android.sdk.base.event.SnapShotEvent;
import com.growingio.android.sdk.base.event.ViewTreeStatusChangeEvent;
import com.growingio.android.sdk.circle.CircleSubscriber;
import com.growingio.android.sdk.circle.CircleSubscriberInitialize;
import com.growingio.android.sdk.debugger.event.CircleResumeEvent;
import com.growingio.android.sdk.debugger.event.FirstLaunchCircleEvent;
import com.growingio.android.sdk.debugger.event.MultiProcessCircleEvent;
import com.growingio.android.sdk.debugger.event.RemoveFloatEvent;
import com.growingio.eventcenter.bus.ThreadMode;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.StaticSubscriber;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class CircleSubscriberIndex implements SubscriberInfoIndex {

    private static final Map<Class<?>, SubscriberInfo> subscriberInfoByClass = new HashMap<>();

    static {
        // CircleSubscriber's ten handlers share one SubscriberInfo; four of them are pinned to
        // ThreadMode.MAIN, and the other six are given no thread mode here.
        Class<?> _class = CircleSubscriber.class;
        SubscriberMethodInfo[] _methodInfos = {
            new SubscriberMethodInfo("onViewTreeChange", ViewTreeStatusChangeEvent.class),
            new SubscriberMethodInfo("onRemoveView", RemoveFloatEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowCircle", CircleResumeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFirstShowCircle", FirstLaunchCircleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFragmentLifeCycleChange", AppStateFragmentEvent.class),
            new SubscriberMethodInfo("onMultiProcess", MultiProcessCircleEvent.class),
            new SubscriberMethodInfo("onCircleEvent", CircleEvent.class),
            new SubscriberMethodInfo("onWebEvent", CircleWebPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGotSnapShotEvent", CircleGotWebSnapshotNodeEvent.class),
            new SubscriberMethodInfo("onSnapShotEvent", SnapShotEvent.class),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));
        _class = StaticSubscriber.class;
        // The static initialization entry runs on MAIN, takes the extra values 100 and false, and
        // names CircleSubscriberInitialize as the class that delegate calls.
        _methodInfos = new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSDKInitialize", InitializeSDKEvent.class, ThreadMode.MAIN, 100, false, "com.growingio.android.sdk.circle.CircleSubscriberInitialize"),
        };
        register(new SimpleSubscriberInfo(_class, true, _methodInfos));

    }

    private static void register(SubscriberInfo info) {
        // A later put for the same class overwrites an earlier one, so all of a class's handlers
        // must go in one array.
        subscriberInfoByClass.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class this index does not list.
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
        // The key must be built exactly as the case string reads: '#', class, '#', method, '(' and
        // event type.
        switch (className) {
            case "#com.growingio.android.sdk.circle.CircleSubscriberInitialize#onSDKInitialize(com.growingio.android.sdk.base.event.InitializeSDKEvent" :
                // The event is cast without a check, so a non-InitializeSDKEvent argument throws
                // ClassCastException.
                CircleSubscriberInitialize.onSDKInitialize((InitializeSDKEvent) event);
                return;
        }
        // Reached only when no case matched; it prints a message and returns normally.
        System.out.println("No such method to delegate");
    }
}
