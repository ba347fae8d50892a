/*
 * Tracks the device's network type and tells listeners when it changes. One shared instance is
 * registered for connectivity broadcasts; register samples the current type, and each later
 * broadcast recomputes it, skips the first delivery and unchanged types, then reports the new code
 * to type listeners and calls connected listeners only on a move from disconnected to connected.
 * The type is an int code: 0 none, 256 Wi-Fi, 16 to 20 mobile.
 */
package module.classroom.sxclive.util;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class NetworkStatusReceiver extends BroadcastReceiver {
    private List<NetworkListener> listeners;
    private Context appContext;
    //which ensure the broadcast received first will be ignored.
    private boolean receivedFirst = false;
    // 0: 未连接, 256: wifi, 16: 移动网络, 18: 2G, 19: 3G, 20: 4G
    private int networkType = 0;
    /**
     * Type at the last reported change, compared with each new reading to drop repeated
     * broadcasts.
     */
    private int lastNetworkType;

    public static NetworkStatusReceiver getInstance() {
        // The holder class gives one lazily created instance, made thread-safe by class
        // initialization.
        return InstanceHolder.INSTANCE;
    }

    public void register(Context context) {
        if (context == null)
            return;
        // Keeps the context and takes the current type as the baseline for later comparisons. A
        // null context leaves the receiver unregistered.
        appContext = context;
        networkType = getNetworkType2(appContext);
        lastNetworkType = networkType;
        IntentFilter inf = new IntentFilter();
        inf.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, inf);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        networkType = getNetworkType2(context);
        // networkType is refreshed even for the skipped first broadcast while lastNetworkType
        // keeps its baseline: registering offline and getting Wi-Fi on that first broadcast leaves
        // last at 0, so the next Wi-Fi broadcast still reports 256 and fires onConnected.
        if (!receivedFirst) {
            receivedFirst = true;
            return;
        }
        if (networkType == lastNetworkType) {
            return;
        }
        boolean connected = false;
        // connected is true only when leaving 0; 0 to 20 calls connected listeners, but 256 to 20
        // only reports the new type.
        if (lastNetworkType == 0 && isConnected()) {
            connected = true;
        }
        lastNetworkType = networkType;

        if (null == listeners || listeners.isEmpty()) {
            return;
        }
        for (NetworkListener nl :
                listeners) {
            // A listener implementing both interfaces matches the first branch and only gets
            // onNetworkChanged.
            if (nl instanceof NetworkTypeListener) {
                ((NetworkTypeListener) nl).onNetworkChanged(networkType);
            } else if (nl instanceof ConnectedListener && connected) {
                ((ConnectedListener) nl).onConnected();
            }
        }

    }

    public void addListener(NetworkListener listener) {
        // The list is created even for a null listener, which is then ignored; adding the same
        // listener twice makes it notified twice.
        if (null == listeners) {
            listeners = new ArrayList<>();
        }

        if (null == listener) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * @return true 当前为移动网络
     */
    public boolean isMobileNetwork() {
        // Mobile codes 16, 18, 19 and 20 are 0x10, 0x12, 0x13 and 0x14, each with bit 0x10 set;
        // 256 (0x100) and 0 lack it.
        return (networkType & 0x10) > 0;
    }

    public boolean isConnected() {
        // Reads the cached code, so it reflects the last register or broadcast, not a fresh system
        // query.
        return networkType != 0;
    }

    /**
     * 判断Wifi是否连接状态
     *
     * @param context
     * @return true wifi 已连接
     */
    private boolean isWifiConnected(Context context) {
        return isNetworkTypeConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 判断MobileData是否连接状态
     *
     * @param context
     * @return true MobileData 已连接
     */
    private boolean isMobileConnected(Context context) {
        return isNetworkTypeConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 获取网络状态
     */
    private boolean isNetworkTypeConnected(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 21 every network is walked and matched by type; older versions query the type
        // directly.
        if (Build.VERSION.SDK_INT >= 21) {
            return hasConnectedNetwork(manager, type);
        } else {
            NetworkInfo info = manager.getNetworkInfo(type);
            return info != null && info.isConnected();
        }
    }

    @TargetApi(21)
    private boolean hasConnectedNetwork(ConnectivityManager manager, int type) {
        Network[] allNetworks = manager.getAllNetworks();
        for (Network network : allNetworks) {
            NetworkInfo info = manager.getNetworkInfo(network);
            if (info != null && info.getType() == type && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取网络连接类型
     */
    private int getNetworkType2(Context context) {
        // Wi-Fi wins when both are up; mobile subtypes map to 18 for 2G, 19 for 3G, 20 for LTE and
        // 16 for anything else, which still counts as mobile.
        if (isWifiConnected(context)) {
            return 256;
        } else if (isMobileConnected(context)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    // 2G
                    return 18;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    // 3G
                    return 19;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    // 4G
                    return 20;
                default:
                    return 16;
            }
        } else {
            return 0;
        }

    }

    public void unregister(Context context) {
        // The context must be the one passed to register. receivedFirst is not reset, so after
        // registering again the first broadcast is no longer skipped.
        context.unregisterReceiver(this);
    }


    public interface NetworkListener {
    }

    public interface NetworkTypeListener extends NetworkListener {
        void onNetworkChanged(int networkType);
    }

    public interface ConnectedListener extends NetworkListener {
        void onConnected();
    }

    private static class InstanceHolder {
        private static final NetworkStatusReceiver INSTANCE = new NetworkStatusReceiver();
    }
}
