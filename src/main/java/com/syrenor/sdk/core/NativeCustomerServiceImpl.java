/*
 * Bridges customer-service desk operations to the native MCM messaging layer. create builds an
 * instance, stores the callback and registers onMCMMessageServiceCallback with IMCMMessageNative,
 * so native replies come back through that method and on to the callback. Public methods normalise
 * their arguments, pack extra parameters as JSON strings and hand them to IMCMMessageNative,
 * returning its raw result string. Outgoing ECMessage objects are stamped with sending state and a
 * token; a successful send replaces the token with one built from the returned serial number.
 * release stops the optional message filter and drops the callback and context.
 */
package com.syrenor.sdk.core;

import android.content.Context;

import com.syrenor.sdk.ECDeskManager;
import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.core.base.im.IMNativeObject;
import com.syrenor.sdk.core.callback.CustomerServiceCallback;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.filter.Lifecycle;
import com.syrenor.sdk.core.jni.IMCMMessageNative;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.setup.UserAgent;
import com.syrenor.sdk.im.ECFileMessageBody;
import com.syrenor.sdk.im.ECLocationMessageBody;
import com.syrenor.sdk.im.ECTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeCustomerServiceImpl extends ContextHolder {

    private static final String logTag = Logger.getLogTag(NativeCustomerServiceImpl.class);

    /**
     * Target of native replies; after release it is null, so onMCMMessageServiceCallback returns
     * early.
     */
    private CustomerServiceCallback callback;

    private NativeCustomerServiceImpl(Context context) {
        super(context);
    }

    /**
     * Clears the callback and context but does not unregister from IMCMMessageNative; later native
     * replies still arrive and are dropped by the null-callback check.
     */
    public void release() {
        if (messageFilter != null) {
            messageFilter.stop();
        }
        this.callback = null;
        this.context = null;
    }

    public static NativeCustomerServiceImpl create(Context context,
                                                   CustomerServiceCallback callback) {

        NativeCustomerServiceImpl customerService = new NativeCustomerServiceImpl(context);
        customerService.callback = callback;

        // The lookup uses the method name and the JNI signature (int, String, int, int) returning
        // void, so renaming onMCMMessageServiceCallback or changing its parameters breaks the
        // registration.
        IMCMMessageNative.setMcmMessageCallBackParams(customerService,
                "onMCMMessageServiceCallback", "(ILjava/lang/String;II)V");
        return customerService;
    }

    private Lifecycle messageFilter;

    public void setMessageFilter(Lifecycle messageFilter) {
        this.messageFilter = messageFilter;
    }

    /**
     * The normalised text goes in the second auxiliary slot (the order used by sendMcmRawMessage),
     * with target, body and the other slots empty; the native result is returned unparsed.
     */
    public String submitSatisfaction(String satisfaction) {
        String message = StringUtil.normalize(satisfaction);
        String ret = IMCMMessageNative.sendMCMMessage(MCMEventDefInner.UserEvt_SubmitInvestigate.getEventTypeValue(), "", "", "", message, "", "");

        Logger.d(logTag, "[submitSatisfaction]  message %s , result :%s", message, ret);
        return ret;
    }

    /**
     * 安卓SDK使用 在发起服务请求可以携带一个扩展数据
     */
    public String startConsultation(String company, int qtType, int supportQueuType, String extraData, String session) {

        String queBody = buildQueueTypeJson(qtType, supportQueuType);
        String accBody = buildAccessIdJson(session);

        // company becomes the target, extraData the first auxiliary slot, the accessId JSON the
        // second and the queue JSON the third. For qtType 2 and supportQueuType 5 the third slot
        // is {"queueType":2,"serviceUpgradeQueueType":5}.
        String ret = IMCMMessageNative.sendMCMMessage(MCMEventDefInner.UserEvt_StartAsk.getEventTypeValue(),
                company, "", StringUtil.normalize(extraData), accBody, queBody, "");
        Logger.d(logTag, "[startConsultation] agent: %s , queueType %d , userData %s , accessId %s , result :%s",
                company, qtType, extraData, session, ret);
        return ret;
    }

    /**
     * A JSONException is printed and swallowed; a null accessId leaves the key out, so the result
     * is {}.
     */
    private String buildAccessIdJson(String accessId) {
        JSONObject json = new JSONObject();
        try {
            json.put("accessId", accessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Example: queType 1 with supportQueuType 38388 gives {"queueType":1}, while any other second
     * value adds the upgrade key.
     */
    private String buildQueueTypeJson(int queType, int supportQueuType) {
        JSONObject queueJson = new JSONObject();
        try {
            queueJson.put("queueType", queType);
            // 值为 38388 时不携带升级队列类型
            if (supportQueuType != 38388)
                queueJson.put("serviceUpgradeQueueType", supportQueuType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return queueJson.toString();
    }

    public String finishConsultation(String group) {
        Logger.d(logTag, "[finishConsultation] agent :" + group);
        ECMessage message = ECMessage.createMessage(ECMessage.Type.TXT);
        message.setRemark(group);
        // Sends UserEvt_EndAsk to group with an empty body through sendMcmMessage, and returns the
        // raw string held by the parsed RetValue.
        return sendMcmMessage(MCMEventDefInner.UserEvt_EndAsk, group, "").getRawValue();
    }

    public String sendMessage(ECMessage message, String company, boolean ccpMsg) {
        ECMessage.Type msgType = message.getType();

        // A provisional token from a generated id is set first, so the message has a session id
        // even if sending fails. Each successful branch below replaces it with a token built from
        // the native serial number.
        message.setSessionId(IMNativeObject.buildTimestampToken(String.valueOf(StringUtil.generateId(2048, 1))));
        message.setStatus(ECMessage.MessageStatus.SENDING);
        message.setDirection(ECMessage.Direction.SEND);
        message.setGroupId(UserAgent.getUserId());
        message.setTimestamp(StringUtil.currentTimestamp());
        // The remark doubles as the local id, and the text and location branches also use it as
        // the send target.
        message.setLocalId(message.getRemark());

        String ret = null;
        // Text and location are checked before isMediaType. Any other type returns code 170012
        // without calling the native layer.
        if (msgType == ECMessage.Type.TXT) {
            ret = sendTextMessage(message, company, ccpMsg);
        } else if (msgType == ECMessage.Type.LOCATION) {
            ret = sendLocationMessage(message, ccpMsg);
        } else if (message.isMediaType()) {
            ECFileMessageBody body = (ECFileMessageBody) message.getBody();
            // ccpMsg selects the user side here, and otherwise the channel side; the same flag
            // chooses between UserEvt_SendMSG and AgentEvt_SendMCM in the other branches.
            IMNativeObject.MCMType mcmType = ccpMsg ? IMNativeObject.MCMType.MCUSERSIDE : IMNativeObject.MCMType.MCCHANNELSIDE;
            RetValue value = IMNativeObject.uploadMsgFileByType(body.getLocalUrl(), message.getRemark(), "", msgType.ordinal(), mcmType, message.getText());
            if (value.isSuccess()) {
                // 状态 为 正在发送
                message.setStatus(ECMessage.MessageStatus.SENDING);
                message.setSessionId(IMNativeObject.buildTimestampToken(String.valueOf(value.getSerialNum())));
            }
            ret = value.getRawValue();
        } else {
            ret = RetValue.formatRetValue(170012);
            Logger.e(logTag, "[sendMessage]handle unknown message type. " + message.getType());
        }
        return ret;
    }

    private String sendLocationMessage(ECMessage message, boolean ccpMsg) {
        if (message == null || !(message.getBody() instanceof ECLocationMessageBody)) {
            Logger.e(logTag, "ECMessage can't be without ECLocationMessageBody .");
            return RetValue.formatRetValue(170012);
        }
        RetValue ret = null;
        ECMessage.Type msgType = message.getType();
        ECLocationMessageBody body = (ECLocationMessageBody) message.getBody();
        // The location body is serialised to JSON by MessageConverter and sent with the type
        // ordinal. The company is passed as empty, so no companyId is attached.
        ret = sendMcmMessageWithType(ccpMsg ? MCMEventDefInner.UserEvt_SendMSG : MCMEventDefInner.AgentEvt_SendMCM,
                message.getRemark(), MessageConverter.locationToJson(body), msgType.ordinal(), "");
        if (ret.isSuccess()) {
            message.setStatus(ECMessage.MessageStatus.SENDING);
            message.setSessionId(IMNativeObject.buildTimestampToken(String.valueOf(ret.getSerialNum())));
        }
        return ret.getRawValue();
    }

    private String sendTextMessage(ECMessage message, String company, boolean ccpMsg) {
        if (!(message.getBody() instanceof ECTextMessageBody)) {
            Logger.e(logTag, "ECMessage be without ECTextMessageBody .");
            return RetValue.formatRetValue(170012);
        }
        RetValue ret = null;
        ECMessage.Type msgType = message.getType();
        ECTextMessageBody msgBody = (ECTextMessageBody) message.getBody();
        // Blank text (null or whitespace only) returns 170002, and text longer than 4096 chars
        // returns 170001. The length check counts untrimmed chars, so 4097 chars that include
        // spaces still fail.
        if (msgBody.getText() == null || msgBody.getText().trim().length() == 0) {
            return RetValue.formatRetValue(170002);
        }
        if (msgBody.getText().length() > 4096) {
            return RetValue.formatRetValue(170001);
        }
        MCMEventDefInner event = ccpMsg ? MCMEventDefInner.UserEvt_SendMSG : MCMEventDefInner.AgentEvt_SendMCM;

        ret = sendMcmMessageWithType(event, message.getRemark(), msgBody.getText(), msgType.ordinal(), company);

        if (ret.isSuccess()) {
            // 状态 为 正在发送
            message.setStatus(ECMessage.MessageStatus.SENDING);
            message.setSessionId(IMNativeObject.buildTimestampToken(String.valueOf(ret.getSerialNum())));
        }
        return ret.getRawValue();
    }

    /**
     * Static, so no instance is needed. It uses the three-argument native sendMessage and parses
     * the result into a RetValue.
     */
    public static RetValue sendMcmMessage(MCMEventDefInner event, String to, String message) {
        String botypeMessage = StringUtil.normalize(message);
        String ret = IMCMMessageNative.sendMessage(event.getEventTypeValue(), to, botypeMessage);
        Logger.d(logTag, "[sendMCMMessage] to: %s , message %s , result :%s", to, botypeMessage, ret);
        return RetValue.parse(ret);
    }

    public static RetValue sendMcmMessageWithType(MCMEventDefInner event, String to, String message, int type, String company) {
        String botypeMessage = StringUtil.normalize(message);

        // msgType always carries the type. When company is non-empty the same object also gains
        // companyId, and companyId then holds that whole object's JSON. For type 0 and company
        // "c1", auxData3 and auxData4 are both {"msgType":0,"companyId":"c1"}; with an empty
        // company auxData3 is {"msgType":0} and auxData4 is empty.
        JSONObject msgType = new JSONObject();
        try {
            msgType.put("msgType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String companyId = "";
        if (!StringUtil.isEmpty(company)) {
            try {
                msgType.put("companyId", company);
                companyId = msgType.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String ret = IMCMMessageNative.sendMCMMessage(event.getEventTypeValue(), to, botypeMessage
                , "", "", msgType.toString(), companyId);

        Logger.d(logTag, "[sendMCMMessage] to: %s , message %s , result :%s", to, botypeMessage, ret);
        return RetValue.parse(ret);
    }


    /**
     * Normalises every string argument. For the ready, not-ready, start-IM and off-work agent
     * events it then replaces auxData3 with a JSON object holding the cached agentId, discarding
     * whatever the caller passed there.
     */
    public static String sendMcmRawMessage(int type, String to, String message, String auxData1,
                                           String auxData2, String auxData3, String auxData4) {
        String botypeMessage = StringUtil.normalize(message);
        String toCode = StringUtil.normalize(to);

        auxData1 = StringUtil.normalize(auxData1);
        auxData2 = StringUtil.normalize(auxData2);
        auxData3 = StringUtil.normalize(auxData3);
        auxData4 = StringUtil.normalize(auxData4);

        if (type == MCMEventDefInner.AgentEvt_Ready.getEventTypeValue()
                || type == MCMEventDefInner.AgentEvt_NotReady.getEventTypeValue()
                || type == MCMEventDefInner.AgentEvt_StartIMWithUser.getEventTypeValue()
                || type == MCMEventDefInner.AgentEvt_KFOffWork.getEventTypeValue()) {
            JSONObject json = new JSONObject();
            try {
                Object value = ValueCache.getValue("agentId");
                json.put("agentId", value);
            } catch (JSONException e) {
                Logger.e(logTag, e, "buildAgentId value");
            }
            auxData3 = json.toString();
        }

        String ret = IMCMMessageNative.sendMCMMessage(type, toCode, botypeMessage, auxData1, auxData2,
                auxData3, auxData4);
        Logger.d(logTag, "[sendMCMMessage] to: %s , message %s , result :%s", toCode, botypeMessage, ret);
        return ret;
    }

    /**
     * agentId is sent as a string and ivrType as a number under CCSType. exten is the target,
     * accessId the second auxiliary slot and the JSON body the third. For agentId 7 and ivrType 1
     * the body is {"agentId":"7","CCSType":1}.
     */
    public String sendAgentRequest(ECDeskManager.ECAgentManagerType request, String exten, int agentId, int ivrType, String accessId) {
        JSONObject body = new JSONObject();
        try {
            body.put("agentId", agentId + "");
            body.put("CCSType", ivrType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IMCMMessageNative.sendMCMMessage(request.event(), exten, "", "", accessId
                , body.toString(), "");
    }

    /**
     * Delegates unchanged to sendMcmRawMessage, including its agentId substitution.
     */
    public String forwardMcmMessage(int type, String to, String message, String auxData1, String auxData2,
                                    String auxData3, String auxData4) {
        return NativeCustomerServiceImpl.sendMcmRawMessage(type, to,
                message, auxData1, auxData2, auxData3, auxData4);
    }

    /**
     * Passes the unit account straight to the native layer and returns its int status.
     */
    public int setUnitAccount(String unitAccount) {
        return IMCMMessageNative.setMcmOsUintAccount(unitAccount);
    }

    /**
     * Maps each MCM event to the integer code sent to the native layer. The codes are not
     * contiguous: user events use 0x01 to 0x09 and 0x15, while agent and notify events use 0x2F to
     * 0x4B.
     */
    public enum MCMEventDefInner {

        UserEvt_StartAsk(0x01),
        UserEvt_EndAsk(0x02),
        UserEvt_SendMSG(0x03),
        UserEvt_SendMail(0x04),
        UserEvt_SendWXMsg(0x05),
        UserEvt_GetAGList(0x06),
        UserEvt_RespAGList(0x07),
        UserEvt_IRCN(0x08),
        UserEvt_SendMCM(0x09),
        UserEvt_SubmitInvestigate(0x15),//21


        AgentEvt_KFOnWork(0x2F),         /** 0x2F  [MCM]客服签入 */
        AgentEvt_KFOnWorkResp(0x30),     /** 0x30  [MCM]客服签入响应 */
        AgentEvt_KFOffWork(0x31),        /** 0x31  [MCM]客服签出 */
        AgentEvt_KFOffWorkResp(0x32),    /** 0x32  [MCM]客服签出响应 */
        AgentEvt_KFStateOpt(0x33),       /** 0x33  [MCM]客服状态转换 */
        AgentEvt_KFStateResp(0x34),      /** 0x34  [MCM]客服状态变更响应 */
        /** 0x35  [MCM]客服邮件消息交互 */
        AgentEvt_SendMCM(0X35),
        AgentEvt_EndUserSession(0x36),   /** 0x36  [MCM]客服结束用户会话 */
        AgentEvt_TransKF(0x37),          /** 0x37  [MCM]坐席转接客服 */
        AgentEvt_TransKFResp(0x38),      /** 0x38  [MCM]坐席转接客服响应 */
        AgentEvt_EnterCallService(0x39), /** 0x39  [MCM]坐席申请进入客服呼叫 */
        AgentEvt_EnterCallSerResp(0x3A), /** 0x3A  [MCM]坐席申请进入客服呼叫响应 */
        NotifyAgent_NewUserAsk(0x3B),    /** 0x3B  [MCM]来自用户的会话请求 */
        NotifyAgent_UserEndAsk(0x3C),    /** 0x3C  [MCM]用户已经结束会话 */
        NotifyCM_UserAgentSession(0x3D),  /** 0x3D  [MCM]通知监控管理员客服与用户的会话消息 */
        NotifyUser_IRMsg(0x3E),       /** 0x3E  [MCM]来自坐席的邮件消息 */
        NotifyAgent_ImHistory(0x3F),  /** 0x3F  [MCM]获取坐席侧存储的历史消息 */

        NotifyUser_EndAsk(0x40),          /** 0x40  来自客服的结束会话通知 */
        AgentEvt_Ready(0x41),
        AgentEvt_NotReady(0x42),
        AgentEvt_StartIMWithUser(0x43),
        AgentEvt_StopIMWithUser(0x44),
        AgentEvt_TransferQueue(0x45),
        AgentEvt_EnterImConf(0x46),
        AgentEvt_MakeCall(0x47),
        AgentEvt_AnswerCall(0x48),
        AgentEvt_ReleaseCall(0x49),
        AgentEvt_SendNotify(0x4A),
        AgentEvt_ExitImConf(0x4B);

        /**
         * 标识
         */
        private int authType = 0x01;

        /**
         * The constructor always overwrites the 0x01 initialiser, so that default never survives.
         */
        MCMEventDefInner(int type) {
            authType = type;
        }

        public int getEventTypeValue() {
            return authType;
        }


        /**
         * Searches values() in order. An unknown code such as 0x10 falls back to UserEvt_StartAsk
         * instead of null, so callers cannot tell an unknown code from 0x01.
         */
        public static MCMEventDefInner fromId(int authType) {
            MCMEventDefInner[] members = MCMEventDefInner.values();
            for (MCMEventDefInner condition : members) {
                if (condition.authType == authType) {
                    return condition;
                }
            }

            return UserEvt_StartAsk;
        }
    }

    /**
     * Called by the native desk engine (registered by name in create) with the answer to a request:
     * its serial number and reason code.
     */
    public void onMCMMessageServiceCallback(int event, String data, int serialNum, int reason) {
        // event and data are used only for logging; the callback receives only serialNum and
        // reason.
        Logger.d(logTag, "onMCMMessageServiceCallback event %d serialNum %d reason %d", event, serialNum, reason);
        if (callback == null) {
            return;
        }
        // A RemoteException from the callback is logged with the event code and is not passed back
        // to the native caller.
        try {
            callback.notify(serialNum, reason);
        } catch (android.os.RemoteException e) {
            Logger.printErrStackTrace(logTag, e, "desk event %d", event);
        }
    }

}
