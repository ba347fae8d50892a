/*
 * Reads two server flags from a private preferences file. With no context, or with the keys unset,
 * the answers are not in user mode and using the public servers.
 */
package com.syrenor.sdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which servers the SDK uses: the public ones unless a private cloud is set.
 */
public class ServerStateStore {

    private static final String PREFS = "ecsdk_server_state";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void resetServerState(Context context) {
        if (context != null) {
            // Clearing every key sends both flags back to their defaults: user_mode false and
            // public true. apply writes to disk in the background.
            prefs(context).edit().clear().apply();
        }
    }

    public static boolean isInUserMode(Context context) {
        return context != null && prefs(context).getBoolean("user_mode", false);
    }

    public static boolean isServerConnectPublic(Context context) {
        return context == null || prefs(context).getBoolean("public", true);
    }
}
