/*
 * Presenter for the replay player: it stores study records locally, creates the server-side replay
 * record, queues downloads of a play list's parts and uploads timed listening spans. Server calls
 * go through NetworkManager with a request map that carries the stored sid. A download request
 * first inserts its tasks, then starts or pauses them depending on Wi-Fi and an hourly mobile-data
 * prompt, and each of those paths ends by sending message 20023 to the view. Uploaded duration
 * records are cleared for the user only after the server answers with success.
 */
package com.ixvora.student.player;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.PauseState;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.BaseResponseCallback;
import com.ixvora.student.BaseResponseMode;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.api.CourseApi;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.CacheListResponse;
import com.ixvora.student.model.LivePart;
import com.ixvora.student.model.StudyRecord;
import com.ixvora.student.player.progress.DurationRecord;
import com.ixvora.student.player.progress.DurationRecordManager;
import com.ixvora.student.player.util.TimeUtil;
import com.ixvora.student.ui.NormalDialog;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DownloadHelper;
import com.ixvora.student.utils.Logger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class LivePlayerPreImpl extends PlayerPresenter {

    @Override
    public void saveStudyRecord(StudyRecord record) {
        // A null record is ignored.
        if (record != null) {
            record.insert();
        }
    }

    @Override
    public void saveRecord(int lessonId, int liveId, String orderNo, int productId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("sid", AppPrefs.getSid());
        maps.put("lessonId", lessonId + "");
        maps.put("liveId", liveId + "");
        maps.put("productId", productId + "");
        maps.put("orderNo", orderNo);

        // Numeric ids are sent as strings and orderNo as given; the response and any error are not
        // acted on.
        Observable<BaseResponseMode> observable = CourseApi.getCourseService().createReplayProcess(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(maps));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null) return;
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void requestSuccess(Object mode) {
                handleSuccess((BaseResponseMode) mode);
            }

            public void handleSuccess(BaseResponseMode responseMode) {
            }
        });
    }

    /**
     * 下载处理，有网络下载，无网络给予提示
     */
    @Override
    public void loadPlayList(PlayList playList, Context activity) {
        // Offline the request ends with a toast, and no part's status changes.
        if (!AppUtils.isNetworkConnected()) {
            K12App.toast(R.string.net_error);  //网络状况问题，直接提示
            return;
        }
        List<K12DownLoadInfo> infos = new ArrayList<>();
        List<CacheListResponse.ObjBean.LessonReplaysBean.ReplayUrlsBean> urlsList = new ArrayList<>();
        // Every part's URL entry goes into one shared list, so each queued task carries the URLs
        // of all parts of the lesson, not only its own.
        for (LivePart part : playList.liveParts) {
            CacheListResponse.ObjBean.LessonReplaysBean.ReplayUrlsBean urlsBean =
                    new CacheListResponse.ObjBean.LessonReplaysBean.ReplayUrlsBean();
            urlsBean.setDuration(part.videoDuration + "");
            urlsBean.setVideoFrom(part.videoFrom);
            urlsBean.setVideoId(part.videoId);
            // The replay list keeps the server URL, while the task itself downloads livePartUrl.
            urlsBean.setReplayUrl(part.livePartServerUrl);
            urlsBean.setLessonId(playList.lessonId);
            urlsList.add(urlsBean);
        }
        for (final LivePart part : playList.liveParts) {
            // Only parts whose status is -1 are queued; all others are skipped.
            if (part.downloadStatus != -1)
                continue;
            CacheListResponse.ObjBean.LessonReplaysBean replaysBean = new CacheListResponse.ObjBean.LessonReplaysBean();
            replaysBean.setLessonId(playList.lessonId);
            replaysBean.setLessonName(playList.liveReplayName);
            replaysBean.setNumber(part.livePartIndex);
            replaysBean.setReplayUrls(urlsList);

            K12DownLoadInfo downLoadInfo = new K12DownLoadInfo();
            downLoadInfo.payload = AppUtils.serialize(replaysBean);
            downLoadInfo.setUserId(AppPrefs.getUserId());
            downLoadInfo.setProductId(playList.productId);
            downLoadInfo.setLessonId(playList.lessonId);
            downLoadInfo.setLivePartIndex(part.livePartIndex);
            downLoadInfo.setAllLivePartCount(part.allLivePartCount);
            downLoadInfo.setLiveName(playList.liveReplayName);
            downLoadInfo.setProductType(IxleriaDownLoadProductType.K12_LIVE_REPAY);
            downLoadInfo.setDownloadUrl(part.livePartUrl);
            downLoadInfo.setDownLoadPath(AppPrefs.getDownloadRootPath());
            downLoadInfo.setTotalSize(part.fileSize);
            infos.add(downLoadInfo);
            // Marked as started on the play list's own LivePart objects, which the activity also
            // holds, so a second click skips them.
            part.downloadStatus = DownLoadTaskState.STARTED.value;
        }
        // The parts are stored as tasks before they are added or paused.
        DownloadHelper.insertTasks(infos);
        // On Wi-Fi the tasks start at once; otherwise the hours since the last mobile-data consent
        // decide whether to ask.
        if (!AppUtils.isWifiConnected()) {
            long lastPointTime = AppPrefs.getNet4gPrompt();
            long intervalHours = TimeUtil.hoursBetween(System.currentTimeMillis(), lastPointTime);
            // A result of 0 hours starts the download without asking; 1 hour or more shows the
            // dialog again.
            boolean isPromptAgain = intervalHours >= 1;
            if (isPromptAgain) {//弹窗提示
                new NormalDialog.Builder()
                        .setMessage("当前是运营商网络，下载会消耗大量流量，缓存已暂停，待接入无线网络时会自动开始下载")
                        .setPositiveText("我知道了").setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining keeps the inserted tasks paused with the network pause state
                        // instead of adding them.
                        DownloadHelper.updateTaskState(infos, DownLoadTaskState.PAUSED, PauseState.NET_PAUSE);
                        finishDownloadRequest();
                    }
                }).setNegativeText("使用流量下载").setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the choice to use mobile data records the time, which restarts the
                        // hourly window.
                        AppPrefs.recordNet4gPrompt();
                        DownloadHelper.addTasks(infos);
                        finishDownloadRequest();
                    }
                }).build(activity).show();
            } else {
                DownloadHelper.addTasks(infos);
                finishDownloadRequest();
            }
        } else {
            DownloadHelper.addTasks(infos);
            finishDownloadRequest();
        }
    }

    @Override
    public void saveDurations(List<DurationRecord> dataStack) {
        // A null or empty list sends nothing.
        if (dataStack == null || dataStack.size() == 0) return;
        // All records are sent together as one JSON array in the processData field.
        String records = new Gson().toJson(dataStack);

        Map<String, String> maps = new HashMap<>();
        maps.put("sid", AppPrefs.getSid());
        maps.put("processData", records);

        Observable<BaseResponseMode> observable = CourseApi.getCourseService().reportReplayProgress(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(maps));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                Logger.logDebug("@@@-PlayerPreImpl", "reportLiveDurationError: " + e.getErrorMessage());
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void requestSuccess(Object object) {
                handleSuccess((BaseResponseMode) object);
            }

            public void handleSuccess(BaseResponseMode responseMode) {
                Logger.logDebug("@@@-PlayerPreImpl", "reportLiveDurationSuccess: " + responseMode);
                // Records are cleared only on success, so after an error they remain stored.
                DurationRecordManager.getInstance().clearRecordList(AppPrefs.getUserId());
            }
        });
    }

    /**
     * Sends code 20023 to the view; the activity's handleMessage reacts to it by pushing the
     * download status to the player again.
     */
    private void finishDownloadRequest() {
        Message2 message2 = Message2.obtain(getView());
        message2.what = 20023;
        message2.send();
    }
}
