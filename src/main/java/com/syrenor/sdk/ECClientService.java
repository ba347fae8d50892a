/*
 * Android service that starts the SDK core and gives its binder to clients. onCreate stores the
 * instance statically and places a main-looper TaskHandler, the application context and a
 * connection manager in CoreState. It then resets the alarms and builds a ClientService. After
 * that it either records the core's init error on the connection manager or schedules
 * auto-connect. Binding returns that connection manager. onTaskRemoved tears down media when
 * supported. onDestroy cancels alarms, may kill the process when CoreState.notifyMode is set, and
 * then releases the manager and the core engine.
 */
package com.syrenor.sdk;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import com.syrenor.sdk.booter.Alarm;
import com.syrenor.sdk.booter.CCPReceivers.AlarmReceiver;
import com.syrenor.sdk.core.ClientService;
import com.syrenor.sdk.core.VoIPPluginController;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.base.sound.RingPlayer;
import com.syrenor.sdk.core.dispatch.AppContext;
import com.syrenor.sdk.core.dispatch.IdleBumper;
import com.syrenor.sdk.core.dispatch.IdleBumper.BumperTimeout;
import com.syrenor.sdk.core.dispatch.TaskHandler;
import com.syrenor.sdk.core.filter.MessageNotifier;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.network.ECConnectionManager;
import com.syrenor.sdk.core.setup.SDKVersion;

/**
 * Service that hosts the SDK core and hands out its connection binder.
 */
public final class ECClientService extends Service {

    /**
     * The name of the class for logging
     */
    private final static String NAME = "ECSDK.ECClientService";

    /**
     * Null until onCreate runs. It is cleared again by onDestroy, and by onTaskRemoved when media
     * is supported.
     */
    private static ECClientService instance;

    private ECConnectionManager autoAuthClient;
    private ClientService coreEngine;

    /**
     * Passed to IdleBumper.init in onCreate. When the bumper times out, it cancels the bumper
     * alarm.
     */
    private final BumperTimeout alarmCallback = new BumperTimeout() {
        @Override
        public void onTimeout() {
            AlarmReceiver.cancelBumper(getApplicationContext());
        }
    };

    /**
     * Returns null whenever the service is not running, so callers must check for null.
     */
    public static ECClientService getInstance() {
        return ECClientService.instance;
    }

    @Override
    public void onCreate() {
        Logger.debug(NAME, "[onCreate] threadID:" + Thread.currentThread());
        super.onCreate();
        // Set first, so code reached during the rest of onCreate can already find the service
        // through getInstance.
        instance = this;
        setupPushService();
        TaskHandler taskHandler = new TaskHandler(Looper.getMainLooper());
        CoreState.reserved();
        IdleBumper.init(alarmCallback);
        CoreState.setTaskHandler(taskHandler);
        CoreState.setContext(this.getApplicationContext());
        AppContext.setContext(this.getApplicationContext());
        CoreState.setPackageName(this.getApplicationContext().getPackageName());
        // An existing manager in CoreState is reused, so a recreated service hands out the same
        // binder object. A new one is created and stored only when none exists.
        autoAuthClient = CoreState.getConnectionManager();
        if (autoAuthClient == null) {
            Logger.info(NAME, "autoAuth is null and new one");
            autoAuthClient = new ECConnectionManager(CoreState.getTaskHandler());
            CoreState.setConnectionManager(autoAuthClient);
        }
        // Any alarm left from an earlier run is cancelled before a fresh one is scheduled.
        AlarmReceiver.cancelAlarm(getApplicationContext());
        AlarmReceiver.scheduleAlarm(getApplicationContext());
        coreEngine = new ClientService();
        coreEngine.initialize(this);
        // The core's control manager is handed over first. If it is absent afterwards, the init
        // error is stored in place of starting auto-connect.
        autoAuthClient.setCoreControlManager(coreEngine.getControlManager());
        if (!autoAuthClient.hasCoreControlManager()) {
            autoAuthClient.setLastException(coreEngine.getInitError());
        } else {
            autoAuthClient.scheduleAutoConnect();
        }

    }

    /**
     * Acts only below API 24. Below 18 the service enters the foreground with id -1314 and an
     * empty Notification. From 18 to 23 it starts InnerService. Exceptions are swallowed, and this
     * runs on onCreate and again on every onStartCommand.
     */
    private void setupPushService() {
        if (Build.VERSION.SDK_INT < 24) {
            try {
                if (Build.VERSION.SDK_INT < 18) {
                    startForeground(-1314, new Notification());
                } else {
                    startService(new Intent(this, InnerService.class));
                    Logger.info(NAME, "set service for push.");
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Below API 26 it enters the foreground with the same id -1314 and then stops itself at once.
     * onDestroy leaves the foreground state.
     */
    public static class InnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
            if (Build.VERSION.SDK_INT < 26) {
                try {
                    startForeground(-1314, new Notification());
                    stopSelf();
                } catch (Exception e) {
                    Logger.logException(NAME, e, "set service for push exception:");
                }
            }

        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            stopForeground(true);
            super.onDestroy();
        }

    }


    /**
     * The notifier reset always runs. Stopping the ring, releasing the VoIP service and clearing
     * the fields happen only when media is supported. The connection manager is not released on
     * this path.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.debug(NAME, "[onTaskRemoved] threadID:" + Thread.currentThread());
        MessageNotifier.getInstance().reset();
        if (SDKVersion.isMediaSupported()) {
            CoreState.setPendingIntent(null);
            RingPlayer p = CoreState.getRingPlayer();
            if (p != null) {
                p.stopRing();
            }
            try {
                VoIPPluginController.getVoIPService().release();
            } catch (Exception e) {

            }
            coreEngine = null;
            instance = null;

        }
    }

    /**
     * Leaves the foreground state only below API 18, which matches the startForeground branch in
     * setupPushService. Errors are logged, not thrown.
     */
    private void stopPushService() {

        try {
            if (Build.VERSION.SDK_INT < 18) {
                stopForeground(true);
            } else {
                if (Build.VERSION.SDK_INT < 26) {

                }
            }

        } catch (Exception e) {
            Logger.logException(NAME, e, "get Exception");
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. Each start command
     * repeats the push setup.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(NAME, "[onStartCommand] threadID:" + Thread.currentThread());
        setupPushService();
        return START_STICKY;
    }

    /**
     * Forwards to the core engine's notifyApnEvents. When the engine is null, before onCreate or
     * after teardown, it only logs an error.
     */
    public void reconnect() {
        if (coreEngine != null) {
            coreEngine.notifyApnEvents();
        } else {
            Logger.error(NAME, "re connect fail.");
        }
    }

    /**
     * exitCompletely runs before the manager and engine are released. When notifyMode kills the
     * process there, the release calls below are never reached.
     */
    @Override
    public void onDestroy() {
        Logger.debug(NAME, "[onDestroy] threadID:" + Thread.currentThread());
        stopPushService();
        exitCompletely();

        try {
            if (autoAuthClient != null) {
                autoAuthClient.release();
            }

            if (coreEngine != null) {
                coreEngine.destroy();
            }
        } catch (Exception e) {
        }
        coreEngine = null;
        instance = null;
        super.onDestroy();
    }

    /**
     * Cancels both alarms and clears the Alarm state. It kills the process only when
     * CoreState.notifyMode is true. Any exception is logged rather than rethrown.
     */
    private void exitCompletely() {
        Logger.warn(NAME, "[COMPLETE EXIT]");
        try {
            AlarmReceiver.cancelAlarm(getApplicationContext());
            AlarmReceiver.cancelBumper(getApplicationContext());
            Alarm.clear(getApplication());
            if (CoreState.notifyMode) {
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
                Logger.verbose(NAME, "killProcess ");
            }

        } catch (Exception e) {
            Logger.logException(NAME, e, "get Exception on onCompleteExit");
        }
    }

    /**
     * Every client gets the connection manager created or reused in onCreate as its binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(NAME, "[onBind] threadID:" + Thread.currentThread());
        IBinder localIBinder = autoAuthClient;
        return localIBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.debug(NAME, "[onRebind] threadID:" + Thread.currentThread());

        super.onRebind(intent);
    }

    /**
     * Clears the notifier and the pending intent when the last client unbinds. Returning the
     * default result means the system will not call onRebind later.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug(NAME, "[onUnbind] threadID:" + Thread.currentThread());
        MessageNotifier.getInstance().reset();
        CoreState.setPendingIntent(null);
        return super.onUnbind(intent);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Starts ECClientService when the broadcast arrives. Both API branches call startService. Any
     * exception is swallowed, so the final log line runs either way.
     */
    public static class WarkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 这里启动一个service
            Logger.error(NAME, "WarkReceiver called");
            Intent t = new Intent(context, ECClientService.class);
            t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (Build.VERSION.SDK_INT < 26) {
                    context.startService(t);
                } else {
                    context.startService(t);
                }
            } catch (Exception e) {

            }
            Logger.error(NAME, "start service end");
        }

    }
}
