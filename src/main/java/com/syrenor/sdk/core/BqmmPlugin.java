/*
 * ContextAwareTask subclass whose onResult ignores its argument and only writes a debug log line;
 * any exception raised there is caught and logged rather than propagated to the caller.
 */
package com.syrenor.sdk.core;

import android.content.Context;

import com.syrenor.sdk.core.log.Logger;

public class BqmmPlugin extends ContextAwareTask {

    private static final String TAG = Logger.getTag(BqmmPlugin.class);

    protected BqmmPlugin(Context context) {
        super(context);
    }

    @Override
    protected void onResult(String result) {
        try {
            Logger.d(TAG,"start init bqmm found key is invaild then return");
        }catch (Exception e){
            Logger.d(TAG,"init bmqq plugin failed could not found support jar," + "exception" +
                    " is" + e.getLocalizedMessage());
        }
    }
}
