/*
 * Builds and drives a video player screen. It inflates a root layout, creates a KoolVideoView
 * inside the container view, and places a screen-control overlay and a loading indicator over it.
 * Player events come in through five listener fields, which update the position fields, the
 * overlay and the loader and forward to the MediaPlayerListener from the Builder. The host
 * activity calls the public methods for lifecycle, configuration, key and source changes, and the
 * layout switches between a full-screen fit and a 16:9 strip depending on orientation. Instances
 * come only from Builder.build, and release clears the activity and video view.
 */
package com.ixvora.student.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.R;
import com.ixvora.student.player.util.ScreenMetrics;
import com.ixvora.student.utils.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.ixleria.mediaplayer.IMediaPlayer;
import org.ixleria.mediaplayer.KoolVideoView;

public class PlayerController {

    private View rootView;
    private Activity activity;
    private KoolVideoView videoView;
    private String videoToken;
    private MediaPlayerListener eventListener;
    private PlayerControl sessionController;

    private ControllerView controllerView;

    private ScreenController screenController;

    private LoadingView bufferingIndicator;

    /**
     * Forwards onStart and onPause to registered listeners; initSessionHelper registers the
     * orientation helper here.
     */
    private LifecycleDispatcher sessionManager = new LifecycleDispatcher();

    private SeekProgressOverlay seekProgressOverlay;

    private ScreenOrientationController lifecycleHelper;

    /**
     * Set by pausePlayback and cleared by resumePlayback; while it is set, onPrepared skips
     * resetting the controls and hiding the loader.
     */
    private boolean pausedByUser;

    /**
     * Limits the weak-network toast to one showing per controller instance.
     */
    private boolean networkToastShown;

    /**
     * Real display size in pixels in the current orientation, refreshed by updateScreenSize before
     * each layout pass.
     */
    private int screenWidth;
    private int screenHeight;

    private MediaController.PlaybackListener playPauseListener;

    /**
     * Set from the timestamp passed to onPrepared and reset to zero on completion.
     */
    public int currentPosition;
    /**
     * Zero after prepare; on completion it holds the position the player reported.
     */
    public int completionCode;

    /**
     * The Builder has already checked that each weak reference still resolves, and the values are
     * copied into strong fields here. The orientation helper is set up before the views are
     * inflated.
     */
    private PlayerController(Builder builder) {
        this.activity = builder.activityRef.get();
        this.videoToken = builder.videoToken;
        this.eventListener = builder.listenerRef.get();
        this.sessionController = builder.controllerRef.get();
        this.playPauseListener = builder.playPauseRef.get();
        initSessionHelper();
        // The listener fields are initialized before this constructor body runs, so
        // createVideoView can attach them to the new video view.
        this.rootView = createRootView(LayoutInflater.from(activity));
    }

    /**
     * The layout is inflated with no parent, so the caller has to attach the returned view. The
     * container must be looked up before createVideoView runs, because the video view and the
     * overlay are added to it.
     */
    private View createRootView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.player_main, null, false);

        controllerView = (ControllerView) view.findViewById(R.id.view_controller);

        // During construction videoView is still null, so the release call has no effect and
        // createVideoView always builds a new view.
        releaseVideoView();
        createVideoView();

        return view;
    }

    /**
     * Locks the orientation, registers the helper for lifecycle dispatch and turns off full-sensor
     * rotation.
     */
    private void initSessionHelper() {

        lifecycleHelper = new ScreenOrientationController(activity);
        lifecycleHelper.lock();
        sessionManager.addListener(lifecycleHelper);
        lifecycleHelper.setFullSensor(false);
    }

    /**
     * Detaches all five player callbacks and removes the view from the container, but leaves the
     * field set; release nulls it afterward.
     */
    private void releaseVideoView() {

        if (videoView != null && controllerView != null) {

            videoView.setOnPreparedListener(null);
            videoView.setOnInfoListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnBufferingUpdateListener(null);

            controllerView.removeView(videoView);
        }
    }

    /**
     * The video view is built on the application context. setupGestures must run before
     * enterFullScreen, because enterFullScreen sizes screenController, which setupGestures
     * creates. Index 0 puts the video beneath the controls overlay.
     */
    private void createVideoView() {
        if (videoView == null) {
            videoView = new KoolVideoView(activity.getApplicationContext());
            videoView.setToken(videoToken);

            videoView.setOnBufferingUpdateListener(bufferingUpdateListener);
            videoView.setOnCompletionListener(completionListener);
            videoView.setOnErrorListener(errorListener);
            videoView.setOnPreparedListener(preparedListener);
            videoView.setOnInfoListener(infoListener);
            setupGestures();
            enterFullScreen();
            controllerView.addView(videoView, 0);
        }
    }

    /**
     * Converts the configuration and display rotation into an ActivityInfo constant. Portrait
     * always yields SCREEN_ORIENTATION_PORTRAIT whatever the rotation. Landscape yields LANDSCAPE
     * only for ROTATION_90 and REVERSE_LANDSCAPE for any other rotation, such as ROTATION_270.
     */
    public int getScreenOrientation() {

        int screenOrientation = activity.getResources().getConfiguration().orientation;
        int rotation = activity!=null?activity.getWindowManager().getDefaultDisplay().getRotation():Surface.ROTATION_0;

        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return rotation == Surface.ROTATION_90
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
    }

    /**
     * Restores the system bars and gives the container, the video and the overlay full width with
     * a 16:9 height. For example, a width of 1080 px gives a height of 1080*9/16 = 607 after
     * integer division.
     */
    private void exitFullScreen() {

        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        clearFullscreenUiFlags();

        updateScreenSize();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
        controllerView.setLayoutParams(lp);
        videoView.setLayoutParams(lp);
        screenController.setLayoutParams(lp);
    }

    /**
     * Hides the system bars, lets the container fill the whole screen, and fits the video as the
     * largest centered 16:9 box.
     */
    private void enterFullScreen() {

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFullscreenUiFlags();

        updateScreenSize();

        RelativeLayout.LayoutParams controllerParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        RelativeLayout.LayoutParams videoParams;

        // Screens no wider than 16:9 keep the full width, so 1080x2340 gives 1080x607. Wider
        // screens keep the full height, so 2340x1080 gives 1080*16/9 = 1920, which makes the video
        // 1920x1080.
        if ((float) screenWidth / (float) screenHeight <= 16f / 9f) {
            videoParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
        } else {
            videoParams = new RelativeLayout.LayoutParams(screenHeight * 16 / 9, screenHeight);
        }

        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams controllerViewLp = new RelativeLayout.LayoutParams(ScreenMetrics.getScreenWidth(activity.getWindowManager()), ScreenMetrics.getScreenHeight(activity.getWindowManager()));

        controllerView.setLayoutParams(controllerParams);
        videoView.setLayoutParams(videoParams);
        // The overlay shares the video's params, so its bounds match the picture rather than the
        // whole screen.
        screenController.setLayoutParams(videoParams);
    }

    @SuppressLint("InlinedApi")
    private void setFullscreenUiFlags() {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    @SuppressLint("InlinedApi")
    private void clearFullscreenUiFlags() {
        View decorView = activity.getWindow().getDecorView();
        // A value of zero clears every system UI flag, which brings the status and navigation bars
        // back.
        decorView.setSystemUiVisibility(0);
    }

    /**
     * Creates the overlay if it is missing, then sends touch gestures on the container to it.
     */
    private void setupGestures() {

        createControllers();

        if (controllerView != null) {
            controllerView.setGestureListener(screenController);
        }

    }

    /**
     * The overlay is built only once. It is inflated against the container to get layout params,
     * added explicitly, then bound to the current video view and session controller. Its play and
     * pause events are relayed to the Builder's listener whenever one is held.
     */
    private void createControllers() {
        if (screenController == null && controllerView != null) {
            screenController = (ScreenController) LayoutInflater.from(controllerView.getContext()).inflate(R.layout.player_control_screen, controllerView, false);
            controllerView.addView(screenController);
            screenController.init(activity, controllerView);
            screenController.bindPlayer(videoView, sessionController);
            screenController.setOnPauseOrStartListener(new MediaController.PlaybackListener() {
                @Override
                public void onPausedPlay() {
                    if (playPauseListener!=null)playPauseListener.onPausedPlay();
                }

                @Override
                public void onStartedPlay() {
                    if (playPauseListener!=null)playPauseListener.onStartedPlay();
                }
            });
        }

        // The loader is created once and reused for every later source.
        if (bufferingIndicator == null) {
            bufferingIndicator = new LoadingView(controllerView);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public KoolVideoView getVideoView() {
        return videoView;
    }

    /**
     * Readies the UI and loads a new source. It shows the controls when isUnlock is set, sets the
     * title, closes the speed and playlist panels and restarts the loader. It then gives the start
     * timestamp and then the URI to the video view, and finally hides the controls. When videoView
     * is null, only the UI is updated.
     */
    public void setVideoSource(final Uri videoPath, final long timestamp, final String title, final boolean isUnlock) {

        if (screenController == null) {
            setupGestures();
        }

        if (isUnlock) {
            screenController.showControls(true);
        }

        if (screenController != null) {
            screenController.setTitle(title);
            screenController.hideSpeedOrPlayList();
        }

        if (bufferingIndicator != null) {
            bufferingIndicator.restartLoading();
        }
        if (videoView == null) {
            return;
        }
        videoView.setTimestamp(timestamp);
        videoView.setVideoURI(videoPath);

        if (screenController != null) {
            screenController.hideMediaControls();
            screenController.hideMediaController();
        }

    }

    public void setCacheDir(String cacheDir) {
        if (videoView != null) {
            videoView.setCacheDir(cacheDir);
        }
    }

    /**
     * Updates the speed label, closes the panel, then applies the speed on the video view, which
     * must still exist, so it is not usable after release.
     */
    public void setPlaybackSpeed(float speed) {
        if (screenController != null) {
            screenController.setSpeedText(speed);
            screenController.hideSpeedOrPlayList();
        }
        videoView.setSpeed(speed);
    }

    public void setDownloadStatus(int status) {
        if (screenController != null) {
            screenController.setDownLoadStatus(status);
        }
    }

    public void onStart() {
        if (screenController != null) {
            screenController.resumeMedia();
        }
    }

    public void onStop() {
        if (screenController != null) {
            screenController.stopMedia();
        }
    }

    /**
     * Takes the seek overlay from the screen controller on first use and reuses it afterward. The
     * overlay shows the time string as given, but reads the total from its own MediaController.
     */
    public void showSeekProgress(String time, int totalDuration) {
        if (controllerView == null) {
            return;
        }

        if (seekProgressOverlay == null) {
            seekProgressOverlay = screenController.getSeekMonitorView();
        }

        seekProgressOverlay.showSeekTime(time, totalDuration);
    }

    public void hideSeekProgress() {
        if (seekProgressOverlay != null) {
            seekProgressOverlay.hideSeekView();
        }
    }

    public void hideBufferingIndicator() {
        if (bufferingIndicator != null) {
            bufferingIndicator.hide();
        }
    }

    /**
     * Clears the user-pause flag and sends onStart to the lifecycle listeners, which include the
     * orientation helper.
     */
    public void resumePlayback() {
        pausedByUser = false;
        if (screenController != null) {
            screenController.hideMediaControls();
        }
        sessionManager.onStart();
    }

    /**
     * Marks the pause as the user's, so a later onPrepared leaves the controls and the loader as
     * they are.
     */
    public void pausePlayback() {
        pausedByUser = true;
        pauseVideo();
    }

    /**
     * Shows the overlay's network-change view.
     */
    public void showControls() {
        if (screenController != null) {
            screenController.showNetChangeView();
        }
    }

    /**
     * Shows the overlay's play-finished view.
     */
    public void hideControls() {
        if (screenController != null) {
            screenController.showPlayFinishView();
        }
    }

    /**
     * Shows the overlay's play-error view.
     */
    public void lockScreen() {
        if (screenController != null) {
            screenController.showPlayErrorView();
        }
    }

    public boolean isPausedByUser() {
        return pausedByUser;
    }

    /**
     * Sends onPause to the lifecycle listeners, exactly as onPause does.
     */
    public void destroySession() {
        sessionManager.onPause();
    }

    /**
     * Needs a non-null videoView; it pauses the player and then puts the overlay into its stopped
     * state.
     */
    public void pauseVideo() {
        videoView.pause();
        if (screenController != null) {
            screenController.stopMedia();
        }
    }

    /**
     * Tears down in order: it stops the orientation observer, cancels the overlay's callbacks,
     * detaches the player callbacks and the view, drops the activity, stops and drops the video
     * view, clears the controller and the listener, and finally pauses and detaches the overlay.
     * Because the callbacks are removed before stopPlayback, no event raised by stopping reaches
     * this class's listeners.
     */
    public void release() {
        if (lifecycleHelper != null) {
            lifecycleHelper.unregisterObserver();
        }

        if (screenController != null) {
            screenController.removeCallbacks();
        }

        releaseVideoView();
        activity = null;
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        sessionController = null;
        eventListener = null;

        if (screenController != null) {
            screenController.pauseMedia();
            screenController.detachActivity();
        }

    }

    /**
     * Closes the panels and hides the controls, lets the orientation helper react, then chooses
     * the layout from the resolved orientation. Any landscape value enters full screen, and
     * portrait exits it.
     */
    public void onConfigurationChanged(Configuration newConfig) {

        if (screenController != null) {
            screenController.hideSpeedOrPlayList();
            screenController.hideControls();
        }

        if (lifecycleHelper != null) {
            lifecycleHelper.onConfigurationChanged(newConfig);
        }

        int orientation = getScreenOrientation();

        if (orientation!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orientation!=ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
    }

    /**
     * Back first closes an open speed or playlist panel, then unlocks a locked screen, and only
     * after that finishes the activity. The headset button pauses playback. The method returns
     * true for every key, so it consumes all key events it is given.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (screenController.hideSpeedOrPlayList()) {
                return true;
            }

            if (screenController != null && screenController.isScreenLocked()) {
                screenController.setScreenLocked(false);
                return true;
            }

            activity.finish();
        } else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            if (screenController != null) {
                screenController.pauseMedia();
            }
        }

        return true;
    }

    /**
     * The flag is set after the toast is shown, so later 706 or 707 events stay silent.
     */
    private void showNetworkToast() {
        if (!networkToastShown) {
            Toast toast = Toast.makeText(activity, activity.getString(R.string.player_net_not_good), Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
            networkToastShown = true;
        }
    }

    public void onPause() {
        sessionManager.onPause();
    }

    /**
     * Forces landscape through the orientation helper.
     */
    public void onBackground() {
        if (lifecycleHelper != null) {
            lifecycleHelper.forceLandscape();
        }
    }

    /**
     * On prepare it records the start position, clears completionCode, sets log level 56 unless
     * the build environment value is 3, pushes the total duration to the overlay and notifies the
     * listener. If the user had paused, it stops there. Otherwise it resets the controls and hides
     * the loader.
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer, int timestamp) {
            currentPosition = timestamp;
            completionCode = 0;

            if (BaseApplication.getBaseInstance().getBuildConfigEnv() != 3) {
                iMediaPlayer.setLogLevel(56);
            }

            int totalDuration = getVideoView().getDuration();

            if (screenController != null) {
                screenController.setTotalTime(totalDuration);
            }

            eventListener.onPrepared(iMediaPlayer);

            if (pausedByUser) {
                return;
            }

            if (screenController != null) {
                screenController.resetMediaController();
            }

            if (bufferingIndicator != null) {
                bufferingIndicator.hide();
            }

        }
    };

    /**
     * Percent updates are ignored; the buffering start and end are handled in infoListener.
     */
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

        }
    };

    /**
     * Notifies the listener first, then zeroes the position, keeps the reported end position in
     * completionCode and asks the overlay to start playback.
     */
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer, int curPosition) {
            eventListener.onCompletion(iMediaPlayer);
            currentPosition = 0;
            completionCode = curPosition;
            if (screenController != null) {
                screenController.startPlayback();
            }
        }
    };

    /**
     * Forwards the codes and the extra object unchanged, and always returns true.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1, Object o) {
            eventListener.onError(iMediaPlayer, i, i1, o);

            return true;
        }
    };

    /**
     * Every info code is logged and forwarded to the listener as a buffering update before the
     * switch acts on it. The method returns false for every code.
     */
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {

            if (BaseApplication.getBaseInstance().getBuildConfigEnv() != 3) {
                iMediaPlayer.setLogLevel(56);
            }

            Logger.logDebug("PleyerUi", what + "");

            eventListener.onBufferingUpdate(iMediaPlayer, what, extra);

            switch (what) {
                // For 704, extra carries a play progress value for the overlay.
                case 704:
                    if (screenController != null) {
                        screenController.setPlayProgress(extra);
                    }
                    break;
                case 701: // buffering start
                    if (bufferingIndicator != null) {
                        bufferingIndicator.showLoading();
                    }
                    break;
                case 702: // buffering end
                    if (bufferingIndicator != null) {
                        bufferingIndicator.hide();
                    }
                    break;
                case 703: // network bandwidth
                    if (bufferingIndicator != null) {
                        bufferingIndicator.updateProgress(what, extra);
                    }
                    break;
                // Both codes show the weak-network toast at most once; falling through into
                // default only reaches break.
                case 706:
                case 707:
                    showNetworkToast();
                default:
                    break;
            }

            return false;
        }
    };

    /**
     * Reads the physical display size, including the system bar areas. API 17 and above use
     * getRealMetrics; API 14 to 16 look up getRawWidth and getRawHeight by reflection; otherwise,
     * or if reflection fails, it uses the plain width and height. Width and height swap when the
     * device rotates.
     */
    public void updateScreenSize() {

        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(realMetrics);
            screenWidth = realMetrics.widthPixels;
            screenHeight = realMetrics.heightPixels;
        } else if (Build.VERSION.SDK_INT >= 14) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(defaultDisplay);
                screenHeight = (Integer) mGetRawH.invoke(defaultDisplay);
            } catch (Exception e) {
                screenWidth = defaultDisplay.getWidth();
                screenHeight = defaultDisplay.getHeight();
            }
        } else {
            screenWidth = defaultDisplay.getWidth();
            screenHeight = defaultDisplay.getHeight();
        }
    }

    /**
     * Closes the speed or playlist panel, then passes the flag to the video view if one exists.
     */
    public void enableBackgroundPlay(boolean enable) {
        if (screenController != null) {
            screenController.hideSpeedOrPlayList();
        }
        if (videoView != null) {
            videoView.enableBackgroundPlay(enable);
        }
    }

    /**
     * Holds weak references to the activity and the callbacks, so the Builder does not keep them
     * alive. The token and autoPlay keep their defaults because no setter changes them.
     */
    public static class Builder {
        private WeakReference<Activity> activityRef;
        private WeakReference<MediaPlayerListener> listenerRef;
        private WeakReference<PlayerControl> controllerRef;
        private WeakReference<MediaController.PlaybackListener> playPauseRef;
        private String videoToken;

        private Boolean autoPlay = false;

        public Builder() {

        }

        public Builder withActivity(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
            return this;
        }

        public Builder withPlayPauseListener(MediaController.PlaybackListener playPauseListener) {
            playPauseRef = new WeakReference<MediaController.PlaybackListener>(playPauseListener);
            return this;
        }

        public Builder withEventListener(MediaPlayerListener eventListener) {
            listenerRef = new WeakReference<MediaPlayerListener>(eventListener);
            return this;
        }

        public Builder withSessionController(PlayerControl controller) {
            controllerRef = new WeakReference<PlayerControl>(controller);
            return this;
        }

        /**
         * Returns null instead of throwing when any of the four references was never set or has
         * already been collected, so callers must check the result.
         */
        public PlayerController build() {
            if (activityRef == null || activityRef.get() == null) {
                return null;
            }

            if (listenerRef == null || listenerRef.get() == null) {
                return null;
            }

            if (playPauseRef == null || playPauseRef.get() == null) {
                return null;
            }

            if (controllerRef == null || controllerRef.get() == null) {
                return null;
            }

            return new PlayerController(this);
        }
    }
}
