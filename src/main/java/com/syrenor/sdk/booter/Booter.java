/*
 * Stores start-up settings of the core service in one private preferences file: the auto-start
 * switch, the last account and a notify state string. Each write is skipped for a null context and
 * saved with apply, which returns before the disk write ends.
 */
package com.syrenor.sdk.booter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Start-up state of the core service kept in preferences: the last account and whether the
 * service should start again.
 */
public class Booter {

    private static final String PREFS = "ecsdk_booter";

    public static int getPreferencesMode() {
        return Context.MODE_PRIVATE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, getPreferencesMode());
    }

    /**
     * Does exactly what update does; it writes only the auto-start flag.
     */
    public static void initialize(Context context, boolean autoStart) {
        update(context, autoStart);
    }

    public static void update(Context context, boolean autoStart) {
        if (context != null) {
            prefs(context).edit().putBoolean("auto_start", autoStart).apply();
        }
    }

    public static String readAccount(Context context) {
        // A null context or an account never written both give an empty string.
        return context == null ? "" : prefs(context).getString("account", "");
    }

    public static void writeAccount(Context context, String account) {
        if (context != null) {
            prefs(context).edit().putString("account", account).apply();
        }
    }

    public static void notifyState(Context context, String state) {
        if (context != null) {
            prefs(context).edit().putString("notify_state", state).apply();
        }
    }
}
