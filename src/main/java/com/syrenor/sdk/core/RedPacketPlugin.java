/*
 * ContextAwareTask whose onResult ignores its argument and initialises a red-packet library by
 * reflection: it loads the class by name, fetches its instance through the static getInstance, and
 * calls initContext with the task's context and a fixed auth string.
 */
package com.syrenor.sdk.core;

import android.content.Context;

import com.syrenor.sdk.core.log.Logger;

import java.lang.reflect.Method;

public class RedPacketPlugin extends ContextAwareTask {

    private static final String TAG = Logger.getTag(RedPacketPlugin.class);

    protected RedPacketPlugin(Context context) {
        super(context);
    }

    @Override
    protected void onResult(String result) {
        try {
            Logger.d(TAG, "begin init redpackplugin");
            Class<?> clazz = Class.forName("com.yunzhanghu.redpacketsdk.RedPacket");
            Method getInstance = clazz.getMethod("getInstance");
            Object instance = getInstance.invoke(null);
            Method initContext = clazz.getMethod("initContext", Context.class, String.class);
            initContext.setAccessible(true);
            initContext.invoke(instance, context,"AUTH_METHOD_YTX");
            Logger.d(TAG, "init redpacket success");
        } catch (Exception e) {
            Logger.d(TAG, "init redpacketplugin found a exception" + e.getLocalizedMessage());
        }
    }
}
