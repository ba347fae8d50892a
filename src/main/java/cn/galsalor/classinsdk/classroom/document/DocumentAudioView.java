/*
 * Plays one classroom audio document through an IjkVideoView, keeping two seek bars (the bottom
 * bar and the document bar) and two play/pause button pairs (bottom and floating layer) in step.
 * setAudioUrl routes the address through the shared caching proxy, whose progress callbacks fill
 * the bars' secondary progress. Playback state is an int (0 after reset, 1 started, 2 paused),
 * either stored quietly or, when sync is true and the user has permissions, reported to the
 * document listener. onContentReady must run before any other call, since it binds every view and
 * creates both timers. Handler messages 1, 2 and 3 refresh progress, confirm the playing state and
 * reload the address, and release tears all of this down.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.util.VideoCacheHolder;

import com.galsalor.video_cache.CacheListener;
import com.galsalor.video_cache.HttpProxyCacheServer;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.Timer;

import tv.danmaku.ijk.media.widget.media.IjkVideoView;

public class DocumentAudioView extends DocumentView implements SeekBar.OnSeekBarChangeListener, CacheListener {
    //底部播放控制条块
    IjkVideoView player;
    SeekBar bottomProgressBar;
    TextView bottomDurationView;
    ImageButton bottomPlayButton;
    ImageButton bottomPauseButton;
    String audioUrl;
    /**
     * Holds 0 after resetPlayer, 1 after startPlayback and 2 after pausePlayback.
     */
    int playbackStatus;
    private Timer progressTimer;
    /**
     * Remembers the sync flag of the last startPlayback so handler message 2 can report the
     * playing state the same way, after which it is cleared.
     */
    boolean autoPlay;
    private Timer hideTimer;
    private DocumentTimeFormatter documentUtils;
    private TextView bottomPositionView;
    /**
     * Base width in unscaled units (set to 300 in onContentReady) from which onScaleChanged
     * derives the minimum size.
     */
    private int baseWidth;
    /**
     * Last position asked for by seekToPosition, kept even before loading so getPlayPosition has
     * an answer before the player is ready.
     */
    long playPosition;
    /**
     * Set when a drag paused a playing player, so onStopTrackingTouch knows to restart it.
     */
    private boolean resumeAfterSeek;
    private float audioSpeed;
    float mediaVoice;
    SeekBar documentProgressBar;
    ImageButton floatPlayButton;
    ImageButton floatStopButton;
    private TextView floatPositionView;
    TextView floatDurationView;
    private DocumentFloatingLayerView floatingLayer;
    CheckBox circulationCheckBox;

    public DocumentAudioView(Context context) {
        super(context);
    }

    //获取媒体地址
    public String getAudioUrl() {
        return audioUrl;
    }

    //初始化文档时间格式化类对象
    public DocumentTimeFormatter getDocumentUtils() {
        if (documentUtils == null) {
            documentUtils = new DocumentTimeFormatter();
        }
        return documentUtils;
    }

    //获取媒体长度
    public long getDuration() {
        return player.getDuration();
    }

    //获取当前媒体播放进度
    public long getPlayPosition() {
        if (getLoad()) {
            // Before loading, the player position is not used; once loaded, a negative position is
            // reported as 0.
            return player.getCurrentPosition()<0?0:player.getCurrentPosition();
        } else {
            return playPosition;
        }
    }

    //获取当前媒体播放速度
    public float getPlaySpeed() {
        return audioSpeed;
    }

    //获取当前媒体播放状态
    public int getPlaybackStatus() {
        return playbackStatus;
    }

    //监听媒体播放事件
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // 拥有操作权限并且文档在加载完后进行才有事件响应
        if (hasPermissions() && getLoad()) {
            int id = v.getId();
            // Each play id, on the floating layer or the bottom bar, starts playback; each pause
            // id pauses it; both report the new state with sync true.
            if (id == R.id.cm_document_play_ib || id == R.id.exo_play_below) {
                startPlayback(true);
            } else if (id == R.id.exo_pause_below || id == R.id.cm_document_stop_ib) {
                pausePlayback(true);
            }
        }
    }

    //拖动进度条时更新显示的播放时间
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Seek bar progress is a percentage of the duration: with a 200000 ms track, progress
            // 25 gives 50000 ms. Both labels are set because either bar may be dragged.
            int positionMillis = percentToTime(progress);
            bottomPositionView.setText(getDocumentUtils().formatTime(positionMillis));
            floatPositionView.setText(getDocumentUtils().formatTime(positionMillis));
        }
    }

    //开始拖动进度条，媒体停止播放
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (player.isPlaying()) {
            player.pause();
            resumeAfterSeek = true;
        }
    }

    //停止拖动进度条，媒体继续播放
    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this, seekBar);
        // The player is restarted before the seek, so the seek happens on a running player.
        if (resumeAfterSeek) {
            player.start();
            resumeAfterSeek = false;
        }
        long targetPositionMillis = 0;
        // With an unknown or zero duration the target stays 0; otherwise the rounded time is
        // capped at the duration.
        if (getDuration() > 0) {
            targetPositionMillis = percentToTime(seekBar.getProgress());
            if (targetPositionMillis > getDuration()) {
                targetPositionMillis = getDuration();
            }
        }
        player.seekTo((int) targetPositionMillis);
        // Copies the dragged bar's value to both bars so they stay equal, then tells the listener
        // without checking permissions.
        bottomProgressBar.setProgress(seekBar.getProgress());
        documentProgressBar.setProgress(seekBar.getProgress());
        getDocumentViewListener().onDocumentDetached(self);
    }

    //设置文档播放倍速
    public void setAudioSpeed(float speed) {
        audioSpeed = speed;
        // The speed is pushed only when a media player exists and differs; otherwise it is just
        // stored in audioSpeed for getPlaySpeed.
        if (player.getMediaPlayer() != null && player.getMediaPlayer().getSpeed() != speed) {
            player.getMediaPlayer().setSpeed(speed);
        }
    }

    //设置媒体播放地址
    public void setAudioUrl(String url) {
        audioUrl = url;
        // The address is first mapped to a local path, and that path is what the proxy registers
        // and serves, so release must unregister with the same mapping.
        String localUrl = getCachedUrl(buildLocalUrl(audioUrl));
        EOLogger.i("document", "视频缓存地址"+localUrl );
        player.changeAspectRaito(0);
        player.setVideoURI(Uri.parse(localUrl));
    }

    //根据人的身份设置特殊权限
    @Override
    public void setIdentity(int identity) {
        super.setIdentity(identity);
        // Identity 3 also gets the five-second check scheduled in startPlayback.
        if (identity==3){
            circulationCheckBox.setVisibility(View.VISIBLE);
        }
    }

    //设置媒体声音大小，该方式用于自定义的声音同比例改变
    public void setMediaVoice(float value) {
        mediaVoice = value;
        // Before loading, the value is only stored in mediaVoice.
        if (loaded) {
            if (player != null && player.getMediaPlayer() != null){
                player.getMediaPlayer().setVolume(value,value);
            }
        }
    }

    //设置播放人权限
    @Override
    public void setPermissions(boolean permitted) {
        super.setPermissions(permitted);
        floatPlayButton.setClickable(hasPermissions());
        floatStopButton.setClickable(hasPermissions());
        bottomPauseButton.setClickable(hasPermissions());
        bottomPlayButton.setClickable(hasPermissions());
        //文档的点击控制
        setTouchMove(hasPermissions());
    }

    //设置媒体播放状态
    public void setPlaybackStatus(int status) {
        playbackStatus = status;
        // Without permissions the status changes locally and nothing is reported.
        if (hasPermissions()) {
            getDocumentViewListener().onDocumentDetached(self);
        }
    }

    @Override
    public void release() {
        // Unregisters with buildLocalUrl(audioUrl), the same key getCachedUrl registered with.
        if (VideoCacheHolder.INSTANCE.getProxyServer() != null) {
            VideoCacheHolder.INSTANCE.getProxyServer().unregisterCacheListener(this, buildLocalUrl(audioUrl));
        }
        if (player != null) {
            player.stopPlayback();
            player.release(true);
        }
        // Dropping queued messages stops pending progress, play-confirm and reload work after
        // release.
        handler.removeCallbacksAndMessages(null);
        hideTimer.cancel();
        progressTimer.cancel();
        // Nulling the timers makes the null checks in startPlayback skip scheduling afterwards.
        hideTimer = null;
        progressTimer = null;
        floatingLayer.releaseLayer();
        removeAllViews();
    }

    //设置播放/暂停图标的可见性
    private void setPlayControlsVisible(boolean visible) {
        // True means playing: the pause buttons show and the play buttons hide, on both the bottom
        // bar and the floating layer.
        bottomPlayButton.setVisibility(visible?View.GONE:View.VISIBLE);
        bottomPauseButton.setVisibility(visible?View.VISIBLE:View.GONE);
        floatPlayButton.setVisibility(visible?View.GONE:View.VISIBLE);
        floatStopButton.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    //生成本地视频文件地址
    private String buildLocalUrl(String remoteUrl) {
        // Keeps everything after the first slash and appends it to basePath: "media/a.mp3" becomes
        // basePath + "a.mp3"; with no slash, indexOf gives -1 and the whole string is kept.
        return TimeUtils.basePath.concat(remoteUrl.substring(remoteUrl.indexOf("/") + 1));
    }

    @Override
    protected void bindContentView(View view) {
        // Chains the move-view setup: close and cut targets, the bottom bar as custom view, the
        // minimize target, and dragging allowed only with permissions.
        addMoveView()
                .setOnClickView(view.findViewById(R.id.cm_document_little_delete_iv))
                .setCustomView(view.findViewById(R.id.class_room_document_below_layout), true)
                .setOnClickTarget(view.findViewById(R.id.document_minimize))
                .setFullScreenViewIds(R.id.cm_document_little_delete_iv, R.id.cm_document_cut_iv)
                .setViewClickListener(view.findViewById(R.id.cm_document_cut_iv))
                //文档的点击控制
                .setTouchMove(hasPermissions());
    }

    //媒体停止播放
    public void pausePlayback(boolean sync) {
        if (player != null) {
            player.pause();
        }
        // Clearing the handler queue drops any pending progress refresh or play confirmation that
        // would otherwise overwrite the paused state.
        handler.removeCallbacksAndMessages(null);
        bottomPlayButton.setVisibility(View.VISIBLE);
        bottomPauseButton.setVisibility(View.GONE);
        floatPlayButton.setVisibility(View.VISIBLE);
        floatStopButton.setVisibility(View.GONE);
        //更新媒体状态,同步进行
        updatePlaybackStatus(sync, 2);
    }

    @Override
    protected void onMaximized() {
        super.onMaximized();
        // The floating layer is hidden while the document is maximized.
        floatingLayer.setLayerVisible(false,false);
    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();
        // After a layout change the floating layer is animated in, unless a touch is in progress
        // or the size type is 19.
        if (!isTouching()  && getDocumentSizeType()!= 19) {
            floatingLayer.setShownAnimated(true);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.class_room_document_audio, container);
    }

    @Override
    protected void onContentReady(View view) {
        // self is what the listeners and handler code use to refer to this view.
        self = this;
        mediaVoice = 1f;
        player = view.findViewById(R.id.class_room_document_audio_playerView);
        circulationCheckBox = view.findViewById(R.id.cm_document_audio_circulation_cb);
        progressTimer = new Timer();
        hideTimer = new Timer();
        ImageView audioCover = view.findViewById(R.id.class_room_document_audio_cover);
        audioCover.setVisibility(VISIBLE);
        bottomProgressBar = view.findViewById(R.id.exo_progress_below);
        bottomProgressBar.getThumb().setColorFilter(Color.parseColor("#BBC0CD"), PorterDuff.Mode.SRC_ATOP);
        documentProgressBar = view.findViewById(R.id.cm_document_progress_dt);
        documentProgressBar.getThumb().setColorFilter(Color.parseColor("#BBC0CD"), PorterDuff.Mode.SRC_ATOP);
        bottomProgressBar.setOnSeekBarChangeListener(this);
        documentProgressBar.setOnSeekBarChangeListener(this);
        bottomDurationView = view.findViewById(R.id.exo_duration_below);
        bottomPlayButton = view.findViewById(R.id.exo_play_below);
        bottomPauseButton = view.findViewById(R.id.exo_pause_below);
        bottomPositionView = view.findViewById(R.id.exo_position_below);
        // Looked up on this view, not on the inflated content; its buttons and labels are then
        // found inside it.
        floatingLayer = findViewById(R.id.class_room_document_audio_supernatant);
        floatingLayer.setPinned(true);
        floatPlayButton = floatingLayer.findViewById(R.id.cm_document_play_ib);
        floatStopButton = floatingLayer.findViewById(R.id.cm_document_stop_ib);
        floatPositionView = floatingLayer.findViewById(R.id.cm_document_position_tv);
        floatDurationView = floatingLayer.findViewById(R.id.cm_document_duration_tv);
        // The two bars get different touch listeners, even though both report seek changes to this
        // view.
        bottomProgressBar.setOnTouchListener(new DocumentAudioTouchListener(this));
        documentProgressBar.setOnTouchListener(new DocumentAudioTouchBlocker(this));
        bottomPlayButton.setOnClickListener(this);
        bottomPauseButton.setOnClickListener(this);
        floatPlayButton.setOnClickListener(this);
        floatStopButton.setOnClickListener(this);
        // Defaults: stopped, base width 300, normal speed; mediaVoice is set to 1 above.
        playbackStatus = 0;
        baseWidth = 300;
        audioSpeed = 1f;
        // The player callbacks for completion, error, preparation and info each get this view.
        player.setOnCompletionListener(new DocumentAudioCompletionListener(this));
        //播放错误
        player.setOnErrorListener(new DocumentAudioErrorListener(this));
        //视频加载
        player.setOnPreparedListener(new DocumentAudioPreparedListener(this));
        //播放状态
        player.setOnInfoListener(new DocumentAudioInfoListener(this));
    }

    //生成缓存文件地址
    String getCachedUrl(String remoteUrl) {
        String proxyUrl = "";
        HttpProxyCacheServer proxyServer = VideoCacheHolder.INSTANCE.getProxyServer();
        if (proxyServer == null) {
            return "";
        }
        // The listener is registered before the proxy address is fetched, so onCacheProgress
        // receives progress for this address.
        proxyServer.registerCacheListener(this, remoteUrl);
        proxyUrl = proxyServer.getProxyUrl(remoteUrl);
        return proxyUrl;
    }

    //开始播放音频
    public void startPlayback(boolean sync) {
        // Kept so handler message 2 reports the started state the same way once the player is
        // actually playing.
        autoPlay = sync;
        if (player != null) {
            player.start();
        }
        if (progressTimer != null) {
            // Schedules a heartbeat task every 500 ms after a 500 ms delay on the shared progress
            // timer.
            progressTimer.schedule(new DocumentAudioHeartbeatTask(this), 500, 500);
        }
        if (getIdentity() == 3) {
            //每五秒执行一次检查任务
            if (hideTimer != null){
                // Only for identity 3, a check task runs every 5000 ms after an initial 5000 ms
                // delay.
                hideTimer.schedule(new DocumentAudioStallTask(this), 5 * 1000, 5 * 1000);
            }
        }
        setPlayControlsVisible(true);
        //音频开始播放,更新状态为播放
        updatePlaybackStatus(sync, 1);
    }

    //将媒体长度百分比转为时间
    private int percentToTime(int pt) {
        // Float math truncated to int: duration 90000 ms and 33 percent give 29700 ms.
        return (int) ((float) getDuration() * (float) pt / 100f);
    }

    //将媒体长度转为百分比
    private long timeToPercent(long t) {
        // Clamps into [0, duration] before dividing: 30000 ms of 120000 ms gives 25. With a zero
        // duration the clamp gives 0, 0/0 is NaN in float, and the cast turns it into 0.
        t = t < 0 ? 0 : t;
        t = t > getDuration() ? getDuration() : t;
        return (long) ((float) t / (float) getDuration() * 100f);
    }

    //按缩放比例更新文档最小尺寸
    @Override
    public void onScaleChanged(float scaleX, float scaleY) {
        super.onScaleChanged(scaleX, scaleY);
        // Height follows from the base width and the aspect ratio: at scale 1 with ratio 1.5 the
        // minimum is 300 by 200.
        setDocumentViewMinimumWidth((int) (baseWidth * scaleX));
        setDocumentViewMinimumHeight((int) (baseWidth / getAspectRatio() * scaleY));
    }

    /**
     * 修改音频状态
     */
    public void updatePlaybackStatus(boolean sync, int status) {
        // sync routes through setPlaybackStatus, which may notify the listener; otherwise only the
        // field changes.
        if (sync) {
            setPlaybackStatus(status);
        } else {
            playbackStatus = status;
        }
    }

    //拖动媒体到相应的时间节点
    public void seekToPosition(long positionMillis) {
        playPosition = positionMillis;
        // Before loading, only playPosition is stored; bars, labels and the player are left alone.
        if (!loaded) {
            return;
        }
        long percent = timeToPercent(positionMillis);
        bottomProgressBar.setProgress((int) percent);
        documentProgressBar.setProgress((int) percent);
        bottomPositionView.setText(getDocumentUtils().formatTime(positionMillis));
        floatPositionView.setText(getDocumentUtils().formatTime(positionMillis));
        player.seekTo((int)positionMillis);
    }

    @Override
    public void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        // Message 1 refreshes both labels and both bars from the current position, and only while
        // playing.
        if (player.isPlaying() && msg.what == 1) {
            //更新媒体播放进度
            long cp = timeToPercent(player.getCurrentPosition());
            bottomPositionView.setText(getDocumentUtils().formatTime(player.getCurrentPosition()));
            bottomProgressBar.setProgress((int) cp);
            floatPositionView.setText(getDocumentUtils().formatTime(player.getCurrentPosition()));
            documentProgressBar.setProgress((int) cp);
        }
        // Message 2 reports state 1 once the player is really playing, using the sync flag saved
        // by startPlayback, then clears that flag.
        if (player.isPlaying() && msg.what == 2){
            //音频开始播放,更新状态为播放
            updatePlaybackStatus(autoPlay, 1);
            ((DocumentAudioView)self).autoPlay = false;
        }
        // Message 3 rebuilds the proxy address and sets the same source on the player again.
        if (msg.what == 3){
            setAudioUrl(audioUrl);
        }
    }

    //重置音频位置
    public void resetPlayer(boolean sync) {
        // Rewinds and pauses the media player directly, then resets both bars, both labels and the
        // buttons to their stopped look, with state 0.
        if(player.getMediaPlayer() != null) {
            player.getMediaPlayer().seekTo(0);
            player.getMediaPlayer().pause();
        }
        bottomProgressBar.setProgress(0);
        bottomPositionView.setText(context.getString(R.string.class_room_document_default_time));
        documentProgressBar.setProgress(0);
        floatPositionView.setText(context.getString(R.string.class_room_document_default_time));
        setPlayControlsVisible(false);
        updatePlaybackStatus(sync, 0);
    }

    //取得播放器加载进度
    @Override
    public void onCacheProgress(File file, String url, int percentsAvailable) {
        // percentsAvailable uses the same percentage scale as the primary progress, and is applied
        // only once the duration is known.
        if (percentsAvailable > 0 && player != null && getDuration() > 0) {
            bottomProgressBar.setSecondaryProgress(percentsAvailable);
            documentProgressBar.setSecondaryProgress(percentsAvailable);
            EOLogger.i("document","name=="+getTitleStr()
                    +"  percentsAvailable=="+percentsAvailable+"  file url=="+file.getAbsolutePath());
        }
    }
}
