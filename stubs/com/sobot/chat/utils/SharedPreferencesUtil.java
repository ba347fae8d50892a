/* Stand-in for the Sobot customer-service chat SDK (com.sobot.chat) (outside code, not served): a plain replacement with only the members this app calls. */
package com.sobot.chat.utils;

import android.content.Context;

public class SharedPreferencesUtil {
    private static final String NAME = "sobot_config";

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
