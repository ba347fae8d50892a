package com.syrenor.sdk.core.jni;

import com.syrenor.sdk.core.log.Logger;

public class Connector {
    private static final String tag = Logger.getTag(Connector.class);

    /**
     * Public fields stay at their defaults (0, null) until assigned.
     */
    public int authState;                   /*登录状态码*/
    public String kickoffText;              /*被踢原因描述*/
    public int collect;
    public String connectorId;
    public int version;
    public int personalVersion;             /*个人信息版本号*/
    public String softVersion;
    /**
     * This can be null, because nothing here assigns it.
     */
    public UpdateMode updateMode;           /*升级类型,详情参照@UpdateMode*/
    public String extraInfo;

    /**
     * Only code inside this class can construct it from Java.
     */
    private Connector() { }

    @Override
    public String toString() {
        // The output leaves out extraInfo.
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
