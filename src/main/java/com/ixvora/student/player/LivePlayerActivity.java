/*
 * Plays a lesson's recorded live replay, split into numbered parts, from a PlayList passed as a
 * serialized intent extra through a PlayerController built in onCreate. A study record keyed by
 * user, product, lesson and part decides which part opens and where playback seeks once the player
 * reports onPrepared. That record is saved on pause and on part switch, and replay resets it to
 * zero. Completion moves on to the part whose index is one higher, and after the last part the
 * first part becomes current. Start, pause and completion callbacks drive the duration tracking of
 * the base class, and a chosen playback speed is stored in preferences and reapplied. Subclasses
 * supply getDownloadStatus, which is pushed to the player before each part plays and again when a
 * download request finishes.
 */
package com.ixvora.student.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixvora.student.ConnectivityReceiver;
import com.ixvora.student.K12App;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.LivePart;
import com.ixvora.student.model.StudyRecord;
import com.ixvora.student.player.util.FloatValue;
import com.ixvora.student.ui.NormalDialog;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.PathUtils;
import com.ixvora.student.utils.StorageUtils;
import com.ixvora.student.utils.upgrade.BuglyInitializer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.ixleria.mediaplayer.IMediaPlayer;

abstract class LivePlayerActivity extends AbsDurationProcessorActivity implements ConnectivityReceiver.NetworkListener,
        MediaController.PlaybackListener, PlayerControl, MediaPlayerListener {
    private static final String TAG = "@@@-PlayerActivity";

    private PlayerController player;
    /**
     * Position to seek to in onPrepared, loaded from the study record when a part is restored or
     * reloaded; it is ignored when it is not below the media duration.
     */
    private int resumePosition;
    /**
     * Filled with the available storage bytes on every resume and passed, together with the size
     * of the parts not yet downloaded, to the low-memory check in onDownloadClick.
     */
    private long resumeTimestamp;
    protected LivePart currentPart;
    private NormalDialog storageDialog;
    private List<FloatValue> speedOptions = new ArrayList<>();
    private FloatValue currentSpeed;
    private List<LivePart> livePartList = new ArrayList<>();
    private PlayList playList;
    /**
     * Whether the video was playing when onPause ran; onResume restarts playback only when this is
     * true.
     */
    private boolean playingAtPause;

    /**
     * Stores the chosen speed so that getCurrentTrack returns it after a restart, then applies it
     * to the running player.
     */
    private PlaybackSpeedAdapter.OnSpeedSelectedListener speedSelectListener = new PlaybackSpeedAdapter.OnSpeedSelectedListener() {
        @Override
        public void onSpeedSelected(FloatValue track) {
            currentSpeed = track;
            AppPrefs.setCurrentSpeed(currentSpeed.getValue());
            applyCurrentSpeed();
        }
    };

    private LivePartAdapter.OnLivePartClickListener livePartClickListener = new LivePartAdapter.OnLivePartClickListener() {

        @Override
        public void onLivePartSelected(LivePart livePart, int position) {
            // Saved before currentPart changes, because saveStudyRecord keys the record by the
            // current part and would otherwise file the old position under the new part.
            saveStudyRecord();
            currentPart = livePart;
            Logger.logDebug(TAG, "onLiveiPartClick: 切分段上报");
            // Ends the timed span for the part being left; the new part is loaded without
            // autoplay.
            onDurationStop();
            reloadCurrentPart(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            playList = (PlayList) getIntent().getExtras().getSerializable("playList");
        }
        if (playList != null) {
            livePartList = playList.liveParts;
        }

        // Without a play list or its parts there is nothing to play, so the activity closes before
        // any player exists.
        if (playList == null || livePartList == null) {
            finish();
            return;
        }
        player = new PlayerController.Builder()
                .withActivity(this)
                .withEventListener(this)
                .withSessionController(this)
                .withPlayPauseListener(this)
                .build();
        setContentView(player.getRootView());
        player.enableBackgroundPlay(false);
        // Speed options and the current speed are set before the first part loads, and
        // restoreStudyRecord must run before playCurrentPart because it picks currentPart and
        // resumePosition.
        initSpeedOptions();
        applyCurrentSpeed();
        restoreStudyRecord();
        playCurrentPart(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        player.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Read before pausing, since after pausePlayback the view would no longer report playing.
        playingAtPause = player.getVideoView().isPlaying();
        player.pausePlayback();
        saveStudyRecord();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (player != null)
            player.destroySession();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimestamp = StorageUtils.getAvailableStorageBytes();

        if (player != null) {
            int screenOrientation = player.getScreenOrientation();
            // Only for orientation values 1 or 9 is the player told it went to the background.
            if (screenOrientation == 1
                    || screenOrientation == 9)
                player.onBackground();
        }
        // isPausedByUser is set by onPause; a video the user had paused stays paused.
        if (player != null && player.isPausedByUser()) {
            player.resumePlayback();
            // Playback restarts through onStart only if it was running at the last pause, so a
            // video paused before leaving stays paused.
            if (playingAtPause) player.onStart();
        }
    }

    private void restoreStudyRecord() {
        StudyRecord studyRecord = new StudyRecord(
                AppPrefs.getUserId(),
                playList.productId,
                playList.lessonId).getStudyRecord();
        resumePosition = studyRecord.getCurrentPosition();
        int livePartIndex = studyRecord.getLivePartIndex();
        // Index 0 selects the first part; any other stored index selects the part with that
        // livePartIndex, e.g. a stored 3 picks the part numbered 3.
        if (livePartIndex == 0) {
            currentPart = livePartList.get(0);
        } else {
            for (LivePart livePart : livePartList) {
                if (livePart.livePartIndex == livePartIndex) {
                    currentPart = livePart;
                    break;
                }
            }
        }
        // A stored index that matches no part also falls back to the first part; an empty part
        // list would make get(0) throw.
        if (currentPart == null) {
            currentPart = livePartList.get(0);
        }
    }

    /**
     * Pushes the download status, sets the cache directory and loads the part's URL; the seek to
     * resumePosition happens later in onPrepared.
     */
    protected void playCurrentPart(final boolean autoplay) {
        applyScreenMode();
        player.setCacheDir(PathUtils.getCacheVideoPath() + "/");
        // A part without a URL closes the activity instead of loading.
        if (currentPart.livePartUrl == null) {
            finish();
            return;
        }
        player.setVideoSource(Uri.parse(currentPart.livePartUrl), System.currentTimeMillis(),
                buildReplayTitle(), autoplay);
        if (player.getVideoView() != null)
            player.getVideoView().setSpeed(getCurrentTrack().getValue());
        onPlaybackPrepared();
    }

    private void onPlaybackPrepared() {
        // do nothing
    }

    /**
     * The part index is appended only for multi-part replays, e.g. name "Math" with part 2 of 3
     * gives "Math 2".
     */
    private String buildReplayTitle() {
        if (currentPart.allLivePartCount > 1) {
            return playList.liveReplayName + " " + currentPart.livePartIndex;
        } else {
            return playList.liveReplayName;
        }
    }

    @Override
    public boolean isPlaybackReady() {
        return false;
    }

    @Override
    public void replay() {
        // Writes a record with position 0 for the current part on an io thread, then on the main
        // thread reloads the part, so reloadCurrentPart reads position 0 and playback starts over.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                StudyRecord record = new StudyRecord(AppPrefs.getUserId(),
                        playList.productId,
                        playList.lessonId, currentPart.livePartIndex);
                record.setCurrentPosition(0);
                record.insert();
                emitter.onNext(0);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        reloadCurrentPart(false);
                    }
                });
    }

    @Override
    public void resumePlayback() {
        if (player != null) {
            player.onStart();
        }
    }

    @Override
    public List<FloatValue> getTracks() {
        return speedOptions;
    }

    @Override
    public PlaybackSpeedAdapter.OnSpeedSelectedListener getRateOptions() {
        return speedSelectListener;
    }

    /**
     * Five fixed speeds are offered to the speed picker through getTracks.
     */
    private void initSpeedOptions() {
        speedOptions.add(new FloatValue(0.75f));
        speedOptions.add(new FloatValue(1.0f));
        speedOptions.add(new FloatValue(1.25f));
        speedOptions.add(new FloatValue(1.5f));
        speedOptions.add(new FloatValue(2.0f));
    }

    private void applyCurrentSpeed() {
        player.setPlaybackSpeed(getCurrentTrack().getValue());
    }

    private void applyScreenMode() {
        player.setDownloadStatus(getDownloadStatus());
    }

    @Override
    public FloatValue getCurrentTrack() {
        // Read from preferences on first use, so a speed picked in an earlier session is reused.
        if (currentSpeed == null) {
            currentSpeed = new FloatValue(AppPrefs.getCurrentSpeed());
        }
        return currentSpeed;
    }

    public abstract int getDownloadStatus();

    @Override
    public List<LivePart> getLiveParts() {
        return livePartList;
    }

    @Override
    public int getCurrentLivePartIndex() {
        // Returns 0 while no part is selected.
        return currentPart == null ? 0 : currentPart.livePartIndex;
    }

    @Override
    public LivePartAdapter.OnLivePartClickListener getLivePartListener() {
        return livePartClickListener;
    }

    private void reloadCurrentPart(boolean autoplay) {
        StudyRecord studyRecord = new StudyRecord(
                AppPrefs.getUserId(),
                playList.productId, playList.lessonId,
                currentPart.livePartIndex);
        // Uses the play position of the record looked up for this part, where restoreStudyRecord
        // uses the current position.
        resumePosition = studyRecord.getPlayPosition();
        playCurrentPart(autoplay);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Video info, including the duration, is reported before seeking and starting.
        initVideoInfo(playList.orderNo, playList.productId, playList.lessonId,
                playList.liveId, currentPart.videoFrom, currentPart.videoId,
                player.getVideoView().getDuration());
        // Seeks only when the stored position is below the duration, e.g. 120000 ms stored on a
        // 90000 ms part plays from the start.
        if (resumePosition < iMediaPlayer.getDuration()) {
            iMediaPlayer.seekTo(resumePosition);
        }
        iMediaPlayer.start();

        // The server-side replay record is created only when online; offline it is not retried
        // here.
        if (AppUtils.isNetworkConnected()) {
            presenter.saveRecord(playList.lessonId, playList.liveId,
                    playList.orderNo, playList.productId);
        }
    }

    @Override
    public void onStartedPlay() {
        Logger.logDebug(TAG, "onStartedPlay() called");
        onDurationStart();
    }

    @Override
    public void onPausedPlay() {
        Logger.logDebug(TAG, "onPausedPlay() 暂停播放上报");
        onDurationStop();
    }


    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i, int i1) {
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // A part whose index differs from the total count is treated as not the last one and is
        // followed by the part at index plus one.
        if (currentPart != null
                && currentPart.livePartIndex != currentPart.allLivePartCount) {
            // If no part has the next index, currentPart becomes null and nothing is reloaded.
            currentPart = findNextPart();
            if (currentPart != null) reloadCurrentPart(false);
        } else if (currentPart != null) {
            if (player != null) {
                // After the last part, the first part becomes current without loading it, so the
                // next reload or replay starts from part one.
                currentPart = livePartList.get(0);
                player.hideBufferingIndicator();
                player.hideControls();
            }
        }
        Logger.logDebug(TAG, "mCompletion: 播放完成上报");
        // The timed span ends on every completion, whichever branch ran.
        onDurationStop();
    }

    private LivePart findNextPart() {
        for (LivePart livePart : livePartList) {
            if (livePart.livePartIndex == currentPart.livePartIndex + 1) {
                return livePart;
            }
        }
        return null;
    }

    @Override
    public ErrorEvent onError(IMediaPlayer iMediaPlayer, int i, int i1, Object o) {
        // The message includes the error codes and the whole play list so the report identifies
        // the lesson.
        String msg = "播放出错:what:" + i + " extra:" + i1 + "  " + o + playList.toString();
        Logger.logError(TAG, msg);
        BuglyInitializer.reportCaughtException(new Exception(TAG + ":" + msg));
        if (player != null) {
            player.hideBufferingIndicator();
            player.lockScreen();
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and headset-hook keys go to the player, which decides whether they are consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            return player.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWifiConnected() {

    }

    @Override
    public void onMobileConnected() {
        // On a switch to mobile data a playing video is stopped and the controls are shown.
        if (player != null && player.getVideoView().isPlaying()) {
            player.onStop();
            player.showControls();
        }
    }

    @Override
    public void onDisconnected() {
        K12App.toast("网络已断开,请检查网络");
    }

    @Override
    public void hideJumpFrogLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showJumpFrogLoading() {
    }

    @Override
    public int getLastTimePoint() {
        // Returns 0 when there is no player or video view.
        int currentPlayPos = player != null && player.getVideoView() != null ? player.getVideoView().getCurrentPosition() : 0;
        Logger.logDebug(TAG, "getCurrentPlayPos() returned: " + currentPlayPos);
        return currentPlayPos;
    }

    private void saveStudyRecord() {
        // Nothing is saved before the player exists or while the play list or current part is
        // missing.
        if (player == null) return;
        if (playList == null || currentPart == null) return;
        StudyRecord record = new StudyRecord(
                AppPrefs.getUserId(),
                playList.productId,
                playList.lessonId,
                currentPart.livePartIndex,
                player.getVideoView().getCurrentPosition());
        presenter.saveStudyRecord(record);
    }

    @Override
    public void onPlayerMessage(String message, int type) {
        if (player != null) player.showSeekProgress(message, type);
    }

    @Override
    public void hideControls() {
        if (player != null) player.hideSeekProgress();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onDownloadClick() {
        // Adds up the sizes of parts not yet complete, e.g. parts of 100 and 50 bytes with the
        // first complete give 50.
        long totalSize = 0;
        if (playList != null && playList.liveParts != null) {
            for (LivePart part : playList.liveParts) {
                if (part.downloadStatus != DownLoadTaskState.COMPLETE.value) {
                    totalSize += part.fileSize;
                }
            }
        }
        // When space is low the storage dialog is shown and no download is queued.
        if (AppUtils.isMemoryLow(totalSize, resumeTimestamp)) {
            showStorageDialog();
            return;
        }
        presenter.loadPlayList(playList, this);
    }

    @Override
    public void toast(String msg) {
        K12App.toast(msg);
    }

    @Override
    public void handleMessage(Message2 message2) {
        switch (message2.what) {
            // The presenter's finishDownloadRequest sends this code once tasks are queued or
            // paused, so the download status is read again and pushed to the player.
            case 20023:
                applyScreenMode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        // The dialog is dismissed and dropped together with the activity.
        if (storageDialog != null) {
            if (storageDialog.isShowing()) {
                storageDialog.dismiss();
            }
            storageDialog = null;
        }
    }

    private void showStorageDialog() {
        // Built once and reused; show is skipped while it is already visible.
        if (storageDialog == null) {
            storageDialog = new NormalDialog.Builder()
                    .setMessage("存储空间不足，请清理设备空间后再次尝试")
                    .setPositiveText("去清理").setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The positive button opens the system's internal storage settings.
                            Intent intent = new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                            startActivity(intent);
                        }
                    }).setNegativeText("我知道了").setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).build(this);
        }
        if (!storageDialog.isShowing()) {
            storageDialog.show();
        }
    }
}
