/*
 * Gives static access to SDK-wide state. The Application, user token and app key are kept in
 * AppState's static fields and read through AppContext's getters, while the logic key comes from
 * SdkInfo. AppState.setApplication should run before getApplication, otherwise getApplication
 * tries a reflective fallback.
 */
package cn.galsalor.classinsdk.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import cn.galsalor.logic.SdkInfo;

import java.lang.reflect.Method;

/**
 * 单例应用上下文
 */

public final class AppContext {
    /**
     * With no Application stored, it calls the static getCurrentContext of the layoutlib
     * RenderAction class by reflection, wraps the result in a ContextApplication and caches it;
     * any failure there becomes a RuntimeException.
     */
    public static Application getApplication() {
        if (AppState.application == null) {
            try {
                @SuppressLint("PrivateApi")
                Class<?> clazz = Class.forName("com.android.layoutlib.bridge.impl.RenderAction");
                Method method = clazz.getDeclaredMethod("getCurrentContext");
                Context context = (Context) method.invoke(null);
                AppState.application = new ContextApplication(context);
            }
            catch (Throwable e) {
                throw new RuntimeException("please invoke ContextHolder.Ext.init(app) on Application#onCreate() and register your Application in manifest.");
            }
        }

        return AppState.application;
    }

    public static String getLogicKey() {
        return SdkInfo.INSTANCE.getToken();
    }

    public static String getUserToken() {
        return AppState.userToken;
    }

    public static String getAppKey() {
        return AppState.appKey;
    }

    public static class AppState {
        private static String userToken;
        private static String appKey;
        private static Application application;

        public static void setApplication(Application app) {
            // Only the first non-null application is kept; later calls are ignored.
            if (application == null) {
                application = app;
            }
        }

        public static void setUserToken(String userToken) {
            AppState.userToken = userToken;
        }

        public static void setAppKey(String appKey) {
            AppState.appKey = appKey;
        }
    }

    private static class ContextApplication extends Application {
        public ContextApplication(Context base) {
            this.attachBaseContext(base);
        }
    }
}
