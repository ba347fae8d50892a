/*
 * Broadcast receiver bound to one whiteboard session id. On each broadcast it reads the active
 * network and tells the engine through JCommon either to start networking with that network's type
 * or to stop. The session id appears only in log messages, while the JCommon calls take no session
 * argument.
 */
package com.syrenor.wbsssdk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrenor.wbsssdk.core.jni.JCommon;
import com.syrenor.wbsssdk.logging.Logger;

/**
 * Tells the whiteboard engine when the network comes and goes while a board session's surface
 * exists.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private static final String TAG = Logger.tagFor(ConnectivityReceiver.class);

    private final int sessionId;

    public ConnectivityReceiver(int sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or the lack of an active network both count as down, so
        // stopNetwork is called.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected network starts the engine. A network that is still connecting takes the
        // stop branch.
        if (info != null && info.isConnected()) {
            Logger.debug(TAG, "network up for session %d", sessionId);
            JCommon.startNetwork(info.getType());
        } else {
            Logger.debug(TAG, "network down for session %d", sessionId);
            JCommon.stopNetwork();
        }
    }
}
