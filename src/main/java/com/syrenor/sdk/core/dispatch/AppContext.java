/*
 * Keeps the application Context and its package name in static fields and reads boolean and
 * integer entries from the application's manifest meta-data through the PackageManager. setContext
 * must be called first: until then isDebugLogEnabled returns false and getMetaDataInt returns 0.
 */
package com.syrenor.sdk.core.dispatch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.syrenor.sdk.core.log.Logger;

/**
 * android app context related configure
 */
public class AppContext {
    private static Context context;
    private static String packageName;

    public final static String TAG = Logger.getTag(AppContext.class);

    private static AppContext INSTANCE = new AppContext();
    /**
     * store application context.
     */
    public static void setContext(Context context){
        // A null context is stored, but packageName keeps its previous value because the method
        // returns before updating it.
        AppContext.context = context;
        if (AppContext.context == null) {
            return;
        }
        AppContext.packageName = context.getPackageName();
        Logger.d(TAG, "setup application context for package: " + packageName);

    }
    public static Context getContext(){
        return AppContext.context;
    }
    public static String getPackageName(){
        return AppContext.packageName;
    }
    
    /**
     * check application debug log is enabled or not by the "DEBUG_LOG" value in AndroidManifest.xml.
     * @return true if enabled.
     */
    public static boolean isDebugLogEnabled() {
        boolean result = false;
        if (AppContext.context == null) {
            return result;
        }
        try {
            // Looks up meta-data under the stored package name; if that package is not found, the
            // exception is printed and false is returned.
            ApplicationInfo ai = AppContext.context.getPackageManager().getApplicationInfo(AppContext.getPackageName(), PackageManager.GET_META_DATA);
                if(ai != null && ai.metaData!=null) {
                    if(ai.metaData.getBoolean("DEBUG_LOG"))
                        result = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getMetaDataInt(String key) {
        if (AppContext.context == null) {
            return 0;
        }
        try {
            ApplicationInfo ai = AppContext.context.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if(ai != null && ai.metaData!=null){
                // The int is turned into a string and parsed back, so the value is unchanged; a
                // missing key or a non-int entry gives the Bundle default of 0.
                return Integer.parseInt(ai.metaData.getInt(key)+("")) ;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
