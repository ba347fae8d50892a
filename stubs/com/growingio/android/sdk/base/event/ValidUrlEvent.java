/* Stand-in for the GrowingIO analytics SDK (com.growingio): not the real library; it records nothing. */
package com.growingio.android.sdk.base.event;

/** An analytics event. */
public class ValidUrlEvent {
}
