/*
 * Runs the SDK core lifecycle: initialize loads the native libraries and obtains the
 * ECCoreControlManager for a context, notifyApnEvents forwards network type changes to that
 * manager, and destroy releases it along with CoreState and ImManager state. After initialize,
 * callers should check getInitError or a null getControlManager, since start-up failures are
 * recorded instead of thrown.
 */
package com.syrenor.sdk.core;

import android.content.Context;

import com.syrenor.sdk.core.base.im.ImManager;
import com.syrenor.sdk.core.dispatch.NetworkUtil;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.jni.NativeInterface;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.network.ECCoreControlManager;
import com.syrenor.sdk.exception.ECClientException;

/**
 * Holds the context and core control manager between initialize() and destroy(). A failed start
 * is kept in initError and is not thrown.
 */
public class ClientService {

    private static final String TAG = Logger.getTag(ClientService.class);

    private ECCoreControlManager coreControlManager;
    private Context context;
    private Exception initError;

    public void initialize(Context context) {
        // The context field doubles as the initialized flag; because it is set before the try, a
        // failed start still blocks a second call until destroy.
        if (this.context != null) {
            throw new RuntimeException("Service initialize() double-called");
        }
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        this.context = context;
        try {
            // An UnsatisfiedLinkError from either call is wrapped as ECClientException without
            // being logged, so getInitError exposes a single exception type.
            NativeInterface.loadLibraries();
            this.coreControlManager = ECCoreControlManager.getInstance(context);
        } catch (ECClientException e) {
            Logger.logException(TAG, e, "get ECClientException");
            initError= e;
        } catch (UnsatisfiedLinkError e2) {
            initError = new ECClientException(e2.getMessage());
        }
    }

    public void destroy() {
        Logger.log(TAG, "[ECClientServiceImpl - destroy] ECClientServiceImpl destroy.");
        if (this.coreControlManager != null) {
            this.coreControlManager.destroy();
            this.coreControlManager = null;
        }
        CoreState.release();
        ImManager.reset();
        // Clearing context and initError is what allows initialize() to run again.
        this.context = null;
        this.initError = null;
    }

    public void notifyApnEvents() {
        try {

            // These two values are only logged; the manager call reads the network type again. Any
            // exception here is printed and swallowed.
            boolean haveConnection = NetworkUtil.isConnected(this.context);
            int netType = NetworkUtil.getNetType(this.context);

            Logger.debug(TAG, "[notifyApnEvents] tell so the network changed.");
            Logger.debug(TAG, "[notifyApnEvents] netType %d , haveConnection %b , reconnect true ", new Object[]{Integer.valueOf(netType), Boolean.valueOf(haveConnection)});
            // Before initialize, after destroy or after a failed start there is no manager, so the
            // change is only logged.
            if (hasControlManager()) {
                this.coreControlManager.setNetworkType(NetworkUtil.getNetType(this.context), -1, StringUtil.getNetworkParam());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasControlManager() {
        return this.coreControlManager != null;
    }

    public ECCoreControlManager getControlManager() {
        return this.coreControlManager;
    }

    public Exception getInitError() {
        return this.initError;
    }
}
