/*
 * Holds one chat entry: its id, type, text, sender name, timestamp, send status and a MsgBody
 * carrying the typed payload. Besides plain accessors, two methods turn the discuss and forbidden
 * control types into an Android View visibility value, and they show a toast through ToastUtils on
 * each call.
 */
package module.classroom.sxclive.bean;

import android.view.View;

import module.classroom.sxclive.util.ToastUtils;

/**
 * 聊天信息
 */
public class ChatMessage {

    /**
     * 消息id
     */
    private String msgId;
    /**
     * 消息类型
     */
    private MsgType msgType;
    /**
     * 消息文本
     */
    private String content;
    /**
     * 发送者名字
     */
    private String senderName;
    /**
     * 时间戳
     */
    private long timestamp;
    /**
     * 消息发送状态
     */
    private MsgSendStatus sendStatus;
    /**
     * 消息内容，如TXT、pic、file等
     */
    private MsgBody body;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public MsgBody getBody() {
        return body;
    }

    public void setBody(MsgBody body) {
        this.body = body;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MsgSendStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(MsgSendStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 开启关闭评论时提示，并返回底部的可见性，其他类型返回-100
     */
    public int showDiscussNotice() {
        // -100 is not one of the View visibility constants, so callers must check for it before
        // applying the result; a null or other type returns it with no toast.
        int visble = -100;
        // Opening discussion hides the bottom view (GONE) and closing shows it (VISIBLE); the
        // forbidden method below uses the reverse mapping.
        if (getMsgType() == MsgType.OPENDISCUSS) {
            visble = View.GONE;
            ToastUtils.show("评论已开启");
        } else if(getMsgType() == MsgType.ClOSEDISCUSS) {
            visble = View.VISIBLE;
            ToastUtils.show("评论已关闭");
        }
        return visble;
    }
    /**
     * 开启关闭禁言时提示，并返回底部的可见性，其他类型返回-100
     */
    public int showForbiddenNotice() {
        // Starts from the same -100 sentinel; for example OEPNFORBIDDEN gives View.VISIBLE plus a
        // toast, and CLOSEFORBIDDEN gives View.GONE.
        int visble = -100;
        if (getMsgType() == MsgType.OEPNFORBIDDEN) {
            visble = View.VISIBLE;
            ToastUtils.show("您已被禁言");
        } else if(getMsgType() == MsgType.CLOSEFORBIDDEN) {
            visble = View.GONE;
            ToastUtils.show("你的禁言被解除");
        }
        return visble;
    }
}
