/*
 * Keeps one shared instance that starts the whiteboard SDK from a WbssConfig: initialize stores
 * the context and config, calls WbssSdk.init, then passes the credentials to WbssSdk.configure.
 */
package com.syrenor.core;

import android.content.Context;

import com.syrenor.wbsssdk.SdkCore;
import com.syrenor.wbsssdk.WbssSdk;

public class WbssManager extends IApolloWbss {

    public static class WbssConfig extends WbssParams {
        /**
         * Unset fields are passed on as empty strings rather than null.
         */
        public String userId = "";
        public String appId = "";
        public String appKey = "";
        public String token = "";
    }

    private static WbssManager instance;
    private SdkCore wbssDevice;
    private WbssManager()
    {
        wbssDevice = null;
    }
    public static WbssManager getInstance() {
        if (instance == null) {
            synchronized (WbssManager.class) {
                if (instance == null) {
                    instance = new WbssManager();
                }
            }
        }
        return instance;
    }

    private Context context;
    private WbssConfig config;
    public <T extends WbssParams> int initialize(Context context, T param) {
        // param must be a WbssConfig; any other WbssParams subtype makes this cast throw
        // ClassCastException.
        config = (WbssConfig) param;
        String appId = config.appId;
        String apiKey = config.appKey;
        String appToken = config.token;
        String userID = config.userId;
        this.context = context;
        WbssSdk.init(this.context);
        // The argument order is appId, appKey, userId, token, which differs from the field order.
        WbssSdk.configure(appId, apiKey, userID, appToken);
        return 0;
    }
}
