/*
 * Receives push SDK callbacks for this app. A pass-through message is acknowledged with
 * sendFeedbackMessage and its payload is parsed as JSON. It is then shown as a notification whose
 * tap opens MainActivity, carrying an extra that buildIntent picks from the "type" field. When a
 * client id arrives and a user is stored, the user's id is bound once as the push alias, which the
 * "bindpush" preference records. Command results are routed by action code to two handlers that
 * only log, and the remaining callbacks only log as well.
 */
package com.ixvora.student.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.UserStore;
import com.sobot.chat.utils.SharedPreferencesUtil;

import io.rong.imkit.utils.NotifyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */


public class KPIntentService extends GTIntentService {


    /**
     * This only logs. The value printed after isPushTurnOn comes from PushManager.isPushTurnedOn.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Logger.logError("KPIntentService", "onReceiveServicePid -> " + pid + "====isPushTurnOn==="+ PushManager.getInstance().isPushTurnedOn(BaseApplication.getBaseApplication()));
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // Acknowledges receipt with this message's task and message ids before the payload is
        // examined, so the acknowledgement is sent even when the payload is null or is not valid
        // JSON.
        boolean sent = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Logger.logError("KPIntentService", "call sendFeedbackMessage = " + (sent ? "success" : "failed"));
        Logger.logError("KPIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);
        if (payload == null) {
            Logger.logError("KPIntentService", "receiver payload = null");
        } else {
            // Decoded with the platform default charset; the text must be a JSON object, otherwise
            // the JSONException branch logs an error and no notification is shown.
            String data = new String(payload);
            try {
                Logger.logError("KPIntentService", "receiver payload = " + data);
                JSONObject jsonObject = new JSONObject(data);
                Intent intent = buildIntent(context, jsonObject);
                // The notification id doubles as the request code, so each message gets its own
                // PendingIntent and keeps its own extras.
                int notifyId = (int) System.currentTimeMillis();
                // FLAG_UPDATE_CURRENT: if a PendingIntent with the same request code already
                // exists, its extras are replaced by this intent's extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The title is always the app name; the body is the payload's "content" field, or
                // an empty string when that field is absent, since optString falls back to "".
                NotifyManager.getInstance().showNotification(BaseApplication.getBaseApplication(), getString(R.string.app_name), jsonObject.optString("content"),
                        pendingIntent, notifyId);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.logError("KPIntentService", "parse data error");
            }
        }
    }

    private Intent buildIntent(Context context, JSONObject jsonObject) {
        // optString gives "" for a missing type, which matches no case, so the intent carries no
        // "notifiy_id" extra; SMSTATUS and TSSTATUS add none either.
        String type = jsonObject.optString("type");
        jsonObject.optJSONObject("data");
        // The intent always targets MainActivity; only the "notifiy_id" extra varies, so for
        // example "TEXAMIN" yields 2.
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        // Map the push type to the notification id carried by the intent
        switch (type) {
            case "THW":
                intent.putExtra("notifiy_id", 7);
                break;
            case "SMDOC":
                intent.putExtra("notifiy_id", 0);
                break;
            case "TDOC":
                intent.putExtra("notifiy_id", 6);
                break;
            case "SMNOTE":
                intent.putExtra("notifiy_id", 4);
                break;
            case "SMSTATUS":
                break;
            case "TEXAMIN":
                intent.putExtra("notifiy_id", 2);
                break;
            case "TEXAMOUT":
                intent.putExtra("notifiy_id", 3);
                break;
            case "TSSTATUS":
                break;
            case "TTDOC":
                intent.putExtra("notifiy_id", 1);
                break;
        }
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // Without a stored user there is no id to bind, so the client id is ignored.
        if (UserStore.loadUser() == null) return;
        boolean isBind = SharedPreferencesUtil.getBooleanData(context, "bindpush",false);
        String userCode = UserStore.loadUser().getUser_id();
        Logger.logError("KPIntentService", "====onReceiveClientId -> isBind====" + isBind + "=====userCode====" + userCode + "====clientid===" + clientId
                +"===version===" + PushManager.getInstance().getVersion(BaseApplication.getBaseApplication()));
        // Binds only when the user id is non-empty and no earlier bind has been recorded.
        if (!TextUtils.isEmpty(userCode) && !isBind) {
            boolean bound = PushManager.getInstance().bindAlias(context, userCode);
            Logger.logError("KPIntentService", "bindstatus===" + bound);
            // The flag is saved whatever bindAlias returned, so later client ids skip binding even
            // if this attempt reported false.
            SharedPreferencesUtil.saveBooleanData(context, "bindpush", true);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.logError("KPIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Logger.logError("KPIntentService", "onReceiveCommandResult -> " + new Gson().toJson(cmdMessage));

        int action = cmdMessage.getAction();

        // The action code picks the handler and matches its cast: 10009 is read as a
        // SetTagCmdMessage and 10006 as a FeedbackCmdMessage; any other action is only logged
        // above.
        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // Arrival and click of notifications shown by the SDK are only logged here; the tap target
        // for pass-through messages is set up in onReceiveMessageData instead.
        Logger.logError("KPIntentService", "onNotificationMessageArrived -> " + new Gson().toJson(msg));
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Logger.logError("KPIntentService", "onNotificationMessageClicked -> " + new Gson().toJson(msg));
    }

    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        // The default text equals the 20005 text, so any code without its own case, such as 20007,
        // logs that message.
        String text = "设置标签失败, 未知异常";
        // code arrives as a string and is parsed to an int for the switch.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登录成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }
        Logger.logError("KPIntentService", "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Only logs the feedback fields; nothing is stored or acted on.
     */
    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Logger.logError("KPIntentService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
