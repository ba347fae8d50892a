/*
 * Launch screen that runs a chain of permission requests before it routes the user: first phone
 * state, then storage, then MainActivity or WelcomeActivity depending on
 * AppPrefs.getShowVideoGuide(), after which it finishes. The two flags record which steps are
 * done, so continueStartup knows whether to request storage or to navigate. A denied or failed
 * request still moves the chain forward. An instance that is not the root of its task finishes at
 * once.
 */
package com.ixvora.student;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.ixvora.student.executor.ThreadHelper;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DeviceIdUtils;
import com.ixvora.student.utils.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class SplashActivity extends BaseActivity
{
    @Override
    protected int getContentViewLayoutID()
    {
        return R.layout.activity_splash;

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.setFullScreen(this);
        // If this activity is not the root of its task, it finishes without requesting permissions
        // or navigating.
        if (!isTaskRoot())
        {
            finish();
            return;
        }

        requestPhoneStatePermission();
    }

    private RxPermissions permissions;

    @SuppressLint("CheckResult")
    private void requestPhoneStatePermission()
    {
        permissions = new RxPermissions(this);
        // When each permission request starts, its subscription is passed to addSubscribe.
        permissions
                .request(Manifest.permission.READ_PHONE_STATE)
                .doOnSubscribe(this::addSubscribe)
                .subscribe(this::onPhoneStatePermissionResult, this::onPhoneStatePermissionError);
    }


    private void onPhoneStatePermissionResult(Boolean permission) throws Exception
    {
        if (permission)
        {
            // The device id is read on a background thread through ThreadHelper and stored in
            // AppPrefs; this happens only when the permission is granted.
            ThreadHelper.execute(2, SplashActivity::initSdk);
        }
        else
        {
            K12App.toast("请在设置中打开权限哦~");
        }
        // The flag is set even on denial, so continueStartup moves on to the storage request.
        phoneStateChecked = true;
        continueStartup();
    }

    private static void initSdk()
    {
        String deviceId = DeviceIdUtils.getDeviceId();
        AppPrefs.setDeviceId(deviceId);
    }

    private void onPhoneStatePermissionError(Throwable throwable) throws Exception
    {
        Logger.logInfo("ys", throwable.getMessage());
        phoneStateChecked = true;
        continueStartup();
    }


    private boolean phoneStateChecked = false;
    private boolean storageChecked = false;

    @SuppressLint("CheckResult")
    private void continueStartup()
    {
        // The storage request is made once; its handlers set storageChecked before calling back
        // here, so the second call navigates.
        if (!storageChecked)
        {
            permissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .doOnSubscribe(this::addSubscribe)
                    .subscribe(this::onStoragePermissionResult, this::onStoragePermissionError);
        }
        else
        {
            // A true getShowVideoGuide sends the user to WelcomeActivity, which clears the flag,
            // so later launches go straight to MainActivity.
            if (!AppPrefs.getShowVideoGuide())
            {
              getCommonPperation().startActivity(MainActivity.class);
            }
            else
            {
              getCommonPperation().startActivity(WelcomeActivity.class);
            }
            finish();
        }
    }

    private void onStoragePermissionResult(Boolean permission) throws Exception
    {
        if (!permission)
        {
            K12App.toast("请在设置中打开权限哦~");
        }

        storageChecked = true;
        continueStartup();
    }

    private void onStoragePermissionError(Throwable throwable) throws Exception
    {
        storageChecked = true;
        continueStartup();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed so that the user cannot leave during the permission flow.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // The back key is swallowed on the splash screen
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    CountDownTimer timer;
}
