package com.ixvora.student.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.a_2;

/**
 * Every lifecycle callback runs the Service super method, then forwards to a_2.a(). onStartCommand
 * returns that call's result, not super's.
 */
public class KPPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return a_2.a().a(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        a_2.a().a(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return a_2.a().a(this, intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        a_2.a().c();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        a_2.a().b();
    }
}
