/*
 * Plays a video inside a document window through an IjkVideoView, keeping two seek bars, two
 * position texts and two play/pause button pairs (below the video and in a floating layer) in
 * step. initViews wires the player, bars and buttons once content is ready. setVideoUrl builds a
 * full address from the relative path, routes it through the shared cache proxy and hands the
 * result to the player. Handler messages 1, 2 and 3 refresh progress, report the playing status
 * and reload the url. playbackStatus moves from -1 during setup to 0 (cover), 1 (playing) or 2
 * (paused), and listeners hear of changes only while the view has permissions.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;
import cn.galsalor.classinsdk.classroom.util.VideoCacheHolder;

import com.galsalor.video_cache.CacheListener;
import com.galsalor.video_cache.HttpProxyCacheServer;

import java.io.File;
import java.util.Timer;

import tv.danmaku.ijk.media.widget.media.IjkVideoView;

public class DocumentVideoView extends DocumentView implements SeekBar.OnSeekBarChangeListener, CacheListener {
    /**
     * Volume applied to both channels of the media player; reset to 1.0 in onContentReady.
     */
    float mediaVoice;
    /**
     * Created in initViews and cancelled only in release; every play call schedules another
     * repeating task on it.
     */
    private Timer progressTimer;
    private Timer hideTimer;
    private TextView positionText;
    /**
     * 最小尺寸
     */
    private int baseWidth;
    /**
     * Holds the path exactly as passed to setVideoUrl; buildVideoUrl turns it into the full
     * address each time it is needed.
     */
    @SuppressWarnings("WeakerAccess")
    String videoUrl;
    /**
     * -1 while views are wired, 0 cover shown, 1 playing, 2 paused.
     */
    @SuppressWarnings("WeakerAccess")
    int playbackStatus;
    IjkVideoView videoView;
    @SuppressWarnings("WeakerAccess")
    ImageButton playButton;
    @SuppressWarnings("WeakerAccess")
    ImageButton pauseButton;
    private DocumentTimeFormatter documentUtils;
    ImageButton floatingPlayButton;
    ImageButton floatingStopButton;
    private TextView floatingPositionText;
    TextView floatingDurationText;
    private DocumentFloatingLayerView floatingLayer;
    @SuppressWarnings("WeakerAccess")
    SeekBar belowProgress;
    @SuppressWarnings("WeakerAccess")
    SeekBar documentProgress;
    @SuppressWarnings("WeakerAccess")
    TextView durationText;
    ImageView coverImage;
    /**
     * Last position passed to seekToPosition, stored even before loading so getPlayPosition can
     * report it until the player is ready.
     */
    @SuppressWarnings("WeakerAccess")
    long playPosition;
    /**
     * Set when a drag starts on a playing video, so onStopTrackingTouch restarts playback and then
     * clears it.
     */
    private boolean resumeAfterTouch;
    /**
     * Copy of the notify flag from the last play call; message 2 uses it to decide whether to
     * notify, then clears it.
     */
    boolean playOnStart;

    /**
     * 设置播放状态，有权限时转发给监听器
     *
     * @param playbackStatus 播放状态
     */
    private void setPlaybackStatus(final int playbackStatus) {
        // The field is written first so the posted notifier reads the new value; without
        // permissions the change is stored silently.
        this.playbackStatus = playbackStatus;
        if (hasPermissions()) {
            post(new DocumentVideoListenerNotifier(this));
        }
    }

    public DocumentVideoView(Context context) {
        super(context);
    }

    public DocumentTimeFormatter getDocumentUtils() {
        // Created on first use and reused afterwards.
        if (documentUtils == null) {
            documentUtils = new DocumentTimeFormatter();
        }
        return documentUtils;
    }

    /**
     * 获取视频总时长
     *
     * @return 视频总时长，单位 ms
     */
    public long getDuration() {
        return videoView.getDuration();
    }

    /**
     * 获取进度，单位 ms
     *
     * @return 以毫秒为单位的整型进度
     */
    public long getPlayPosition() {
        // While loaded, the player position is read and negative values become 0; before loading,
        // the stored playPosition is returned instead.
        if (getLoad()) {
            return videoView.getCurrentPosition() < 0 ? 0 : videoView.getCurrentPosition();
        } else {
            return playPosition;
        }
    }

    public int getPlaybackStatus() {
        return playbackStatus;
    }

    @SuppressWarnings("WeakerAccess")
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    protected void onMaximized() {
        super.onMaximized();
        floatingLayer.setLayerVisible(false, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks do nothing without permissions or before the video has loaded.
        if (!hasPermissions()) {
            return;
        }

        if (!getLoad()) {
            return;
        }

        int viewId = v.getId();
        // Either play button (floating or below) hides the cover and plays with notification;
        // either pause button pauses with notification.
        if (viewId == R.id.cm_document_play_ib || viewId == R.id.exo_play_below) {
            coverImage.setVisibility(View.GONE);
            play(true);
        } else if (viewId == R.id.exo_pause_below || viewId == R.id.cm_document_stop_ib) {
            pause(true);
        }
    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();

        if (!isTouching() && getDocumentSizeType() != 19) {
            floatingLayer.setShownAnimated(true);
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // inflate with a non-null container attaches the layout and returns the container itself,
        // not the layout's root.
        View innerView = LayoutInflater.from(context).inflate(R.layout.class_room_document_video, container);

        return innerView;
    }

    /**
     * 更新播放按钮状态
     *
     * @param play 是否正在播放
     */
    private void updatePlayButtons(boolean play) {

        // true shows the pause controls and hides the play controls in both places; false does the
        // reverse.
        playButton.setVisibility(play ? View.GONE : View.VISIBLE);
        pauseButton.setVisibility(play ? View.VISIBLE : View.GONE);
        floatingPlayButton.setVisibility(play ? View.GONE : View.VISIBLE);
        floatingStopButton.setVisibility(play ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For drags, progress is a percent converted to ms only for the two position texts; the
        // player seeks in onStopTrackingTouch. Example: duration 200000, progress 25 shows 50000
        // ms.
        if (fromUser) {
            progress = percentToPosition(progress);
            positionText.setText(getDocumentUtils().formatTime(progress));
            floatingPositionText.setText(getDocumentUtils().formatTime(progress));
        }
        // For user changes progress is now in ms, otherwise it is the raw bar value; either way a
        // positive value while playing hides the cover.
        if (progress > 0 && videoView.isPlaying() && coverImage.getVisibility() == View.VISIBLE) {
            coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * 进度百分比转位置
     *
     * @param percent 百分比
     * @return 对应的位置
     */
    private int percentToPosition(int percent) {
        // Float math then truncation: duration 120000 ms at 40 percent gives 48000.
        return (int) ((float) getDuration() * percent / 100.0F);
    }

    /**
     * 位置转进度百分比
     *
     * @param position 位置
     * @return 对应的百分比 0~100
     */
    private long positionToPercent(long position) {
        // The position is clamped into 0..duration before the ratio is taken. Example: 30000 of
        // 120000 gives 25. With duration 0 the clamp makes 0/0, whose NaN casts to 0.
        if (position < 0) {
            position = 0;
        }
        if (position > getDuration()) {
            position = getDuration();
        }
        return (long) (((float) position / (float) getDuration()) * 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback is paused for the drag only if it was running, so a paused video stays paused
        // afterwards.
        if (videoView.isPlaying()) {
            videoView.pause();
            resumeAfterTouch = true;
        }
    }

    @Override
    protected void onContentReady(View view) {
        mediaVoice = 1.0F;
        initViews(view);
    }

    @Override
    protected void bindContentView(View innerView) {
        // Touch moving follows the permission at bind time; setPermissions updates it later.
        addMoveView()
                .setOnClickView(innerView.findViewById(R.id.cm_document_little_delete_iv))
                .setCustomView(innerView.findViewById(R.id.class_room_document_below_layout), true)
                .setOnClickTarget(innerView.findViewById(R.id.document_minimize))
                .setFullScreenViewIds(R.id.cm_document_little_delete_iv, R.id.cm_document_cut_iv)
                .setViewClickListener(innerView.findViewById(R.id.cm_document_cut_iv))
                .setTouchMove(hasPermissions());
    }

    @Override
    public void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        // Message 1 refreshes both texts and both bars from the same player position, but only
        // while playing.
        if (videoView.isPlaying() && msg.what == 1) {
            long percent = positionToPercent(videoView.getCurrentPosition());
            positionText.setText(getDocumentUtils().formatTime(videoView.getCurrentPosition()));
            belowProgress.setProgress((int) percent);
            floatingPositionText.setText(getDocumentUtils().formatTime(videoView.getCurrentPosition()));
            documentProgress.setProgress((int) percent);
        }
        // Message 2 reports status 1, notifying only if the last play call asked for it; clearing
        // the flag stops later messages from notifying again.
        if (videoView.isPlaying() && msg.what == 2) {
            updatePlaybackStatus(playOnStart, 1);
            ((DocumentVideoView) self).playOnStart = false;
        }
        // Message 3 reloads the current url whether or not the video is playing.
        if (msg.what == 3) {
            setVideoUrl(videoUrl);
        }
    }

    /**
     * 更新播放状态，必要时通知监听器
     *
     * @param notify         是否通知监听器
     * @param playbackStatus 播放状态
     */
    @SuppressWarnings("WeakerAccess")
    public void updatePlaybackStatus(boolean notify, int playbackStatus) {
        // With notify the status goes through setPlaybackStatus, with its permission check and
        // posted notifier; otherwise it is only stored.
        if (notify) {
            setPlaybackStatus(playbackStatus);
        } else {
            this.playbackStatus = playbackStatus;
        }
    }

    public void pause(boolean notify) {
        videoView.pause();
        // Clearing the handler queue drops pending progress and status messages, so nothing
        // refreshes after the pause.
        handler.removeCallbacksAndMessages(null);
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        floatingPlayButton.setVisibility(View.VISIBLE);
        floatingStopButton.setVisibility(View.GONE);
        updatePlaybackStatus(notify, 2);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public void seekToPosition(long position) {
        playPosition = position;
        // loaded is the inherited load flag; before loading only the position is kept.
        if(!loaded){
            return;
        }
        if(coverImage.getVisibility() == View.VISIBLE && videoView.isPlaying()){
            coverImage.setVisibility(View.GONE);
        }
        long percent = positionToPercent(position);
        belowProgress.setProgress((int) percent);
        documentProgress.setProgress((int) percent);
        positionText.setText(getDocumentUtils().formatTime(position));
        floatingPositionText.setText(getDocumentUtils().formatTime(position));
        // The player takes an int, so the long position is narrowed here.
        videoView.seekTo((int) position);
    }

    public void showCover(boolean notify) {
        coverImage.setVisibility(View.VISIBLE);
        // The underlying media player is rewound and paused directly, and only when it exists; the
        // bars, texts and buttons are reset regardless.
        if (videoView.getMediaPlayer() != null) {
            videoView.getMediaPlayer().seekTo(0L);
            videoView.getMediaPlayer().pause();
        }
        belowProgress.setProgress(0);
        positionText.setText(context.getString(R.string.class_room_document_default_time));
        documentProgress.setProgress(0);
        floatingPositionText.setText(context.getString(R.string.class_room_document_default_time));
        updatePlayButtons(false);
        updatePlaybackStatus(notify, 0);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onScaleChanged(float xScale, float yScale) {
        super.onScaleChanged(xScale, yScale);
        // Sizes derive from baseWidth (300). Example: scale 1 and aspect ratio 1.5 give width 300
        // and height 200 plus 25 dp in pixels, capped at the container height.
        int newWidth = (int) (baseWidth * xScale);
        setDocumentViewMinimumWidth(newWidth);
        int newHeight = (int) ((baseWidth) / getAspectRatio() * yScale + DensityUtil.dip2px(context, 25.0F));
        if (newHeight > getContainerHeight()) {
            newHeight = getContainerHeight();
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            // Width and height are applied only when they exceed the stored normal size, so
            // scaling never shrinks the layout; the minimums are always updated.
            if (getNormalHeight() < newHeight) {
                layoutParams.height = newHeight;
                setNormalHeight(newHeight);
            }
            if (getNormalWidth() < newWidth) {
                layoutParams.width = newWidth;
                setNormalWidth(newWidth);
            }
            setLayoutParams(layoutParams);
        }
        setDocumentViewMinimumHeight(newHeight);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        // self is read later by the handler message 2 and by onStopTrackingTouch.
        self = this;

        // playbackStatus is -1 while views are wired up. It becomes 0 (cover shown) at the end;
        // play sets 1 and pause sets 2.
        playbackStatus = -1;

        // Both timers exist only after this runs, and release cancels them without checks, so
        // release expects initViews to have run.
        progressTimer = new Timer();
        hideTimer = new Timer();

        videoView = view.findViewById(R.id.class_room_document_video_ijk);

        // Each player listener is given this view so it can call back into it.
        videoView.setOnCompletionListener(new DocumentVideoCompletionListener(this));

        videoView.setOnErrorListener(new DocumentVideoErrorListener(this));

        videoView.setOnPreparedListener(new DocumentVideoPreparedListener(this));

        videoView.setOnInfoListener(new DocumentVideoInfoListener(this));

        belowProgress = view.findViewById(R.id.exo_progress_below);

        belowProgress.getThumb().setColorFilter(Color.parseColor("#BBC0CD"), PorterDuff.Mode.SRC_ATOP);

        documentProgress = view.findViewById(R.id.cm_document_progress_dt);
        documentProgress.getThumb().setColorFilter(Color.parseColor("#BBC0CD"), PorterDuff.Mode.SRC_ATOP);

        // Both bars share this listener, so a drag on either one updates both bars and both texts.
        belowProgress.setOnSeekBarChangeListener(this);
        documentProgress.setOnSeekBarChangeListener(this);
        durationText = view.findViewById(R.id.exo_duration_below);
        playButton = view.findViewById(R.id.exo_play_below);
        pauseButton = view.findViewById(R.id.exo_pause_below);
        positionText = view.findViewById(R.id.exo_position_below);
        //播放前的封面
        coverImage = view.findViewById(R.id.cm_document_video_supernatant);
        coverImage.setVisibility(View.VISIBLE);
        // The floating layer is looked up on this view rather than on the inflated content view.
        floatingLayer = findViewById(R.id.class_room_document_video_supernatant);
        floatingLayer.setPinned(true);
        floatingPlayButton = floatingLayer.findViewById(R.id.cm_document_play_ib);
        floatingStopButton = floatingLayer.findViewById(R.id.cm_document_stop_ib);
        floatingPositionText = floatingLayer.findViewById(R.id.cm_document_position_tv);
        floatingDurationText = floatingLayer.findViewById(R.id.cm_document_duration_tv);

        // Both bars get their own touch listener instance, which runs before the seek bar handles
        // the touch.
        belowProgress.setOnTouchListener(new DocumentVideoTouchBlocker(this));
        documentProgress.setOnTouchListener(new DocumentVideoTouchBlocker(this));
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        floatingPlayButton.setOnClickListener(this);
        floatingStopButton.setOnClickListener(this);

        // Setup is complete: status becomes 0 (cover shown), and baseWidth is set for
        // onScaleChanged.
        playbackStatus = 0;
        baseWidth = 300;
    }

    @Override
    public void release() {

        // Unregistering uses the same built url that cacheUrl registered with.
        if (VideoCacheHolder.INSTANCE.getProxyServer() != null && videoUrl != null) {

            VideoCacheHolder.INSTANCE.getProxyServer().unregisterCacheListener(this, buildVideoUrl(videoUrl));
        }

        //释放播放
        if (videoView!=null){
            // The player is suspended before its resources are released.
            videoView.suspend();
            videoView.release(true);
        }
        progressTimer.cancel();
        hideTimer.cancel();
        // The handler is nulled after clearing, so later code must check it for null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (floatingLayer != null) {
            floatingLayer.releaseLayer();
        }
        this.removeAllViews();
    }

    /*
     * Stop tracking touch
     */
    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Playback resumes before the seek, so the player seeks while running.
        if (resumeAfterTouch) {
            videoView.start();
            resumeAfterTouch = false;
        }
        long position = 0;
        // If the duration is unknown (0 or less), the seek goes to 0.
        if (getDuration() > 0) {
            position = percentToPosition(seekBar.getProgress());
            if (position > getDuration()) {
                position = getDuration();
            }
        }
        videoView.seekTo((int) position);
        //修复seek bar位置
        belowProgress.setProgress(seekBar.getProgress());
        documentProgress.setProgress(seekBar.getProgress());
        // The cover stays hidden only if progress is positive and the player is running; otherwise
        // it is shown again.
        if(seekBar.getProgress()>0 && videoView.isPlaying()){
            coverImage.setVisibility(View.GONE);
        }else{
            coverImage.setVisibility(View.VISIBLE);
        }
        // The document listener is called with self after every drag ends.
        getDocumentViewListener().onDocumentDetached(self);
    }

    public void setMediaVoice(float mediaVoice) {
        this.mediaVoice = mediaVoice;
        // The value is always stored, but it reaches the player now only if loaded and the media
        // player exists.
        if(loaded&&videoView!=null&&videoView.getMediaPlayer()!=null){
            videoView.getMediaPlayer().setVolume(mediaVoice, mediaVoice);
        }
    }

    @Override
    public void setPermissions(boolean hasPermissions) {
        super.setPermissions(hasPermissions);
        // All four buttons follow the permission, as does touch moving.
        floatingPlayButton.setClickable(hasPermissions());
        floatingStopButton.setClickable(hasPermissions());
        pauseButton.setClickable(hasPermissions());
        playButton.setClickable(hasPermissions());
        setTouchMove(hasPermissions());
    }

    public void play(boolean notify) {
        // Stored for message 2, which reports the start of playback later.
        playOnStart = notify;
        coverImage.setVisibility(View.GONE);
        videoView.start();

        if (progressTimer != null) {
            // Repeats every 500 ms after a 500 ms delay.
            progressTimer.schedule(new DocumentVideoHeartbeatTask(this), 500, 500);
        }

        // The 5000 ms repeating task is scheduled only when getIdentity() returns 3.
        if (getIdentity() == 3 && hideTimer != null) {
            hideTimer.schedule(new DocumentVideoStallTask(this), 5000, 5000);
        }

        updatePlayButtons(true);

        updatePlaybackStatus(notify, 1);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        // The relative path is expanded and then swapped for the proxy url, which also registers
        // this view for cache progress.
        String url = cacheUrl(buildVideoUrl(this.videoUrl));
        EOLogger.i("document", "视频缓存地址" + url);
        videoView.changeAspectRaito(0);
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void onCacheProgress(File file, String url, int costs) {
        // Updates run only after a duration is known; costs is passed straight to both bars as
        // secondary progress.
        if (costs > 0 && videoView != null && getDuration() > 0) {
            belowProgress.setSecondaryProgress(costs);
            documentProgress.setSecondaryProgress(costs);

            EOLogger.i("document", "name==" + getTitleStr() + "  percentsAvailable==" + costs + "  file url==" + file.getAbsolutePath());

        }
    }

    /**
     * Static entry point so other classes in the package can build the same full url.
     */
    static String resolveVideoUrl(DocumentVideoView view, String videoUrl) {
        return view.buildVideoUrl(videoUrl);
    }

    private String buildVideoUrl(String videoUrl) {
        // The text after the first slash is appended to TimeUtils.basePath: "a/b/c.mp4" becomes
        // basePath + "b/c.mp4". With no slash, indexOf gives -1, so the whole string is kept.
        return TimeUtils.basePath.concat(videoUrl.substring(videoUrl.indexOf("/") + 1));
    }

    private String cacheUrl(String videoUrl) {
        // Registers this view for progress on the built url, which release later unregisters, and
        // returns the proxy url the player streams from.
        HttpProxyCacheServer proxyServer = VideoCacheHolder.INSTANCE.getProxyServer();
        proxyServer.registerCacheListener(this, videoUrl);
        return proxyServer.getProxyUrl(videoUrl);
    }

}
