/*
 * Static JNI bridge for SDK-wide setup. loadNativeLibrary loads the wbss library, and the native
 * methods pass tracing, SDK variables, network start and stop, and an AssetManager to native code.
 */
package com.syrenor.wbsssdk.core.jni;

import android.content.res.AssetManager;

public class JCommon {
    public static void loadNativeLibrary() {
        System.loadLibrary("wbss");
    }

    public static native int initialize();

    public static native void setTraceFlag(boolean isOpen, String l, int len);

    public static native void setSDKVars(String appId, String nickName,  String host, String region, String ua);

    public static native void startNetwork(int network);

    public static native void stopNetwork();

    public static native void setAssetMgr(AssetManager s);

}
