/*
 * Overlays playback controls on a video: a top StatusBar, a bottom MediaController, speed and
 * play-list panels, gesture overlays for brightness, volume and seeking, and full-screen overlays
 * for network change, finished playback and errors. After inflation finds the children, init must
 * supply the activity and the container that overlays are added to, then bindPlayer connects the
 * video view and PlayerControl. ControllerView.GestureListener callbacks turn taps and drags into
 * brightness, volume, seek or show/hide actions. Visibility follows controlsVisible and
 * screenLocked plus delayed tasks on a main-thread Handler, and ViewAnimations slides are kept so
 * they can be ended early.
 */
package com.ixvora.student.player;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixvora.student.R;
import com.ixvora.student.player.util.BrightnessUtils;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.view.TryCatchLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.ixleria.mediaplayer.KoolVideoView;

public class ScreenController extends RelativeLayout implements ControllerView.GestureListener {
    /**
     * Set by a tap inside the double-tap window and cleared when a single tap schedules
     * toggleControlsTask, which reads it 218 ms later; a tap that turns into a double tap
     * therefore pauses without also toggling the controls.
     */
    boolean doubleTapped;

    private KoolVideoView videoView;
    private Activity activity;
    /**
     * The auto-hide, view-hiding, tap-toggle and delayed-show tasks are all posted here, so they
     * run on the UI thread and can be cancelled with removeCallbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Slides started by applyControlsState and hideControlsAnimated; cancelAnimations ends and
     * clears them before each new state, so a new state does not overlap an earlier slide.
     */
    private List<Animator> animators = new ArrayList<>();
    // 全屏锁定
    private boolean screenLocked = false;
    /**
     * Logical state of the controls, which can differ from getVisibility() while they slide out or
     * wait to appear; hideControls and showControls act only on a change, and the click listener
     * ignores clicks while it is false.
     */
    private boolean controlsVisible = false;

    // 进度条控制是否允许自动消失
    private boolean seekAllowed = false;

    private RelativeLayout container;
    private StatusBar statusBar;
    // controls
    private MediaController mediaController;

    private SeekProgressOverlay seekMonitorView;
    // gesture controls
    private GestureBrightness brightnessGesture;
    private GestureVolumn volumeGesture;

    private PlayerControl playerControl;

    // 上课状态头部布局
    private RelativeLayout phoneStatusLayout;
    private FrameLayout backButton;
    // 标题
    private TextView titleText;

    // 倍速播放
    private View speedView;
    private RecyclerView speedRecycler;
    private TextView speedText;
    private PlaybackSpeedAdapter speedAdapter;
    private boolean speedShowing;
    // 播放列表
    private View playListView;
    private RecyclerView playListRecycler;
    private TextView playListText;
    private LivePartAdapter playListAdapter;
    private boolean playListShowing;

    // 下载
    private ImageView downloadButton;

    // 下一课
    private ImageView nextButton;

    // 网络变化界面
    private View netChangeView;

    // 播放结束界面
    private View playFinishView;

    // 播放错误界面
    private View playErrorView;
    private MediaController.PlaybackListener pauseStartListener;
    // 是否在在线模式
    private boolean onlineMode = true;

    public ScreenController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Stored brightness is reapplied only when positive. The container receives every overlay and
     * panel, so init must run before any show method or panel click.
     */
    public void init(final Activity activity, RelativeLayout container) {
        this.activity = activity;
        if (AppPrefs.getCurrentBrightness() > 0) {
            BrightnessUtils.adjustBrightness(activity, AppPrefs.getCurrentBrightness());
        }
        this.container = container;
    }

    public void bindPlayer(KoolVideoView videoView, PlayerControl playerControl) {
        // Only the first binding takes effect; later calls are ignored while a video view is held.
        // mediaController must already have been found by onFinishInflate.
        if (this.videoView == null) {
            this.videoView = videoView;
            this.playerControl = playerControl;
            mediaController.setPlayer(videoView, playerControl);
        }
    }

    public void showNetChangeView() {
        // The null check keeps at most one network overlay; it is cleared only by
        // removeNetChangeView, so repeated calls while it shows do nothing.
        if (netChangeView == null) {
            hideControls();
            netChangeView = LayoutInflater.from(container.getContext()).inflate(R.layout.player_net_change_layout, container, false);
            // A click listener makes the overlay clickable, so taps on its background stop here
            // instead of reaching the controls underneath.
            netChangeView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
            netChangeView.findViewById(R.id.img_net_back).setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                  activity.finish();
                }
            });
            netChangeView.findViewById(R.id.btn_start_play).setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    removeNetChangeView();
                    resumeMedia();
                }
            });
            container.addView(netChangeView);
        }
    }

    /**
     * Clearing the field lets the matching show method inflate a fresh overlay next time; the
     * finish and error overlays follow the same rule.
     */
    private void removeNetChangeView() {
        if (netChangeView != null) {
            container.removeView(netChangeView);
            netChangeView = null;
        }
    }

    public void showPlayFinishView() {
        if (playFinishView == null) {
            hideControls();
            playFinishView = LayoutInflater.from(container.getContext()).inflate(R.layout.player_play_finish_layout, container, false);
            playFinishView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
            playFinishView.findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            playFinishView.findViewById(R.id.img_replay).setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Replay needs a bound PlayerControl; without one the button does nothing and
                    // the overlay stays.
                    if (playerControl != null) {
                        removePlayFinishView();
                        playerControl.replay();
                    }
                }
            });
            container.addView(playFinishView);
        }
    }

    private void removePlayFinishView() {
        if (playFinishView != null) {
            container.removeView(playFinishView);
            playFinishView = null;
        }
    }

    public void showPlayErrorView() {
        if (playErrorView == null) {
            hideControls();
            playErrorView = LayoutInflater.from(container.getContext()).inflate(R.layout.player_play_error_layout, container, false);
            playErrorView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
            playErrorView.findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            playErrorView.findViewById(R.id.img_refresh).setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Retry resumes through PlayerControl rather than mediaController, and only
                    // once bindPlayer has run; otherwise the error overlay stays.
                    if (playerControl != null) {
                        removePlayErrorView();
                        playerControl.resumePlayback();
                    }
                }
            });
            container.addView(playErrorView);
        }
    }

    private void removePlayErrorView() {
        if (playErrorView != null) {
            container.removeView(playErrorView);
            playErrorView = null;
        }
    }

    /**
     * Closes at most one panel per call, the speed panel before the play list, and returns true
     * only if one was closed; toggleControls calls it before showing the controls.
     */
    public boolean hideSpeedOrPlayList() {
        if (speedShowing) {
            container.removeView(speedView);
            speedShowing = false;
            return true;
        } else if (playListShowing) {
            container.removeView(playListView);
            playListShowing = false;
            return true;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusBar = (StatusBar) findViewById(R.id.status_bar);
        titleText = (TextView) findViewById(R.id.tv_top_title);
        backButton = (FrameLayout) findViewById(R.id.fl_back);
        backButton.setOnClickListener(clickListener);
        speedText = (TextView) findViewById(R.id.txt_speed);
        phoneStatusLayout = (RelativeLayout) findViewById(R.id.rl_phone_status);
        speedText.setOnClickListener(clickListener);
        mediaController = (MediaController) findViewById(R.id.media_controller);
        // Pause and start events are relayed to whatever listener is set when they fire, so
        // setOnPauseOrStartListener may be called before or after inflation.
        mediaController.setOnPauseOrStartListener(new MediaController.PlaybackListener() {
            @Override
            public void onPausedPlay() {
                if (pauseStartListener != null) {
                    pauseStartListener.onPausedPlay();
                }
            }

            @Override
            public void onStartedPlay() {
                if (pauseStartListener != null) {
                    pauseStartListener.onStartedPlay();
                }
            }
        });
        mediaController.setVisibility(GONE);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        playListText = (TextView) findViewById(R.id.txt_play_list);
        playListText.setOnClickListener(clickListener);
        downloadButton = (ImageView) findViewById(R.id.img_download);
        downloadButton.setOnClickListener(clickListener);
        setVisibility(GONE);
    }

    public void setOnPauseOrStartListener(MediaController.PlaybackListener pauseOrStartListener) {
        this.pauseStartListener = pauseOrStartListener;
    }

    public void setOnlineMode(boolean onlineMode) {
        this.onlineMode = onlineMode;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * The speed is formatted with String.valueOf, so 1.5f fills the player_cur_speed string with
     * "1.5" and 1.0f with "1.0".
     */
    public void setSpeedText(float speed) {
        speedText.setText(getResources().getString(R.string.player_cur_speed, String.valueOf(speed)));
    }

    public void setDownLoadStatus(int state) {
        // COMPLETE and STARTED each get their own icon, STARTED also running the drawable's frame
        // animation; any other state value shows the not-downloaded icon.
        if (state == DownLoadTaskState.COMPLETE.value) {
            downloadButton.setImageResource(R.drawable.icon_player_downloaded);
        } else if (state == DownLoadTaskState.STARTED.value) {
            downloadButton.setImageResource(R.drawable.player_icon_download_loading);
            ((AnimationDrawable) downloadButton.getDrawable()).start();
        } else {
            downloadButton.setImageResource(R.drawable.icon_player_undownload);
        }
    }

    public void resetMediaController() {
        if (mediaController != null) {
            mediaController.resumePlayback();
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Top-bar buttons respond only while the controls are logically shown, so a tap during
            // the slide-out does nothing.
            if (!controlsVisible) {
                return;
            }
            switch (v.getId()) {
                case R.id.fl_back:
                    // Back is sent to the activity as a synthetic key-down, so the top back button
                    // goes through the same onKeyDown handling as the hardware back key.
                    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    break;
                case R.id.txt_speed:
                    hideControls();
                    // Each open builds a new adapter and panel from playerControl's current
                    // tracks, so bindPlayer must have run; the panel takes the controls' place and
                    // hideSpeedOrPlayList removes it.
                    speedAdapter = new PlaybackSpeedAdapter(container.getContext(), playerControl.getTracks(), playerControl.getCurrentTrack());
                    speedView = LayoutInflater.from(container.getContext()).inflate(R.layout.player_speed_max, container, false);
                    speedRecycler = (RecyclerView) speedView.findViewById(R.id.rc_speed);
                    LinearLayoutManager manager = new TryCatchLayoutManager(container.getContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    speedRecycler.setLayoutManager(manager);
                    speedRecycler.setAdapter(speedAdapter);
                    speedAdapter.setOnItemSelectedListener(playerControl.getRateOptions());
                    container.addView(speedView);
                    speedShowing = true;
                    break;
                case R.id.txt_play_list:
                    hideControls();
                    playListAdapter = new LivePartAdapter(container.getContext(), playerControl.getLiveParts(), playerControl.getCurrentLivePartIndex());
                    playListView = LayoutInflater.from(container.getContext()).inflate(R.layout.player_play_list, container, false);
                    playListRecycler = (RecyclerView) playListView.findViewById(R.id.rc_playlist);
                    LinearLayoutManager manager1 = new TryCatchLayoutManager(container.getContext());
                    manager1.setOrientation(LinearLayoutManager.VERTICAL);
                    playListRecycler.setLayoutManager(manager1);
                    playListRecycler.setAdapter(playListAdapter);
                    playListAdapter.setOnLivePartClickListener(playerControl.getLivePartListener());
                    container.addView(playListView);
                    playListShowing = true;
                    break;
                case R.id.img_download:
                    // 点击了下载按钮
                    playerControl.onDownloadClick();
                    break;
            }
        }
    };

    public void release() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch on this view restarts the 5 s auto-hide countdown; if the controls are already
        // hidden the task later finds controlsVisible false and does nothing.
        scheduleAutoHide();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Set the screen lock state
     */
    public void setScreenLocked(boolean isLocked) {
        screenLocked = isLocked;
    }

    @Override
    public void onGestureCancel(int direction) {
        // Each tap shifts the two-slot tapTimes left and records now, so tapTimes[0] holds the
        // previous tap; both slots start at 0, so the first tap never counts as a double.
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
        // A double tap is a second tap within 210 ms: a previous tap at 1000 and this one at 1150
        // gives 1000 >= 940, so it pauses unless locked. The single-tap toggle waits 218 ms,
        // longer than this window, so setting doubleTapped here stops the toggle the first tap
        // scheduled.
        if (tapTimes[0] >= SystemClock.uptimeMillis() - 210) {
            // on double tap, honor the screen lock
            // 双击

            if (!screenLocked) {
                doubleTapped = true;
                pauseMedia();
            }
        } else {
            // Directions 0 and 1 match the brightness and volume cases of onGestureScroll; a
            // single tap there calls their adjust methods with 0, except that a positive stored
            // brightness is reapplied directly.
            if (direction == 0) {
                if (AppPrefs.getCurrentBrightness() == 0) {
                    adjustBrightness(0);
                } else {
                    BrightnessUtils.adjustBrightness(activity, AppPrefs.getCurrentBrightness());
                }
            } else if (direction == 1) {
                adjustVolume(0);
            } else {
                // 视屏播放区域
                if (videoView != null) {
                    // 延迟
                    doubleTapped = false;
                    // Any other direction is the video area; the 218 ms delay leaves time for a
                    // following tap to mark a double tap and suppress the toggle.
                    handler.postDelayed(toggleControlsTask, 218);
                }
            }
        }
    }

    /**
     * Posted 5 s after scheduleAutoHide and cancelled whenever the controls are hidden or shown
     * again.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * Sets the whole view GONE once the 250 ms slide-out has had time to end; hideControls posts
     * it 450 ms ahead.
     */
    private Runnable hideViewTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    private Runnable toggleControlsTask = new Runnable() {
        @Override
        public void run() {
            if (!doubleTapped) {
                toggleControls();
            }
        }
    };

    @Override
    public void onGestureScroll(int direction, float x, float y) {
        // Direction 0 passes y to brightness, 1 passes y to volume and 2 passes x to seeking, the
        // last only when canSeek allows it; other values are ignored.
        if (direction == 0) {
            adjustBrightness(y);
        } else if (direction == 1) {
            adjustVolume(y);
        } else if (direction == 2 && canSeek()) {
            adjustSeek(x);
        }
    }

    @Override
    public void onGestureEnd(int direction) {

        // Only a seek gesture has an end step, guarded by the same canSeek check used while
        // scrolling.
        if (direction == 2 && canSeek()) {
            finishSeek();
        }

    }

    // times of the last two taps, used to detect a double tap
    long[] tapTimes = new long[2];

    /**
     * Seeking is accepted only while seekAllowed is false, a video is bound and reports
     * canSeekForward, and the screen is not locked.
     */
    private boolean canSeek() {
        // 视频且未锁屏，才允许seek
        return !seekAllowed && (videoView != null && videoView.canSeekForward()) && !screenLocked;
    }

    /**
     * When unlocked, hides the volume overlay so one gesture overlay shows at a time, attaches the
     * brightness overlay to the container on first use, then hands it the activity and y;
     * adjustVolume is the mirror image for volume. Does nothing while locked.
     */
    private void adjustBrightness(float y) {
        if (!screenLocked) {

            if (volumeGesture != null) {
                volumeGesture.hide();
            }
            if (brightnessGesture == null) {
                brightnessGesture = GestureBrightness.attachTo(container);
            }

            brightnessGesture.adjustBrightness(activity, y);
        }
    }

    private void adjustVolume(float y) {
        if (!screenLocked) {

            if (brightnessGesture != null) {
                brightnessGesture.hide();
            }

            if (volumeGesture == null) {
                volumeGesture = GestureVolumn.attachTo(container);
            }

            volumeGesture.adjustVolume(activity, y);
        }
    }


    private void adjustSeek(float x) {
        // Stopping the progress timer first keeps the controller from auto-closing during the
        // drag; finishSeek restarts it.
        showMediaControls();
        if (!screenLocked) {
            // hide the other gesture overlays
            if (brightnessGesture != null) {
                brightnessGesture.hide();
            }

            if (volumeGesture != null) {
                volumeGesture.hide();
            }

            if (seekMonitorView == null) {
                // The overlay is attached to this view's parent, which must be a RelativeLayout,
                // and is given mediaController to work with.
                seekMonitorView = new SeekProgressOverlay((RelativeLayout) getParent(), mediaController);
            }

            seekMonitorView.onSeekDelta(x);
        }
    }

    public SeekProgressOverlay getSeekMonitorView() {
        if (seekMonitorView == null) {
            seekMonitorView = new SeekProgressOverlay((RelativeLayout) getParent(), mediaController);
        }

        return seekMonitorView;
    }

    /**
     * Restarts the controller's delayed-close timer, then ends the seek; the null check covers an
     * end without any earlier delta.
     */
    private void finishSeek() {
        hideMediaControls();
        if (seekMonitorView != null) {
            seekMonitorView.onSeekEnd();
        }
    }

    /**
     * Only starts mediaController's progress timer, the counterpart of showMediaControls stopping
     * it; this view's own visibility is not touched.
     */
    public void hideMediaControls() {
        if (mediaController != null) {
            // 启动延时关闭控制栏
            mediaController.startProgressTimer();
        }
    }

    public void showMediaControls() {
        if (mediaController != null) {
            mediaController.stopProgressTimer();
        }
    }

    public void hideMediaController() {
        if (mediaController != null) {
            mediaController.reset();
        }
    }

    public int getCurrentTime() {
        if (mediaController != null) {
            return mediaController.getCurrentTime();
        } else {
            return 0;
        }
    }

    public int getTotalTime() {
        if (mediaController != null) {
            return mediaController.getTotalTime();
        } else {
            return 0;
        }
    }

    // --------------------------------------------------------------------------------------------

    public void toggleControls() {
        // Showing first closes an open speed or play-list panel, so a panel and the controls are
        // not on screen together.
        if (controlsVisible) {
            hideControls();
        } else {
            hideSpeedOrPlayList();
            showControls(true);
        }
    }

    /**
     * Order matters: hideViewTask is posted before hideControlsAnimated, whose locked branch
     * cancels it, so a locked screen keeps this view visible. Unlocked, the bars slide out over
     * 250 ms and the whole view goes GONE at 450 ms.
     */
    public void hideControls() {
        if (controlsVisible) {
            controlsVisible = false;
            cancelBars();
            handler.removeCallbacks(hideControlsTask);
            handler.removeCallbacks(hideViewTask);
            handler.postDelayed(hideViewTask, 450);
            hideControlsAnimated();
        }
    }

    public void showControls(boolean autoHide) {
        // With autoHide false a pending auto-hide is cancelled even when the controls are already
        // visible.
        if (!autoHide && hideControlsTask != null && handler != null)
            handler.removeCallbacks(hideControlsTask);
        if (!controlsVisible) {
            controlsVisible = true;

            if (!screenLocked) {
                showBars();
            } else {
                cancelBars();
            }

            // The view becomes VISIBLE only after 100 ms while the slide-ins start now; a pending
            // hideViewTask is removed so it cannot undo this show.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);
                }
            }, 100);
            handler.removeCallbacks(hideViewTask);
            handler.removeCallbacks(hideControlsTask);
            mediaController.setSeekBarEnable(true);

            // Locked: the bars vanish at once (state 1) and an auto-hide is still scheduled.
            // seekAllowed true: state 2 with no auto-hide. Otherwise both bars slide in (state 4)
            // and auto-hide only if requested.
            if (screenLocked) {
                applyControlsState(1);
                scheduleAutoHide();
            } else if (seekAllowed) {
                applyControlsState(2);
            } else {
                applyControlsState(4);
                if (autoHide)
                    scheduleAutoHide();
            }
            invalidate();
            bringToFront();
            requestLayout();
        }
    }

    /**
     * Removing before posting keeps a single pending auto-hide; each call restarts the full 5000
     * ms.
     */
    private void scheduleAutoHide() {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 5000);
    }

    /**
     * States: 0 slides out, 1 hides both bars instantly, 2 shows the controller at once and slides
     * the status bar down, 3 and 4 slide both in; other values only end running animations.
     * Started animators are recorded for cancelAnimations.
     */
    private void applyControlsState(int state) {
        cancelAnimations();
        switch (state) {
            case 0:
                hideControlsAnimated();
                break;
            case 1:
                statusBar.setVisibility(GONE);
                mediaController.setVisibility(GONE);
                break;
            case 2:
                mediaController.setVisibility(VISIBLE);
                animators.add(ViewAnimations.slideDownIn(statusBar));
                break;
            case 3:
                animators.add(ViewAnimations.slideDownIn(statusBar));
                animators.add(ViewAnimations.slideUpIn(mediaController));
                break;
            case 4:
                animators.add(ViewAnimations.slideDownIn(statusBar));
                animators.add(ViewAnimations.slideUpIn(mediaController));
                break;

            default:
                break;
        }
    }

    @TargetApi(11)
    private void cancelAnimations() {
        // end() jumps each animator to its final value and fires its end listeners, so an
        // unfinished slide-out sets its view GONE at once.
        for (Animator a : animators) {
            a.end();
        }
        animators.clear();
    }

    @SuppressLint("InlinedApi")
    private void cancelBars() {
    }

    private void hideControlsAnimated() {
        cancelAnimations();
        // Locked: the pending hideViewTask is dropped and the view stays VISIBLE. Unlocked: only
        // bars currently visible slide out, and HideOnEndListener sets each GONE when its slide
        // ends.
        if (screenLocked) {
            handler.removeCallbacks(hideViewTask);
            setVisibility(VISIBLE);
            // 锁屏的时候，不隐藏控制栏
        } else {
            if (statusBar.getVisibility() == View.VISIBLE) {
                animators.add(ViewAnimations.slideOutUp(statusBar));
            }

            if (mediaController.getVisibility() == View.VISIBLE) {
                animators.add(ViewAnimations.slideOutDown(mediaController));
            }
        }
    }

    @SuppressLint("InlinedApi")
    private void showBars() {
    }

    public boolean isScreenLocked() {
        return screenLocked;
    }

    /**
     * Uses the controller's own pause-click handling, the same path a double tap takes.
     */
    public void pauseMedia() {
        if (mediaController != null) {
            mediaController.handlePauseClick();
        }
    }

    /**
     * Cancels the three named tasks so none of them runs later.
     */
    public void removeCallbacks() {
        if (handler != null) {
            handler.removeCallbacks(hideControlsTask);
            handler.removeCallbacks(hideViewTask);
            handler.removeCallbacks(toggleControlsTask);
        }
    }

    public void detachActivity() {
        if (activity != null) {
            activity = null;
        }

    }

    public void setPlayProgress(int progress) {
        if (mediaController != null) {
            mediaController.setBufferProgress(progress);
        }
    }

    public void setTotalTime(int totalTime) {
        if (mediaController != null) {
            mediaController.setTotalTime(totalTime);
        }
    }

    public void startPlayback() {
        if (mediaController != null) {
            mediaController.showComplete();
        }
    }

    public void resumeMedia() {
        if (mediaController != null) {
            mediaController.resumePlayback();
        }
    }

    public void stopMedia() {
        if (mediaController != null) {
            mediaController.pausePlayback();
        }
    }
}
