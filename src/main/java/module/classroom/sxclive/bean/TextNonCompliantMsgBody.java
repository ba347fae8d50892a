/*
 * Payload for a message flagged as non-compliant. It carries the text, an extra field and a sender
 * name, and getmSpan formats text and name through the MessageFormatter singleton according to the
 * inherited messageForm.
 */
package module.classroom.sxclive.bean;

import android.text.SpannableStringBuilder;

import module.classroom.sxclive.widget.MessageFormatter;

/**
 * 用户不合规消息
 */

public class TextNonCompliantMsgBody extends MsgBody {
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
     * A new span is produced on each call; SELF omits the name, and with no form set the raw
     * message is wrapped with no styling.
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

    public TextNonCompliantMsgBody() {
    }

    /**
     * Sets only the message; messageForm and name must be assigned separately before getmSpan can
     * pick a role style.
     */
    public TextNonCompliantMsgBody(String text) {
        setMessage(text);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
