/*
 * Brings the SDK up by binding to ECClientService, then hands the returned binder to a shared
 * SdkCore, which afterwards serves login, listener registration and the feature managers.
 * initialize must run first: it checks the platform level and permissions, sets up the application
 * context and logging, and binds. Completion arrives later in onServiceConnected, which marks the
 * manager initialized and reports to the InitListener. login proceeds only once initialized with
 * an available core; otherwise it reports failure through the core's connection listener, if one
 * is set. The initializing, initialized and serviceConnected flags are shared with the connection
 * callbacks, and a disconnect resets them so initialize can be called again.
 */
package com.syrenor.sdk.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.syrenor.sdk.ECClientService;
import com.syrenor.sdk.ECConferenceManager;
import com.syrenor.sdk.ECDevice;
import com.syrenor.sdk.ECGroupManager;
import com.syrenor.sdk.ECInitParams;
import com.syrenor.sdk.ECMessageCallbacks;
import com.syrenor.sdk.ECMessageListener;
import com.syrenor.sdk.ECVoIPCallManager;
import com.syrenor.sdk.ECVoIPSetupManager;
import com.syrenor.sdk.classroom.Classroom;
import com.syrenor.sdk.core.dispatch.AppContext;
import com.syrenor.sdk.core.dispatch.PermissionCheckHelper;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.network.IDispatcher;
import com.syrenor.sdk.exception.ECClientException;

public class SdkManager {

    /**
     * Created lazily by getInstance and read without the lock, hence volatile.
     */
    private static volatile SdkManager instance = null;
    private static final String TAG = Logger.getLogTag(SdkManager.class);

    /**
     * initializing covers the span from the start of initialize until the service connects or the
     * permission check or binding fails; initialized becomes true only after the core reports
     * itself available.
     */
    private boolean initializing = false;
    private boolean initialized = false;
    private ServiceConnection serviceConnection;
    protected Context context;
    private SdkCore sdkCore;
    private ECDevice.NotifyMode notifyMode = ECDevice.NotifyMode.NOT_NOTIFY;

    /**
     * Read by switchServerEnv, which applies privateCloud to the core only while serverEnvChanged
     * is true.
     */
    private boolean privateCloud = false;
    private boolean serverEnvChanged = false;
    private boolean serviceConnected = false;

    /**
     * Invoked from onServiceDisconnected, which also runs on the failure path inside
     * onServiceConnected.
     */
    public ECDevice.CompletionListener completionListener;

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                instance = new SdkManager();
            }
        }
        return instance;
    }

    public void initialize(final Context context, final ECDevice.InitListener listener) {

        // A repeated call throws when there is no listener and otherwise reports through
        // onInitFailed; the version check below follows the same pattern.
        if (isInitialized() || isInitializing()) {
            if (listener == null) {
                throw new RuntimeException(ECDevice.class.getSimpleName() + ".initialize() already called");
            }
            listener.onInitFailed(new RuntimeException(ECDevice.class.getSimpleName() + ".initialize() already called"));
            return;
        }
        final int sdkLevel = Build.VERSION.SDK_INT;

        // FROYO is API level 8, the minimum quoted in the message.
        if (sdkLevel < Build.VERSION_CODES.FROYO) {
            if (listener == null) {
                throw new RuntimeException("ECSDK supports the minimum version " + 8 + ", the current version : " + sdkLevel);
            }

            listener.onInitFailed(new RuntimeException("ECSDK supports the minimum version " + 8 + ", the current version : " + sdkLevel));
            return;
        }
        // Set before the permission check so a second call made before binding finishes is
        // rejected by the guard above; the failure paths below clear it again.
        this.initializing = true;

        try {
            PermissionCheckHelper.checkPermissions(context);
            PermissionCheckHelper.requestPermissions(context);
        } catch (Exception exception) {
            Logger.printErrStackTrace(TAG, exception, "get Exception on request Permission");
            initializing = false;
            initialized = false;
            if (listener != null) {
                listener.onInitFailed(exception);
            }
            return;
        }

        // The application context is kept instead of the caller's, so the binding is not tied to
        // an activity's lifetime.
        this.context = context.getApplicationContext();
        AppContext.setContext(this.context);
        final boolean loggingEnabled = AppContext.isDebugLogEnabled();
        // Level 0 with debug logging and 4 without; when debug logging is on, the LOG_LEVEL_JAVA
        // meta-data value then replaces the 0.
        Logger.setLogLevel((loggingEnabled ? 0 : 4));
        if (loggingEnabled) {
            final int logLevel = AppContext.getMetaDataInt("LOG_LEVEL_JAVA");
            Logger.setLogLevel(logLevel);
        }

        // The same intent is used for bindService below and for startService once connected.
        final Intent intent = new Intent(this.context, ECClientService.class);
        intent.putExtra("is_in_notify_mode", false);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName comName) {
                // Clearing all three flags and releasing the core lets a later initialize call
                // pass the guard at the top.
                serviceConnected = false;
                initializing = false;
                initialized = false;
                if (sdkCore != null) {
                    sdkCore.release();
                }
                Logger.d(TAG, "onServiceDisconnected %s", comName);
                if (completionListener != null) {
                    completionListener.onCompleted();
                    Logger.d(TAG, "post onServiceDisconnected event");
                }
            }

            @Override
            public void onServiceConnected(ComponentName arg0, IBinder service) {
                Logger.d(TAG, "onServiceConnected");
                serviceConnected = true;
                // initializing is cleared on every connect, whatever the outcome below.
                initializing = false;

                SdkManager.this.context = AppContext.getContext();

                // In this branch initialized stays false while serviceConnected remains true.
                if (SdkManager.this.context == null) {
                    Logger.e(TAG, "onServiceConnected error , context null");
                    if (listener != null) {
                        listener.onInitFailed(new ECClientException("context null"));
                    }
                    return;
                }

                // An exception from startService here does not stop initialisation with the binder
                // already received.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        SdkManager.this.context.startService(intent);
                    } else {
                        SdkManager.this.context.startService(intent);
                    }
                } catch (Exception e) {
                }
                sdkCore = SdkCore.getInstance(SdkManager.this.context);
                // The binder becomes the IDispatcher proxy; isAvailable on the core then decides
                // between the success and failure branches.
                IDispatcher dispatcher = IDispatcher.Stub.asInterface(service);
                sdkCore.setDispatcher(dispatcher);
                // switchServerEnv runs before init so a pending private-cloud setting reaches the
                // core first; initialized is set before the plugins start and the success callback
                // fires.
                if (sdkCore.isAvailable()) {
                    switchServerEnv();
                    sdkCore.init();
                    Logger.d(TAG, "ECSDK initialize ok.");
                    initialized = true;
                    sdkCore.initThirdPlugins();
                    if (listener != null) {
                        listener.onInitSuccess();
                    }
                } else {
                    initialized = false;
                    Logger.e(TAG, "[onServiceDisconnected] mDispatcher: null");
                    // Client info is read before onServiceDisconnected releases the core; that
                    // call resets the flags and fires completionListener, and only then does the
                    // InitListener get the failure.
                    String clientInfo = sdkCore.getClientInfo();
                    onServiceDisconnected(arg0);
                    if (listener != null) {
                        listener.onInitFailed(new ECClientException(clientInfo));
                    }
                }
            }
        };
        // BIND_AUTO_CREATE creates the service if needed; if bind returns false, the context is
        // dropped and initializing reset so initialize can be retried.
        boolean bind = this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        if (bind) {
            Logger.d(TAG, "prepare dispatcher / bind core service");
        } else {
            this.context = null;
            initializing = false;

            if (listener != null) {
                listener.onInitFailed(new RuntimeException("Failed to start ECClientService.  Please ensure it is declared in AndroidManifest.xml"));
            }
        }
    }

    /**
     * Acts only when a context and a core exist and the core's dispatcher is unavailable, starting
     * the service with the core's auth parameters attached when it has them.
     */
    private void startCoreService() {
        if (context == null || sdkCore == null || sdkCore.isAvailable()) {
            return;
        }
        Intent intent = new Intent(context, ECClientService.class);
        if (sdkCore.hasAuthParameters()) {
            intent.putExtra("com.yuntongxun.client.impl.ECDevice.DEVICES_INFO", sdkCore.getAuthParameters());
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
        }
    }

    public void login(final ECInitParams params) {

        // 170012 survives when validation fails or the core's login returns false; 170000 means
        // not initialized or core unavailable; 200 means success. Example: login before initialize
        // gives 170000, and a registered connection listener receives CONNECT_FAILED with that
        // code, then onConnectFailed(null).
        int errorCode = 170012;
            // Short-circuiting keeps sdkCore from being dereferenced while it is still null,
            // because initialized is set only after sdkCore is assigned.
            if (isInitialized() && sdkCore.isAvailable()) {
                if (!params.validate()) {
                    Logger.e(TAG, "init params validate false");
                } else {
                    applyListeners(params);
                    if (sdkCore.login(params.getAuthParameters())) {
                        errorCode = 200;
                    }
                }
            } else {
                errorCode = 170000;
                Logger.e(TAG, "ECDevice.login() called without a successful call to ECDevice.initial()");
            }
        if (errorCode != 200) {
            ECDevice.ConnectionListener listener = null;
            if (null != sdkCore) {
                listener = sdkCore.getConnectListener();
            }
            if (null != listener) {
                listener.onConnectStateChanged(ECDevice.ECConnectState.CONNECT_FAILED, StringUtil.buildError(errorCode, "init params validate false"));
                listener.onConnectFailed(null);
            }
        }
        // Runs after every login attempt, successful or not, but does nothing while the core is
        // available.
        startCoreService();
    }

    /**
     * Only non-null values are copied, so fields left unset in params keep the listeners already
     * on the core.
     */
    protected void applyListeners(final ECInitParams params) {
        if (params == null) {
            return;
        }
        if (params.getEventListener() != null) {
            sdkCore.setReceiveListener(params.getEventListener());
        }
        if (params.getConnectListener() != null) {
            sdkCore.setConnectListener(params.getConnectListener());
        }
        if (null != params.getPendingIntent()) {
            sdkCore.setPendingIntent(params.getPendingIntent());
        }
    }

    boolean isInitializing() {
        return initializing;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Each manager getter returns null until onServiceConnected assigns the core; after a
     * disconnect the released core is still returned.
     */
    public ECMessageCallbacks getChatManager() {
        if (sdkCore == null) {
            return null;
        }
        return sdkCore.getChatManager();
    }

    public ECGroupManager getGroupManager() {
        if (sdkCore == null) {
            return null;
        }
        return sdkCore.getGroupManager();
    }

    public ECVoIPCallManager getVoIPCallManager() {
        if (sdkCore == null) {
            return null;
        }
        return sdkCore.getVoipCallManager();
    }

    public ECVoIPSetupManager getVoIPSetupManager() {
        if (sdkCore == null) {
            return null;
        }
        return sdkCore.getVoipSetupManager();
    }

    public Classroom getClassroomManager() {
        if (sdkCore == null) {
            return null;
        }
        return sdkCore.getClassroomManager();
    }

    public ECConferenceManager getConferenceManager() {
        if (sdkCore == null) {
            return null;
        }
        return sdkCore.getConferenceManager();
    }

    // Applies a pending server environment change once the core is available
    private void switchServerEnv() {
        if (sdkCore == null) {
            Logger.e(TAG, "switchServerEvn error , SDK not init.");
            return;
        }
        // The flag is cleared before applying, so each change reaches the core once.
        if (!serverEnvChanged) {
            return;
        }
        serverEnvChanged = false;
        sdkCore.setPrivateCloud(privateCloud);
    }

    /**
     * Before a core exists this only logs, so a listener set too early is dropped; passing it in
     * ECInitParams to login is the route that applies it after initialisation.
     */
    public void setConnectionListener(ECDevice.ConnectionListener listener) {
        if (sdkCore == null) {
            Logger.e(TAG, "setOnDeviceConnectListener error , SDK not init.");
            return;
        }
        sdkCore.setConnectListener(listener);
    }

    public void setEventListener(ECMessageListener listener) {
        if (sdkCore == null) {
            Logger.e(TAG, "setOnChatReceiveListener error , SDK not init.");
            return;
        }
        sdkCore.setReceiveListener(listener);
    }
}
