/* Stand-in for the GrowingIO analytics SDK (com.growingio): not the real library; it records nothing. */
package com.growingio.eventcenter.bus.meta;

/** Key under which the static subscriber methods of an index are listed. */
public class StaticSubscriber {
}
