package com.syrenor.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.syrenor.sdk.ECClientService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Test set-up shared by the SDK tests: the core service bound as the system would bind it, and a
 * sign-in through ImClient.
 */
public final class SdkTestLogin {

    /** The SDK state is process-wide, as in the app: the service is bound once per test run. */
    private static IBinder binder;

    private SdkTestLogin() {
    }

    /** Runs the main looper until the condition holds (the login runs on its own thread). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates ECClientService and hands its binder to whoever binds it; returns the binder. */
    public static synchronized IBinder bindCoreService() {
        Application app = RuntimeEnvironment.getApplication();
        if (binder != null) {
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECClientService.class), binder);
            return binder;
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        binder = Robolectric.buildService(ECClientService.class).create().get()
                .onBind(new Intent(app, ECClientService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECClientService.class), binder);
        return binder;
    }

    /** Signs the account in through ImClient and returns the connect code (200 on success). */
    public static int login(String account) throws Exception {
        final int[] code = {0};
        ImClient.ImUserInfo user = new ImClient.ImUserInfo();
        user.account = account;
        user.password = account;
        user.sigAccount = "appkey-1";
        ImClient.getInstance().connect(RuntimeEnvironment.getApplication(), user, new ImSdkBase.ImErrorListener() {
            @Override
            public void onConnectSuccess(int errorCode, String error, Object data) {
                code[0] = errorCode;
            }

            @Override
            public void onConnectPending(int errorCode, String error, Object data) {
                code[0] = errorCode;
            }

            @Override
            public void onConnectError(int errorCode, String error, Object data) {
                code[0] = errorCode;
            }
        });
        idleUntil(() -> code[0] != 0);
        return code[0];
    }
}
