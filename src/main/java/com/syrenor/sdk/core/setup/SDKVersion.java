/*
 * Holds a process-wide support level and version parsed from a JSON string, and answers capability
 * queries from them. parseSupport and setSupportMode update the static fields, and the is* methods
 * read them. The answers reflect the last update, with ALL in effect before any.
 */
package com.syrenor.sdk.core.setup;

import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.dispatch.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKVersion {
    private static final String TAG = Logger.getTag(SDKVersion.class);
    protected static SupportMode supportMode = SupportMode.ALL;
    protected static String version;

    public enum SupportMode {
        IM,
        ALL,
        ONLY_VOICE,
        IM_AUDIO_MEETING
    }

    public static boolean isMediaSupported(){
        // True for every mode except IM.
        Logger.d(TAG, "isSupportMedia TYPE %s ", supportMode);
        return supportMode != SupportMode.IM;
    }

    public static boolean isMeetingSupported(){
        // isSupported currently always returns true, so this depends only on the mode being ALL or
        // IM_AUDIO_MEETING.
        return isSupported() && (supportMode == SupportMode.ALL|| supportMode == SupportMode.IM_AUDIO_MEETING);
    }

    public static boolean isVoiceOnly(){
        return supportMode == SupportMode.ONLY_VOICE;
    }

    public static boolean isAllSupported(){
        return supportMode == SupportMode.ALL;
    }
    public static boolean isSupported(){
        return isVersionSupported(version);
    }

    public static boolean isVersionSupported(String version){
        return true;
    }

    /**
     * Leaves both fields unchanged for null or empty input. Malformed JSON is logged; a version
     * read before the failure still stays set.
     */
    public static void parseSupport(String extend){
        if(StringUtil.isNullOrEmpty(extend)){
            return;
        }
        try {
            JSONObject object = new JSONObject(extend);
            if(object.has("version")){
                version =   object.getString("version");
            }

            if(object.has("type")){
               SupportMode[] values = SupportMode.values();
                int type = object.getInt("type");
                // "type" is 1-based over IM, ALL, ONLY_VOICE, IM_AUDIO_MEETING. Values above the
                // count clamp to the last, e.g. 9 gives IM_AUDIO_MEETING, while 2 gives ALL. Zero
                // or a negative value leaves the mode unchanged.
                if(type >= values.length){
                    type = values.length;
                }
                if(type >= 1){
                    supportMode = values[type-1];
                }
            }

        } catch (JSONException e) {
            Logger.printErrStackTrace(TAG, e, "get JSONException");
        }
    }

    public static void setSupportMode(SupportMode mode){
        supportMode = mode;
    }
}
