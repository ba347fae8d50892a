package com.syrenor.sdk.core.dispatch;

import android.content.Context;

import com.syrenor.sdk.booter.Booter;

/**
 * Start-up of the core service; media support decides whether it starts again on its own.
 */
public class BooterSetup {

    public static void init(Context context, boolean withMedia) {
        Booter.initialize(context, withMedia);
    }
}
