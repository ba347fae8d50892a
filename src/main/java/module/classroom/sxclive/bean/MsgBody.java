/*
 * Base payload for a chat message: the message text, a MsgType tag and a MessageForm telling which
 * role sent it. The Text*MsgBody subclasses in this package add extra and name fields and read
 * messageForm to choose how their span is formatted.
 */
package module.classroom.sxclive.bean;

import java.io.Serializable;

/**
 * 聊天消息的内容，如TXT、pic、file等
 */

public class MsgBody implements Serializable {

    /**
     * Sender roles; each subclass's getmSpan branches on these four values, and a null form falls
     * to its plain branch.
     */
    public enum MessageForm {MANAGER, TEACHER, CLASSMATE, SELF}

    /**
     * 消息内容
     */
    private String message;
    /**
     * 消息类型
     */
    private MsgType localMsgType;
    /**
     * 消息发送方身份
     */
    MessageForm messageForm;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MsgType getLocalMsgType() {
        return localMsgType;
    }

    public void setLocalMsgType(MsgType localMsgType) {
        this.localMsgType = localMsgType;
    }

    public MessageForm getMessageForm() {
        return messageForm;
    }

    public void setMessageForm(MessageForm messageForm) {
        this.messageForm = messageForm;
    }
}
