/* Stand-in for the GrowingIO analytics SDK (com.growingio): not the real library; it records nothing. */
package com.growingio.android.sdk.collection;

/** Analytics settings built by the app at start. */
public class Configuration {
    private boolean trackAllFragments;
    private String channel;

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
