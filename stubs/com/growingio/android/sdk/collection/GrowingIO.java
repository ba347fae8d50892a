/* Stand-in for the GrowingIO analytics SDK (com.growingio): not the real library; it records nothing. */
package com.growingio.android.sdk.collection;

import android.app.Application;

/** Analytics entry point: keeps the configuration and user id it is given and sends nothing. */
public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();
    private Configuration configuration;
    private String userId;

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        INSTANCE.configuration = configuration;
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserId() {
        return userId;
    }
}
