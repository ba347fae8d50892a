package com.syrenor.sdk.core.dispatch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrenor.sdk.ECNetworkType;

/**
 * Network state as the native layer numbers it: the ordinal of ECNetworkType.
 */
public class NetworkUtil {

    private static int lastNetType = -1;

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static int getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return ECNetworkType.ECNetworkType_NONE.ordinal();
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return ECNetworkType.ECNetworkType_WIFI.ordinal();
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return ECNetworkType.ECNetworkType_4G.ordinal();
        }
        return ECNetworkType.ECNetworkType_LAN.ordinal();
    }

    public static int getNetworkType(Context context) {
        if (lastNetType < 0) {
            refreshNetwork(context);
        }
        return lastNetType;
    }

    public static void refreshNetwork(Context context) {
        lastNetType = getNetType(context);
    }
}
