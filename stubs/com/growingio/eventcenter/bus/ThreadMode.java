/* Stand-in for the GrowingIO analytics SDK (com.growingio): not the real library; it records nothing. */
package com.growingio.eventcenter.bus;

/** The thread a subscriber method runs on. */
public enum ThreadMode {
    POSTING, MAIN, BACKGROUND, ASYNC
}
