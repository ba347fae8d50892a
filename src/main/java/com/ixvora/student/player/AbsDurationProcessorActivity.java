/*
 * Base for player activities that record how long a video is watched and upload those records.
 * initVideoInfo fixes the ids and the session start; onDurationStart then begins a run and a
 * Handler posts a tick every two minutes, each tick storing the span so far through
 * onDurationReport. onPause and onDurationStop end the run, store the final span and call
 * reportDuration, which loads the user's stored records and passes them to the presenter. The
 * handler exists only between onCreate and onDestroy, so the start and stop methods rely on being
 * called in that window.
 */
package com.ixvora.student.player;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.ixvora.student.event.BaseView;
import com.ixvora.student.player.progress.DurationBean;
import com.ixvora.student.player.progress.DurationRecord;
import com.ixvora.student.player.progress.DurationRecordManager;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.event.RxTasks;
import com.ixvora.student.utils.event.ValueSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//1. 上报时长和视频进度的具备超级类
public abstract class AbsDurationProcessorActivity extends AppCompatActivity implements BaseView{

    protected PlayerPresenter presenter;

    private String sessionId;
    /**
     * Two-minute ticks since the current onDurationStart; reset to 0 there and multiplied into
     * each tick's end time.
     */
    private int tickCount;
    /**
     * Set on each initVideoInfo call; onDurationReport compares it with the stored record's
     * session id to choose between replacing and appending a span.
     */
    private long sessionStartTime;
    private long durationStartTime;

    //记录时长相关信息
    private String orderNo;
    private int productId;
    private int lessonId;
    private int liveId;
    private int videoFrom;
    private int videoId;//视频 media id
    private int videoDuration;//视频总时长
    /**
     * True from onDurationStart until onPause or onDurationStop; it keeps a second start from
     * resetting durationStartTime mid-run and keeps onPause from storing a span when nothing runs.
     */
    private boolean durationStarted;

    private Handler handler;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LivePlayerPreImpl();
        presenter.attachView(this);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Logger.logDebug("@@@-AbsProgressPlayerAt", "handleMessage() called with: videoId = [" + videoId + "]");
                if (msg.what == videoId) {
                    // With durationStartTime = 1,000,000 ms, tick 1 stores 1,000,000 to 1,120,000
                    // and tick 2 stores 1,000,000 to 1,240,000 in its place.
                    tickCount++;
                    // The start time stays the same across ticks. onDurationReport therefore
                    // replaces the earlier span with this start instead of adding a second one, as
                    // long as the stored record still matches this session.
                    onDurationReport(durationStartTime, durationStartTime + tickCount * 2L * 60 * 1000);
                    sendEmptyMessageDelayed(videoId, 2 * 60 * 1000);
                }
            }
        };
    }

    /**
     * Supplied by the subclass; onDurationReport writes its value onto every record it stores, new
     * or existing.
     */
    public abstract int getLastTimePoint();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null){
            presenter.detachView();
            presenter = null;
        }

        // Removing pending ticks before dropping the handler stops a queued tick from calling
        // onDurationReport after the activity is gone.
        if(handler != null){
            handler.removeMessages(videoId);
            handler = null;
        }
    }

    //***************** 初始化视频信息

    public void initVideoInfo(String orderNo, int productId, int lessonId, int liveId, int videoFrom, int videoId, int videoDuration) {
        Logger.logDebug("@@@-AbsProgressPlayerAt", "initVideoInfo() called with: orderNo = [" + orderNo + "], productId = [" + productId + "], lessonId = [" + lessonId + "], liveId = [" + liveId + "], videoFrom = [" + videoFrom + "], videoId = [" + videoId + "], videoDuration = [" + videoDuration + "]");
        // sessionId holds the user id. While it is empty, onDurationReport records nothing.
        this.sessionId = AppPrefs.getUserId();
        this.orderNo = orderNo;
        this.productId = productId;
        this.lessonId = lessonId;
        this.liveId = liveId;
        this.videoFrom = videoFrom;
        this.videoId = videoId;
        this.videoDuration = videoDuration;
        this.sessionStartTime = System.currentTimeMillis();
    }

    public void onDurationStart() {
        // A repeat call while running returns at once, so the active run keeps its start time and
        // tick count.
        if (durationStarted) return;
        Logger.logDebug("@@@-AbsProgressPlayerAt", "onDurationStart() called");
        durationStartTime = System.currentTimeMillis();
        tickCount = 0;
        durationStarted = true;
        if(videoId != 0){
            handler.sendEmptyMessageDelayed(videoId, 2 * 60 * 1000);
        }
    }

    public void onDurationStop() {
        Logger.logDebug("@@@-AbsProgressPlayerAt", "onDurationStop() called");
        // Unlike onPause, this runs whether or not timing is active. It records a span from the
        // last durationStartTime to now only while a run is active.
        handler.removeMessages(videoId);
        if (durationStarted) {
            onDurationReport(durationStartTime, System.currentTimeMillis());
        }
        durationStarted = false;
        reportDuration();
    }

    //***************** 1.4 生命周期-回调处理
    @Override
    protected void onPause() {
        super.onPause();
        Logger.logDebug("@@@-AbsProgressPlayerAt", "onPause() called");
        // Only an active run is closed here; unlike onDurationStop, nothing is uploaded when
        // timing is already stopped.
        if (durationStarted) {
            handler.removeMessages(videoId);
            durationStarted = false;
            onDurationReport(durationStartTime, System.currentTimeMillis());
            reportDuration();//暂停上传
        }
    }

    public void onDurationReport(long startTime, long endTime) {
        // Nothing is stored without a video id or with an empty user id, so calls made before
        // initVideoInfo do nothing.
        if (videoId == 0 || TextUtils.isEmpty(sessionId)) return;
        Logger.logDebug("@@@-AbsProgressPlayerAt", "onDurationReport() called with: startTime = [" + startTime + "], endTime = [" + endTime + "], seconds = " + (endTime - startTime) / 1000);
        DurationBean bean = new DurationBean(startTime, endTime);
        DurationRecord record = DurationRecordManager.getInstance().getDurationRecord(sessionId, productId, liveId,videoId);
        if (record != null) {
            List<DurationBean> durations = record.getDurations();
            // Same session and same start means a later report of a span already stored, such as
            // the next tick or the closing stop, so every bean with that start is removed and the
            // longer one added. Otherwise the span is new: it is appended and its start becomes
            // lastStartTime for later matches.
            if (record.getSessionId() == sessionStartTime && record.getLastStartTime() == startTime) {
                for (Iterator<DurationBean> it = durations.iterator(); it.hasNext(); ) {
                    if (it.next().getStartTime() == startTime) {
                        it.remove();
                    }
                }
                durations.add(bean);
            } else {
                durations.add(bean);
                record.setDurations(durations);
                record.setLastStartTime(startTime);
            }
        } else {
            // First span for this user, product, live and video: the new record takes the session
            // start and this span's start as its last start time.
            record = new DurationRecord(
                    sessionId, productId, orderNo, lessonId, liveId, videoDuration, videoId, videoFrom,
                    sessionStartTime, startTime);
            List<DurationBean> durations = new ArrayList<>();
            durations.add(bean);
            record.setDurations(durations);
        }
        // Set on new and existing records alike before the record is passed to insert.
        record.setLastTimePoint(getLastTimePoint());
        DurationRecordManager.getInstance().insert(record);
    }

    private void reportDuration() {
        // Skipped with no network or no video id; nothing is queued for retry here, and a later
        // call loads the user's stored records afresh.
        if (videoId == 0 || !AppUtils.isNetworkConnected()) return;
        Logger.logDebug("@@@-AbsProgressPlayerAt", "reportDuration() called");
        RxTasks.bindValue(new ValueSource<List<DurationRecord>>() {
            @Override
            public List<DurationRecord> produce() {
                return loadRecords();
            }
            @Override
            public void consume(List<DurationRecord> value) {
                saveDurations(value);
            }
            public List<DurationRecord> loadRecords(){
                return DurationRecordManager.getInstance().getRecordListByUserId(AppPrefs.getUserId());
            }
            public void saveDurations(List<DurationRecord> list ){
                // The presenter is read when consume runs, not when the task is built, so a list
                // that arrives after onDestroy cleared it is not sent.
                PlayerPresenter p = AbsDurationProcessorActivity.this.presenter;
                if (p != null) {
                    p.saveDurations(list);
                }
            }
        });
    }
}
