/*
 * Declares native calls for setting the MCM account, registering with native code and sending MCM
 * messages, plus one Java helper around the send call.
 */
package com.syrenor.sdk.core.jni;

public class IMCMMessageNative {


    public static native int setMcmOsUintAccount(String account);

    public static native void setMcmMessageCallBackParams(final Object obj, final String cName, final String fName);

    /**
     * {@link #sendMCMMessage(int, String, String, String, String, String, String)} 的封装，其余参数均传空字符串。
     */
    public static String sendMessage(int caller, String calleeId, String jsonObject) {
        return sendMCMMessage(caller, calleeId, jsonObject, "", "", "", "");
    }


    /**
     * Returns the native String unchanged; sendMessage passes it back to its own caller as is.
     */
    public static native String sendMCMMessage(int caller, String calleeId, String content, String type, String suffix, String isUpdated, String imsi);

}
