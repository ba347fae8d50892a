/*
 * Payload for a forbidden-speech notice in the chat list. getmSpan turns the inherited message and
 * messageForm plus the local name into a styled span through the MessageFormatter singleton, so
 * form and name should be set before it is called.
 */
package module.classroom.sxclive.bean;

import android.text.SpannableStringBuilder;

import module.classroom.sxclive.widget.MessageFormatter;

/**
 * Desc 禁言消息
 */

public class TextForbiddenMsgBody extends MsgBody {

    /**
     * 消息拓展字段
     */
    private String extra;

    private SpannableStringBuilder mSpan;

    /**
     * 发送人姓名
     */
    private String name;

    /**
     * Builds a new span on every call: TEACHER, MANAGER and CLASSMATE pass both message and name,
     * SELF passes only the message, and a null form yields the message without styling.
     */
    public SpannableStringBuilder getmSpan() {
        if (getMessageForm() == MessageForm.TEACHER) {
            return MessageFormatter.getInstance().getTeacherSpan(getMessage(), getName());
        } else if (getMessageForm() == MessageForm.MANAGER) {
            return MessageFormatter.getInstance().getManagerSpan(getMessage(), getName());
        } else if (getMessageForm() == MessageForm.CLASSMATE) {
            return MessageFormatter.getInstance().getClassmateSpan(getMessage(), getName());
        } else if (getMessageForm() == MessageForm.SELF) {
            return MessageFormatter.getInstance().getSelfSpan(getMessage());
        } else {
            return new SpannableStringBuilder(getMessage());
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public TextForbiddenMsgBody() {
    }

    /**
     * Only the message is set here; form and name stay null until their setters run, so getmSpan
     * would take the plain branch.
     */
    public TextForbiddenMsgBody(String text) {
        setMessage(text);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
