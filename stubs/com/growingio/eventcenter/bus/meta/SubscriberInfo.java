/* Stand-in for the GrowingIO analytics SDK (com.growingio): not the real library; it records nothing. */
package com.growingio.eventcenter.bus.meta;

/** The subscriber methods of one class. */
public interface SubscriberInfo {
    Class<?> getSubscriberClass();

    SubscriberMethodInfo[] getSubscriberMethods();
}
