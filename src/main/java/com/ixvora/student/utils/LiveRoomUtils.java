package com.ixvora.student.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.galsalor.classinsdk.ClassInSdkManager;
import cn.galsalor.logic.ErrorCode;
import com.dramevel.snslib.config.SnsConfig;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixleria.downLoad.util.DownLoadFileHelper;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.R;
import com.ixvora.student.callback.LiveCallback;
import com.ixvora.student.model.LivePart;
import com.ixvora.student.model.LiveResponse;
import com.ixvora.student.player.OffLinePlayerActivity;
import com.ixvora.student.player.OnLinePlayerActivity;
import com.ixvora.student.player.PlayList;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import module.classroom.sxclive.LiveActivity;
import module.classroom.sxclive.StatusCallback;

/**
 * Opens live classrooms: the ClassIn classroom, or the sxc live room (provider type 9), and the
 * WeChat class-reminder subscription.
 */
public class LiveRoomUtils {
    private static final String WECHAT_TEMPLATE_ID = "YOUR_WECHAT_TEMPLATE_ID";
    private static final int WECHAT_SUBSCRIBE_SCENE = 1000;

    /** Opens the ClassIn classroom for the lesson; an error the classroom SDK reports goes to onError. */
    public static void joinLiveRoom(Context context, LiveResponse.ObjBean liveBundle, LiveCallback callback) {
        ErrorCode before = ClassInSdkManager.INSTANCE.getDataDepot().getErrorState().getData();
        ClassInSdkManager.INSTANCE.openClassroom(context, liveBundle.getAccount(), liveBundle.getSchoolId(),
                liveBundle.getCourseId(), liveBundle.getLessonId(), false);
        ErrorCode after = ClassInSdkManager.INSTANCE.getDataDepot().getErrorState().getData();
        if (callback == null) return;
        if (after != null && after != before) {
            callback.onError(after);
        } else {
            callback.onSuccess();
        }
    }

    /** Starts the sxc live room; status 0 when it was started. */
    public static void startSxcClassroom(LiveResponse.ObjBean liveBundle, StatusCallback callback) {
        Context context = BaseApplication.getBaseApplication();
        Intent intent = new Intent(context, LiveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(LiveActivity.EXTRA_TITLE, liveBundle.getTitle());
        intent.putExtra(LiveActivity.EXTRA_IS_LIVING, true);
        intent.putExtra(LiveActivity.EXTRA_CHANNEL_NAME, liveBundle.getChannelName());
        intent.putExtra(LiveActivity.EXTRA_UID, liveBundle.getUid());
        intent.putExtra(LiveActivity.EXTRA_IM_ACCOUNT, liveBundle.getImAccount());
        intent.putExtra(LiveActivity.EXTRA_IM_PASSWORD, liveBundle.getImPassword());
        if (!TextUtils.isEmpty(liveBundle.getSdkType())) {
            intent.putExtra(LiveActivity.EXTRA_SDK_TYPE, liveBundle.getSdkType());
        }
        context.startActivity(intent);
        if (callback != null) {
            callback.onStatus(0);
        }
    }

    /** Asks WeChat to let the app send class reminders (a one-time subscription message). */
    public static void subscribeWeChatTemplate(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, SnsConfig.getWxAppId());
        if (!api.isWXAppInstalled()) {
            BaseApplication.toast("请先安装微信");
            return;
        }
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = WECHAT_SUBSCRIBE_SCENE;
        req.templateID = WECHAT_TEMPLATE_ID;
        api.sendReq(req);
    }

    /** True when the lesson has resources and every one of them is completed. */
    public static boolean allResourcesCompleted(java.util.List<com.ixvora.student.model.LiveResource> resources) {
        if (resources == null || resources.isEmpty()) return false;
        for (com.ixvora.student.model.LiveResource resource : resources) {
            if (!resource.isCompleted()) return false;
        }
        return true;
    }

    /** The course term a product's quarter number names: 1 spring, 2 summer, 3 autumn, 4 winter. */
    public static String getSeasonName(int quarter) {
        switch (quarter) {
            case 1:
                return "春季";
            case 2:
                return "暑期";
            case 3:
                return "秋季";
            case 4:
                return "寒假";
            default:
                return "";
        }
    }

    private static final String[] SUBJECT_NAMES = {"语文", "数学", "英语", "物理", "化学", "生物", "历史", "地理", "政治"};

    /** The subject label for a subject id (1 to 9); an unknown id gives an empty label. */
    public static String getSubjectName(int subjectId) {
        if (subjectId < 1 || subjectId > SUBJECT_NAMES.length) return "";
        return SUBJECT_NAMES[subjectId - 1];
    }

    /** The lesson button text by live status (1 not started, 2 starting soon, 3 live, 4 ended). */
    public static String getActionText(int liveStatus, boolean canReplay) {
        switch (liveStatus) {
            case 1:
                return "未开始";
            case 2:
            case 3:
                return "进入教室";
            case 4:
                return canReplay ? "观看回放" : "回放生成中";
            default:
                return "";
        }
    }

    /** The course outline's service button icon by button type (1 and 2 web pages, 3 attendance). */
    public static int getFeatureIconRes(int type) {
        switch (type) {
            case 1:
                return R.drawable.icon_feature_report;
            case 3:
                return R.drawable.icon_feature_attendance;
            default:
                return R.drawable.icon_feature_web;
        }
    }

    /** My-courses tab index to the product live status it lists: 1, 2, 3 and 5 (refunded). */
    public static int mapLiveType(int tabIndex) {
        switch (tabIndex) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 5;
            default:
                return 1;
        }
    }

    /** Product live status to its my-courses tab index; the inverse of mapLiveType, 0 for others. */
    public static int mapReplayStatus(int liveStatus) {
        switch (liveStatus) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 5:
                return 3;
            default:
                return 0;
        }
    }

    /** Parts that play from the downloaded files of a replay's download records. */
    public static List<LivePart> buildOfflineParts(List<K12DownLoadInfo> infos) {
        List<LivePart> parts = new ArrayList<>();
        if (infos == null) return parts;
        for (K12DownLoadInfo info : infos) {
            LivePart part = new LivePart();
            part.livePartIndex = info.getLivePartIndex();
            part.allLivePartCount = info.getAllLivePartCount();
            part.livePartName = "第" + ChineseNumberConverter.toChineseNumber(info.getLivePartIndex()) + "段";
            part.livePartUrl = DownLoadFileHelper.getFilePath(info);
            part.livePartServerUrl = info.getDownloadUrl();
            part.fileSize = info.getTotalSize();
            part.downloadStatus = DownLoadTaskState.COMPLETE.value;
            parts.add(part);
        }
        return parts;
    }

    /** Plays a downloaded replay from its local files. */
    public static void startOfflinePlayback(Context context, int lessonId, int productId, String liveName, List<LivePart> parts) {
        PlayList playList = new PlayList();
        playList.lessonId = lessonId;
        playList.productId = productId;
        playList.liveReplayName = liveName;
        startPlayer(context, OffLinePlayerActivity.class, playList, parts);
    }

    /** Streams a replay; parts already downloaded play from their files. */
    public static void startOnlinePlayback(Context context, String orderNo, int productId, int liveId, int lessonId,
                                           String liveName, List<LivePart> parts) {
        PlayList playList = new PlayList();
        playList.orderNo = orderNo;
        playList.productId = productId;
        playList.liveId = liveId;
        playList.lessonId = lessonId;
        playList.liveReplayName = liveName;
        startPlayer(context, OnLinePlayerActivity.class, playList, parts);
    }

    private static void startPlayer(Context context, Class<?> player, PlayList playList, List<LivePart> parts) {
        playList.userId = AppPrefs.getUserId();
        if (parts != null) playList.liveParts.addAll(parts);
        Intent intent = new Intent(context, player);
        intent.putExtra("playList", playList);
        context.startActivity(intent);
    }
}
