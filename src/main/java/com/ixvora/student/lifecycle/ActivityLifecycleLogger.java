/*
 * Logs every activity lifecycle callback at warning level under one tag, with the callback name
 * and the activity's class name relative to the app package. Register it with an Application to
 * trace how activities move through their states.
 */
package com.ixvora.student.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixvora.student.utils.Logger;

public class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {
    /**
     * All callbacks share this tag, so filtering the log by it shows the whole sequence in order.
     */
    private String tag = "ActivityLife";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getLocalClassName leaves out the app package, so an activity in the app's ui subpackage
        // logs as ui.MainActivity.
        Logger.logWarn(tag, "onActivityCreated:" + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.logWarn(tag, "onActivityStarted:" + activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.logWarn(tag, "onActivityResumed:" + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.logWarn(tag, "onActivityPaused:" + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.logWarn(tag, "onActivityStopped:" + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.logWarn(tag, "onActivitySaveInstanceState:" + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.logWarn(tag, "onActivityDestroyed:" + activity.getLocalClassName());
    }
}
