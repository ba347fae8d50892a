/*
 * Holds the account state the engine reports when connecting, built only by fromJson because the
 * constructor is private. Malformed JSON is logged rather than thrown, and fromJson never leaves
 * updateMode null.
 */
package com.syrenor.sdk.core.jni;

import com.syrenor.sdk.core.log.Logger;

public class Connector {
    private static final String tag = Logger.getTag(Connector.class);

    public int authState;                   /*登录状态码*/
    public String kickoffText;              /*被踢原因描述*/
    public int collect;
    public String connectorId;
    public int version;
    public int personalVersion;             /*个人信息版本号*/
    public String softVersion;
    public UpdateMode updateMode;           /*升级类型,详情参照@UpdateMode*/
    public String extraInfo;

    private Connector() { }

    /**
     * Reads the connector the engine reports on connect; missing keys keep their defaults.
     */
    public static Connector fromJson(String json) {
        Connector connector = new Connector();
        // Set before the early return so that even the empty-input Connector carries NONE instead
        // of null.
        connector.updateMode = UpdateMode.NONE;
        if (json == null || json.length() == 0) {
            return connector;
        }
        try {
            org.json.JSONObject obj = new org.json.JSONObject(json);
            connector.authState = obj.optInt("authState", 0);
            connector.kickoffText = obj.optString("kickoffText", null);
            connector.collect = obj.optInt("collect", 0);
            connector.connectorId = obj.optString("connectorId", null);
            connector.version = obj.optInt("version", 0);
            connector.personalVersion = obj.optInt("personalVersion", 0);
            connector.softVersion = obj.optString("softVersion", null);
            int mode = obj.optInt("updateMode", 0);
            // Maps the int by ordinal: 0 is NONE, 1 UPDATE_FREEDOM, 2 UPDATE_FORCE; any other
            // value, such as 3 or -1, falls back to NONE instead of throwing.
            connector.updateMode = mode >= 0 && mode < UpdateMode.values().length ? UpdateMode.values()[mode] : UpdateMode.NONE;
            connector.extraInfo = obj.optString("extraInfo", null);
        } catch (org.json.JSONException e) {
            // Only the JSONObject constructor can throw here, since the opt calls return defaults,
            // so a parse error leaves every field but updateMode at zero or null.
            Logger.e(tag, "bad connector %s", json);
        }
        return connector;
    }

    @Override
    public String toString() {
        // Leaves out extraInfo and labels personalVersion as mPersonalVersion.
        return "Connector{" +
                "authState=" + authState +
                ", kickoffText='" + kickoffText + '\'' +
                ", collect=" + collect +
                ", connectorId='" + connectorId + '\'' +
                ", version=" + version +
                ", mPersonalVersion=" + personalVersion +
                ", softVersion=" + softVersion +
                ", updateMode=" + updateMode +
                '}';
    }

    /**
     * Enum of SDK update mode.
     */
    public enum UpdateMode {
        /**
         * None for update mode.
         */
        NONE,
        /**
         * Free
         */
        UPDATE_FREEDOM,
        /**
         * Force
         */
        UPDATE_FORCE
    }
}
