/*
 * Android Service that hands its binding and every lifecycle event to the push SDK's
 * GTServiceManager singleton, so the SDK runs inside this service.
 */
package com.ixvora.student.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.GTServiceManager;

/**
 * Every lifecycle callback runs the Service super method, then forwards to GTServiceManager.getInstance(). onStartCommand
 * returns that call's result, not super's.
 */
public class KPPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // super.onBind is not called; the binder returned is whatever the manager supplies.
        return GTServiceManager.getInstance().onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Passes this service to the manager after the base setup has run.
        GTServiceManager.getInstance().onCreate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GTServiceManager.getInstance().onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GTServiceManager.getInstance().onLowMemory();
    }
}
