/*
 * Lazily created singleton that holds the SdkCore for the rest of the SDK; getInstance builds it
 * under double-checked locking, with a volatile field so other threads see the finished object.
 */
package com.syrenor.wbsssdk.core;

import com.syrenor.wbsssdk.SdkCore;

/**
 * ECSdkContext
 */

public class SdkContext {
    private volatile static
    SdkContext instance = null;

    private SdkCore sdkCore;


    protected static SdkContext getInstance(){
        if (instance == null){
            synchronized (Object.class){
                if (instance == null){
                    instance = new SdkContext();
                }
            }
        }
        return instance;
    }

    private SdkContext(){

    }

    public SdkCore getSdkCore() {
        return sdkCore;
    }
}
