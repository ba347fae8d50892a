package com.syrenor.wbsssdk.core;

import com.syrenor.wbsssdk.core.jni.JCommon;

/**
 * Passes sdk settings to the jni network engine and starts or stops it
 */
public class NetworkManager2 {

    /**
     * Argument order is user id, auth key, app id, db dir, then server json. This differs from the
     * order configure receives its values.
     */
    protected static void setSdkVars(String _szUserID,
                                   String _szPwd,
                                   String _szAppID,
                                   String _szDbDir,
                                   String _jsonServerUrl){
        JCommon.setSDKVars(_szUserID,_szPwd,_szAppID,_szDbDir,_jsonServerUrl);
    }

    /**
     *
     * @param type network type
     */
    public static void startNetwork(int type){
        JCommon.startNetwork(type);
    }

    public static void stopNetwork(){
        JCommon.stopNetwork();
    }
}
