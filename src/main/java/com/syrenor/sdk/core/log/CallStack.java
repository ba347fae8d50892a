package com.syrenor.sdk.core.log;

import android.util.Log;

/**
 * The caller's stack, for logs.
 */
public class CallStack {

    private final Throwable trace = new Throwable();

    @Override
    public String toString() {
        return Log.getStackTraceString(trace);
    }
}
