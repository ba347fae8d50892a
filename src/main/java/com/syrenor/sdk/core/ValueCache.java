/*
 * Process-wide static string map with typed reads, plus a builder that assembles red-packet
 * request JSON from two cached values and the current user's identifiers from UserAgent. Missing
 * keys read as "" from getValue and as null from getBooleanValue.
 */
package com.syrenor.sdk.core;

import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.setup.UserAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueCache {

    private static final String TAG = Logger.getTag(ValueCache.class);


    /**
     * putValue only stores Strings, so the String cast in getValue cannot fail.
     */
    private static final HashMap<String, Object> values = new HashMap<String, Object>();
    public static final Long dayMillis = 24 * 60 * 60 * 1000L;

    public static void putValue(String key, String value) {
        Logger.d(TAG, "putValue set key %s for value %s", key, value);
        values.put(key, value);
    }

    public static String getValue(String key) {
        Logger.d(TAG, "getValue by key %s", key);
        Object value = values.get(key);
        return value == null ? "" : (String) value;
    }

    public static Boolean getBooleanValue(String key) {
        Logger.d(TAG, "get Boolean Value by key is %s", key);
        Object value = values.get(key);
        // Boolean.valueOf gives true only for "true" in any letter case, so any other stored text
        // reads as false.
        return value == null ? null : Boolean.valueOf(value.toString());
    }

    public static String buildRedPacketData() {
        Logger.d(TAG, "buildRedPacketData");
        JSONObject json = new JSONObject();
        try {
            // A missing timestamp or token is written as "" because getValue never returns null.
            json.put("timestamp", "" + getValue("timestamp"));
            json.put("imToken", getValue("redPacketToken"));
            json.put("userName", UserAgent.getUserId());
            json.put("appId", UserAgent.getAccountSid());
        } catch (JSONException e) {
            Logger.logException(TAG, e, "buildRedData");
        }

        return json.toString();
    }

}
