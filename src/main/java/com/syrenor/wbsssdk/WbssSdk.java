package com.syrenor.wbsssdk;

import android.content.Context;

import com.syrenor.wbsssdk.core.CoreControlManager;
import com.syrenor.wbsssdk.core.exception.ECWbssException;
import com.syrenor.wbsssdk.core.runtime.PermissionChecker;
import com.syrenor.wbsssdk.logging.Logger;

/**
 * This is wbss sdk main class
 */
public class WbssSdk {

    public static final String TAG = Logger.tagFor(WbssSdk.class);
    /**
     * core control manager
     */
    protected static CoreControlManager manager;
    /**
     * init component
     * @param context android context
     */
    public static void init( Context context){
        // Only a null context reaches the caller as an exception. An ECWbssException from setup is
        // logged and swallowed, so init returns normally on failure.
        if (context == null) {
            throw new IllegalArgumentException(
                    "Context cannot be null");
        }
        try {
            // getOrCreate already runs initialize() on first creation, so the call below runs it a
            // second time. The manager is assigned before the permission check, so it stays set
            // when that check fails, and later calls do not see notInitialized.
            manager = CoreControlManager.getOrCreate(context);
            if (manager != null) {
                try {
                    PermissionChecker.checkRequired(context);
                } catch (Exception e) {
                    throw new ECWbssException("please check your permissions is set true");
                }
                manager.initialize();
            } else {
                throw new ECWbssException(
                        "please check your so and jar");
            }
        } catch (ECWbssException e) {
            Logger.error(TAG, e,"get Exception on init");
        }
    }

    /**
     * set config info for build a connect with which wbss server
     *
     * @param appId app id
     * @param authKey auth key for connect with wbss server
     * @param userId memeber's userId
     * @param serverAdd server address
     */
    public static void configure(String appId,String authKey,String userId,String serverAdd){
        // Null only when init was never called or getOrCreate threw.
        if(manager == null){
            throw ECWbssException
                    .notInitialized();
        }
        manager.configure(appId,authKey,userId,serverAdd);
    }

    /**
     * get whiteboard api
     * @see WhiteboardApi
     * @return whiteboard api interface
     */
    public static WhiteboardApi getWhiteboard(){
        if (manager == null) {
            throw ECWbssException
                    .notInitialized();
        }
        return manager.getWhiteboard();
    }
}
