package com.ixvora.student.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.galsalor.classinsdk.ClassInSdkManager;
import cn.galsalor.logic.ErrorCode;
import com.dramevel.snslib.config.SnsConfig;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.callback.LiveCallback;
import com.ixvora.student.model.LiveResponse;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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
}
