package com.syrenor.sdk.core.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared pref utils
 *
 */
public class SharedPrefs {

    /**
     * Stores the value under the key, using the setter that matches its type
     *
     * @param key   key
     * @param value value
     */
    public static void put(Context context, String key, Object value) {
        // Type dispatch uses the simple class name, so a null value throws here, and an unlisted
        // type such as Double writes nothing, though commit still runs.
        final String type = value.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences("share_date_two", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, ((Integer) value));
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }
        // commit writes synchronously and blocks the calling thread until saved.
        editor.commit();
    }

}
