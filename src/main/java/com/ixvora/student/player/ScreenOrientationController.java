/*
 * Decides which screen orientation the activity requests while the player runs, using device tilt,
 * configuration changes and explicit calls. Tilt readings from OrientationEventListener are mapped
 * to an orientation and, like configuration flips, handed to DelayedOrientationApplier, which
 * requests the latest target on the main thread after a short wait. lock switches to a fixed
 * orientation matching the current display rotation and stops tilt handling. forceLandscape
 * requests landscape at once and holds off tilt until the device is turned landscape. onResume and
 * onPause enable and disable tilt tracking, and unregisterObserver removes the settings observer
 * the constructor registers.
 */
package com.ixvora.student.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

/**
 * 功能描述：屏幕方向控制器
 */

public class ScreenOrientationController implements PlayerLifecycle {
    /**
     * Held weakly so the controller does not keep the activity alive; each use calls get().
     */
    private WeakReference<Activity> activityRef;
    private OrientationEventListener orientationListener;
    /**
     * sensor orientation
     */
    private boolean lockOrientation;
    /**
     * allow to retation
     */
    private boolean allowRotation = true;
    /**
     * last oritentation
     */
    private int lastOrientation;
    /**
     * Integer.MAX_VALUE means no pending target; forceLandscape sets LANDSCAPE so tilt readings
     * are filtered until one matches.
     */
    private int pendingOrientation = Integer.MAX_VALUE;

    /**
     * When true, checkConfigurationChange consumes the next change once without dispatching it.
     */
    private boolean skipNextChange = false;

    /**
     * Set by lock; while true, tilt events and configuration dispatch are ignored and
     * applyOrientation requests a fixed orientation.
     */
    private boolean userLocked;

    private final DelayedOrientationApplier applier;
    //system auto-rotate setting state
    private boolean systemAutoRotate;
    /**
     * Keeps systemAutoRotate in step with the system rotation setting; new Handler() binds it to
     * the constructing thread's Looper, so construction needs a Looper thread.
     */
    private ContentObserver systemAutoRotateObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            systemAutoRotate = isAutoRotateOn(activityRef.get());
        }
    };

    public ScreenOrientationController(Activity activity) {
        activityRef = new WeakReference<>(activity);
        Resources resources = activity.getResources();
        // lastOrientation holds a Configuration value (portrait or landscape), not an ActivityInfo
        // request constant.
        this.lastOrientation = resources.getConfiguration().orientation;
        applier = new DelayedOrientationApplier(activity);
        setupOrientationListener();
        setupAutoRotateObserver();
    }

    /**
     * Without lock, requests SENSOR when setFullSensor(true) was called and SENSOR_LANDSCAPE
     * otherwise; once locked, requests the fixed orientation computed from the current rotation.
     * Either sensor request also makes isOrientationLocked true, which stops this class's own tilt
     * handling.
     */
    private void applyOrientation() {
        if (!userLocked) {
            if (lockOrientation) {
                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            int targetOrientation = computeTargetOrientation();
            activityRef.get().setRequestedOrientation(targetOrientation);
        }
    }

    /**
     * Freezes the orientation at what the display currently shows.
     */
    public void lock() {
        userLocked = true;
        applyOrientation();
    }

    /**
     * Created disabled, and onResume enables it; ORIENTATION_UNKNOWN readings, as when the device
     * lies flat, are dropped.
     */
    private void setupOrientationListener() {
        orientationListener = new OrientationEventListener(activityRef.get()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                    if (!userLocked) {
                        handleOrientationChange(orientation);
                    }
                }
            }
        };
    }

    private void setupAutoRotateObserver() {
        systemAutoRotate = isAutoRotateOn(activityRef.get());
        activityRef.get().getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, systemAutoRotateObserver);
    }

    public void unregisterObserver() {
        activityRef.get().getContentResolver().unregisterContentObserver(systemAutoRotateObserver);
    }

    /**
     * Example: after forceLandscape, a reading of 10° maps to portrait and is ignored with the
     * pending target kept; a reading of 260° (LANDSCAPE) or 90° (inside 80–100) clears the pending
     * target and schedules what it maps to.
     */
    private void handleOrientationChange(int orientation) {
        if (isOrientationLocked()) {
            return;
        }
        int positionOrientation = mapDegreesToOrientation(orientation);
        // Upside-down portrait is never requested from tilt.
        if (positionOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            return;
        }
        if (pendingOrientation == Integer.MAX_VALUE || (positionOrientation == pendingOrientation) || (pendingOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orientation >= 80 && orientation <= 100)) {
            pendingOrientation = Integer.MAX_VALUE;
            // -1 is SCREEN_ORIENTATION_UNSPECIFIED, returned for exactly 0°, so such readings
            // schedule nothing.
            if (positionOrientation != -1) {
                applier.schedule(positionOrientation);
            }
        }
    }

    @Override
    public void onStart() {

    }

    /**
     * True while the activity requests a sensor mode; the system then rotates on its own and both
     * tilt handling and configuration dispatch stand aside.
     */
    private boolean isOrientationLocked() {
        int currentOrientation = activityRef.get().getRequestedOrientation();
        return currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    /**
     * Reads the activity's current configuration rather than newConfig.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        checkConfigurationChange();
    }

    /**
     * check configuration change
     */
    private void checkConfigurationChange() {
        if (skipNextChange) {
            skipNextChange = false;
            return;
        }
        int currentConfigOrientation = activityRef.get().getResources().getConfiguration().orientation;
        // Only a portrait/landscape flip counts; lastOrientation is updated first so
        // computeTargetOrientation sees the new value.
        if (lastOrientation != currentConfigOrientation) {
            lastOrientation = currentConfigOrientation;
            dispatchOrientation(currentConfigOrientation);
        }
    }

    /**
     * compute target orientation
     *
     * @return orientation
     */
    public int computeTargetOrientation() {
        // rotation is the display's Surface rotation, 0–3 for 0°, 90°, 180° and 270°. Portrait
        // always yields PORTRAIT; landscape yields LANDSCAPE only for rotation 1 and
        // REVERSE_LANDSCAPE for any other, e.g. rotation 3.
        int rotation = 0;
        if (activityRef != null) {
            rotation = activityRef.get()
                    .getWindowManager()
                    .getDefaultDisplay()
                    .getRotation();
        }
        if (lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (rotation == 0) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else {
            if (rotation == 1) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        }
    }

    private void dispatchOrientation(int newOrientation) {
        // Skipped when locked by lock or while a sensor mode is requested.
        if (orientationListener != null && !userLocked && !isOrientationLocked()) {
            applier.schedule(computeTargetOrientation());
        }
    }

    public void forceLandscape() {
        activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Tilt is filtered against this pending target so the sensor does not swing the screen
        // back before the device is turned.
        pendingOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public static boolean isAutoRotateOn(Context context) {
        boolean isLimit;
        try {
            // Yields true when the accelerometer rotation setting reads 0, its default if missing,
            // and false if the read throws.
            isLimit = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
        } catch (Exception e) {
            isLimit = false;
        }
        return isLimit;
    }

    @Override
    public void onResume() {
        orientationListener.enable();
    }

    @Override
    public void onPause() {
        orientationListener.disable();
        // Drops any scheduled request so nothing is applied while paused.
        if (applier != null) {
            applier.cancel();
        }
    }

    /**
     * Also governs run: when false, only landscape targets are applied.
     */
    public void setFullSensor(boolean isFullSensor) {
        this.lockOrientation = isFullSensor;
    }

    /**
     * map degrees to orientation
     *
     * @param degrees degrees
     * @return orientation
     */
    private int mapDegreesToOrientation(int degrees) {
        // 1–44 and 315–359 map to portrait, 45–134 to reverse landscape, 135–224 to reverse
        // portrait and 225–314 to landscape; exactly 0 falls through to UNSPECIFIED.
        if ((degrees >= 1 && degrees < 45) || (degrees >= 315 && degrees < 360)) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees >= 45 && degrees < 135) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees >= 135 && degrees < 225) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (degrees >= 225 && degrees < 315) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    /**
     * Debounces rotation: a new target waits 220 ms and restarts the wait, while repeating the
     * current target does not. The target starts as SCREEN_ORIENTATION_UNSPECIFIED.
     */
    private class DelayedOrientationApplier implements Runnable {
        private final Handler handler;
        private int targetOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        /**
         * Posts to the activity's main looper, so run always executes on the UI thread.
         */
        DelayedOrientationApplier(Activity activity) {
            handler = new Handler(activity.getMainLooper());
        }

        /**
         * Compares with the last scheduled target rather than with the activity's current request.
         */
        public void schedule(int targetOrientation) {
            if (this.targetOrientation != targetOrientation) {
                this.targetOrientation = targetOrientation;
                handler.removeCallbacks(this);
                handler.postDelayed(this, 220L);
            }
        }

        public void cancel() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Skips when the activity already requests the target. With full sensor on, any target
            // is applied; otherwise only LANDSCAPE or REVERSE_LANDSCAPE, so a portrait target is
            // dropped.
            if (activityRef != null && allowRotation && activityRef.get().getRequestedOrientation() != targetOrientation) {
                if (lockOrientation) {
                    activityRef.get().setRequestedOrientation(targetOrientation);
                } else {
                    if (targetOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || targetOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        activityRef.get().setRequestedOrientation(targetOrientation);
                    }
                }
            }
        }
    }
}
