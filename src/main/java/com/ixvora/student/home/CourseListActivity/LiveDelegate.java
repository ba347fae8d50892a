/*
 * Opens live classrooms and replays for the course list on behalf of a Context, acting as the
 * BaseView of a CoursePresenter. enterLive and watchReplay first run local checks on fast clicks,
 * OS level, network and downloaded parts. They then either start offline playback directly or show
 * the frog loading dialog and ask the presenter. The presenter's answer arrives in handleMessage,
 * which launches the room or the online replay and closes the dialog. watchReplay stores the
 * bundle and the download records in fields that handleMessage later reads, so it must run before
 * a replay result arrives.
 */
package com.ixvora.student.home.CourseListActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.galsalor.logic.ErrorCode;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixleria.downLoad.util.DownLoadFileHelper;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.callback.LiveCallback;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.study.course.CourseListPresenter;
import com.ixvora.student.home.study.course.CoursePresenter;
import com.ixvora.student.model.LivePart;
import com.ixvora.student.model.LiveReplayBundle;
import com.ixvora.student.model.LiveReplayResponse;
import com.ixvora.student.model.LiveResponse;
import com.ixvora.student.ui.JumpFrogDialog;
import com.ixvora.student.ui.LoadingDialog;
import com.ixvora.student.ui.NormalDialog;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.ChineseNumberConverter;
import com.ixvora.student.utils.DownloadHelper;
import com.ixvora.student.utils.LiveRoomUtils;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.event.RxTasks;
import com.ixvora.student.utils.event.ValueSource;

import module.classroom.sxclive.StatusCallback;

import java.util.ArrayList;
import java.util.List;

public class LiveDelegate implements BaseView {
    /**
     * Created here and attached in the constructor; its results come back through handleMessage.
     */
    private CourseListPresenter presenter = new CoursePresenter();
    private Context context;
    private LoadingDialog loadingDialog;
    private JumpFrogDialog jumpFrogDialog;
    /**
     * Download records for the current replay. watchReplay's lookup sets them, and both
     * isAllDownloaded and the replay-result branch of handleMessage read them.
     */
    private List<K12DownLoadInfo> replayInfos;
    /**
     * Keeps the last bundle passed to watchReplay so that later presenter callbacks can reach it;
     * release resets it to null.
     */
    private LiveReplayBundle replayBundle;

    public LiveDelegate(Context context) {
        presenter.attachView(this);
        this.context = context;
    }

    //进入直播直播
    public void enterLive(int liveId, int goodsId) {
        // Ignored when AppUtils reports a click too close to the previous one.
        if (AppUtils.isFastClick()) return;
        // API level 23 is Android 6.0. Below it, only a toast is shown and nothing is requested.
        if (Build.VERSION.SDK_INT < 23) {
            toast("仅支持6.0以上的系统在手机上课，请升级系统或者下载PC客户端上课");
        } else if (!AppUtils.isWifiConnected() && AppUtils.isNetworkConnected()) {
            // This is checked before the offline case: being connected without Wi-Fi means mobile
            // data, so the user confirms first. Only the positive button goes on to enterLiveRoom.
            new NormalDialog.Builder()
                    .setMessage("当前是运营商网络,是否进入直播？")
                    .setNegativeText("暂不进入")
                    .setNegativeClickListener(v -> onViewClick(v))
                    .setPositiveText("进入直播")
                    .setPositiveClickListener(v -> enterLiveRoom(liveId, goodsId, v))
                    .build(getContext())
                    .show();
        } else if (!AppUtils.isNetworkConnected()) {
            toast(context.getResources().getString(R.string.net_error));
        } else {
            // The frog dialog stays up until handleMessage gets the presenter's answer.
            showJumpFrogLoading();
            presenter.updateCourseStatus(liveId, goodsId);
        }
    }

    /**
     * Sends the same request as the Wi-Fi branch of enterLive, reached from the mobile-data
     * confirmation.
     */
    private void enterLiveRoom(int liveId, int goodsId, View v) {
        showJumpFrogLoading();
        presenter.updateCourseStatus(liveId, goodsId);
    }


    //查看回放

    public void watchReplay(LiveReplayBundle bundle) {
        if (AppUtils.isFastClick()) return;
        if (bundle == null) return;
        replayBundle = bundle;
        // Download records are looked up only when the replay has been generated; otherwise the
        // user is told to wait.
        if (bundle.canReplay) {
            RxTasks.bindValue(new ValueSource<List<K12DownLoadInfo>>() {
                @Override
                public List<K12DownLoadInfo> produce() {
                    return loadReplayInfos();
                }

                @Override
                public void consume(List<K12DownLoadInfo> datas) {
                    applyReplayInfos(datas);
                }

                public List<K12DownLoadInfo> loadReplayInfos() {
                    // Stores the records in the field as well as returning them, because
                    // isAllDownloaded and handleMessage read the field rather than the value
                    // passed to consume.
                    replayInfos = DownloadHelper.findLessonParts(AppPrefs.getUserId(), bundle.productId, bundle.lessonId);
                    return replayInfos;
                }

                // 全部分段已下载时离线播放，否则在线获取回放
                public void applyReplayInfos(List<K12DownLoadInfo> replays) {
                    if (!isAllDownloaded()) {
                        Logger.logDebug("@@@ LiveDelegate", "watchReplay() 在线");
                        if (!AppUtils.isNetworkConnected()) {
                            toast(context.getResources().getString(R.string.net_error));
                        } else {
                            showJumpFrogLoading();
                            presenter.openReplay(bundle);
                        }
                    } else {
                        Logger.logDebug("@@@ LiveDelegate", "watchReplay() 离线");
                        // Offline playback is built only from the local records; the presenter is
                        // not asked.
                        LiveRoomUtils.startOfflinePlayback(getContext(), bundle.lessonId, bundle.productId, bundle.liveName, LiveRoomUtils.buildOfflineParts(replayInfos));
                    }
                }
            });
        } else {
            toast("回放生成中，请耐心等待");
        }
    }

    private boolean isAllDownloaded() {
        // Every part must have a complete download record, and the expected total comes from the
        // first record. For example, a lesson with 3 parts but only 2 records fails the count
        // check, and 3 records with one still downloading fail the loop.
        if (replayInfos == null || replayInfos.size() == 0) return false;
        if (replayInfos.get(0).getAllLivePartCount() != replayInfos.size()) return false;
        for (K12DownLoadInfo info : replayInfos) {
            if (info.getDownloadState() != DownLoadTaskState.COMPLETE.value) return false;
        }
        return true;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void toast(String msg) {
        K12App.toast(msg);
    }

    @Override
    public void showLoading() {
        Logger.logDebug("@@@ LiveDelegate", "showLoading()");
        // A finishing Activity gets no dialog shown or dismissed; the three methods below use the
        // same guard.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
        }
        // The dialog is created on first use and then reused, and the isShowing check stops a
        // second call from showing it again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        Logger.logDebug("@@@ LiveDelegate", "hideLoading()");
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public void showJumpFrogLoading() {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
        }
        if (jumpFrogDialog == null) {
            jumpFrogDialog = new JumpFrogDialog(context);
            jumpFrogDialog.setCanceledOnTouchOutside(false);
        }
        if (!jumpFrogDialog.isShowing()) jumpFrogDialog.show();
    }

    @Override
    public void hideJumpFrogLoading() {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return;
        }
        if (jumpFrogDialog != null && jumpFrogDialog.isShowing()) jumpFrogDialog.dismiss();
    }

    private static void onViewClick(View v) {

    }

    /**
     * Receives presenter results by code. Each handled code ends with the frog dialog hidden,
     * either directly or through the room callbacks and the fallback timer.
     */
    @Override
    public void handleMessage(Message2 msg) {
        switch (msg.what) {
            case 20011:  //获取直播信息成功
                LiveResponse.ObjBean liveBundle = ((LiveResponse) msg.obj).getObj();
                if (liveBundle == null) {
                    hideJumpFrogLoading();
                    break;
                }
                // The condition is true for every provider type except 9, so only type 9 goes to
                // startSxcClassroom.
                if (liveBundle.getProviderType() == 0 || liveBundle.getProviderType() != 9) {
                    LiveRoomUtils.joinLiveRoom(getContext(), liveBundle, new LiveCallback() {
                        @Override
                        public void onSuccess() {
                            hideJumpFrogLoading();
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                            hideJumpFrogLoading();
                        }
                    });
                } else {
                    LiveRoomUtils.startSxcClassroom(liveBundle, new StatusCallback() {
                        @Override
                        public void onStatus(int i) {
                            // Only status 0 closes the dialog here. Any other status is only
                            // logged, and the 10-second timer below then closes the dialog.
                            if (i == 0){
                                hideJumpFrogLoading();
                                Logger.logInfo("CCP:","进入CCP直播");
                            }else {
                                Logger.logError("CCP:","错误码 "+i);
                            }
                        }
                    });
                }
                //防止hideJumpFrogLoading未执行
                new Handler().postDelayed(this::hideJumpFrogLoading, 10 * 1000);
                break;
            // These codes only close the dialog; no message is shown here.
            case 20012:
            case 20014:

                hideJumpFrogLoading();
                break;
            case 20013:  //获取回放信息成功
                LiveReplayResponse replayResponse = (LiveReplayResponse) msg.obj;
                // An empty or missing part list starts nothing, but the dialog is still closed
                // below.
                if (replayResponse != null && replayResponse.getObj() != null && replayResponse.getObj().getData() != null && replayResponse.getObj().getData().size() > 0) {
                    LiveReplayBundle bundle = (LiveReplayBundle) msg.extra;
                    List<LivePart> livePartList = new ArrayList<>();
                    int count = 0;
                    for (LiveReplayResponse.ObjBean.DataBean dataBean : replayResponse.getObj().getData()) {
                        // Parts are numbered from 1 in server order, and each part carries the
                        // server's total. For example, the second of 3 parts gets index 2 and
                        // allLivePartCount 3.
                        count++;
                        LivePart livePart = new LivePart();
                        livePart.livePartIndex = count;
                        livePart.livePartName = "第" + ChineseNumberConverter.toChineseNumber(count) + "段";
                        livePart.allLivePartCount = replayResponse.getObj().getData().size();
                        livePart.videoFrom = dataBean.getVideoFrom();
                        livePart.videoId = dataBean.getVideoId();
                        // A download record matches a part when its download URL equals the part's
                        // replay URL. A completed record points playback at the local file, while
                        // an unfinished one keeps the server URL and is marked STARTED. If several
                        // records match, the last one wins.
                        if (replayInfos != null && replayInfos.size() > 0) {
                            for (K12DownLoadInfo info : replayInfos) {
                                if (!TextUtils.isEmpty(info.getDownloadUrl()) && info.getDownloadUrl().equals(dataBean.getReplayUrl())) {
                                    if (info.getDownloadState() == DownLoadTaskState.COMPLETE.value) {
                                        livePart.livePartUrl = DownLoadFileHelper.getFilePath(info);
                                        livePart.fileSize = info.getTotalSize();
                                        livePart.downloadStatus = DownLoadTaskState.COMPLETE.value;
                                        livePart.livePartServerUrl = info.getDownloadUrl();
                                    } else {
                                        livePart.livePartUrl = dataBean.getReplayUrl();
                                        livePart.fileSize = dataBean.getFileSize();
                                        livePart.downloadStatus = DownLoadTaskState.STARTED.value;
                                        livePart.livePartServerUrl = dataBean.getReplayUrl();
                                    }
                                }
                            }
                        }
                        // With no matching record, the part streams from the server URL with
                        // downloadStatus -1, a value that no matched record sets.
                        if (TextUtils.isEmpty(livePart.livePartUrl)) {
                            livePart.livePartUrl = dataBean.getReplayUrl();
                            livePart.livePartServerUrl = dataBean.getReplayUrl();
                            livePart.fileSize = dataBean.getFileSize();
                            livePart.downloadStatus = -1;
                        }
                        livePartList.add(livePart);
                    }
                    // orderNo and liveId come from the bundle kept by watchReplay. The other
                    // fields come from the message's bundle.
                    LiveRoomUtils.startOnlinePlayback(getContext(), replayBundle.orderNo, bundle.productId, replayBundle.liveId, bundle.lessonId, bundle.liveName, livePartList);
                }
                hideJumpFrogLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Undoes the constructor's attachView and empties the cached record list, which is the list
     * object that DownloadHelper returned. It also closes the frog dialog unless the Activity is
     * finishing.
     */
    public void release() {
        if (presenter != null) presenter.detachView();
        if (replayInfos != null) replayInfos.clear();
        replayBundle = null;
        hideJumpFrogLoading();
    }
}
