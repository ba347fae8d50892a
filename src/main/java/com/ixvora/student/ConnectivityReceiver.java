/*
 * Listens for the system connectivity-change broadcast once register is called, and turns each
 * broadcast into at most one NetworkListener callback. A missing or unavailable active network
 * reports disconnected, and an available network reports mobile or Wi-Fi by its type. setListener
 * has to be called before the first broadcast arrives, because onReceive calls the listener
 * without checking it.
 */
package com.ixvora.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver extends BroadcastReceiver{


    private boolean registered = false;
    private NetworkListener listener;
    private ConnectivityManager connectivityManager;

    public ConnectivityReceiver(Context context){

    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context){
        context.unregisterReceiver(this);
    }

    @Override public void onReceive(Context context, Intent intent) {
        // The manager is fetched from the application context on every broadcast instead of being
        // kept from the constructor.
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connectivityManager == null){
            return;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if(info == null){
            listener.onDisconnected();
            return;
        }
        // An available network whose type is neither mobile nor Wi-Fi produces no callback at all,
        // and a null ConnectivityManager also ends without one.
        if(info.isAvailable()){
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    listener.onMobileConnected();
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    listener.onWifiConnected();
                    break;
                default:
                    break;
            }
        }else{
            listener.onDisconnected();
        }
    }

    public interface NetworkListener {
        void onMobileConnected();
        void onDisconnected();
        void onWifiConnected();
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;

    }
}
