/* Stand-in for the GrowingIO analytics SDK (com.growingio): not the real library; it records nothing. */
package com.growingio.eventcenter.bus.meta;

import com.growingio.eventcenter.bus.ThreadMode;

/** One subscriber method of an index: its name, event type, thread, priority, stickiness and owner class. */
public class SubscriberMethodInfo {
    final String methodName;
    final Class<?> eventType;
    final ThreadMode threadMode;
    final int priority;
    final boolean sticky;
    final String ownerClassName;

    public SubscriberMethodInfo(String methodName, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky, String ownerClassName) {
        this.methodName = methodName;
        this.eventType = eventType;
        this.threadMode = threadMode;
        this.priority = priority;
        this.sticky = sticky;
        this.ownerClassName = ownerClassName;
    }

    public SubscriberMethodInfo(String methodName, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this(methodName, eventType, threadMode, priority, sticky, null);
    }

    public SubscriberMethodInfo(String methodName, Class<?> eventType, ThreadMode threadMode, String ownerClassName) {
        this(methodName, eventType, threadMode, 0, false, ownerClassName);
    }

    public SubscriberMethodInfo(String methodName, Class<?> eventType, String ownerClassName) {
        this(methodName, eventType, ThreadMode.POSTING, 0, false, ownerClassName);
    }

    public SubscriberMethodInfo(String methodName, Class<?> eventType, ThreadMode threadMode) {
        this(methodName, eventType, threadMode, 0, false, null);
    }

    public SubscriberMethodInfo(String methodName, Class<?> eventType) {
        this(methodName, eventType, ThreadMode.POSTING, 0, false, null);
    }

    public String getMethodName() {
        return methodName;
    }

    public Class<?> getEventType() {
        return eventType;
    }
}
