/*
 * Payload for the notice shown when discussion is opened or closed. getmSpan combines the
 * inherited message with the sender name through the MessageFormatter singleton, choosing the
 * style from messageForm, so both should be set beforehand.
 */
package module.classroom.sxclive.bean;

import android.text.SpannableStringBuilder;

import module.classroom.sxclive.widget.MessageFormatter;

/**
 * Desc 开启关闭评论消息
 */

public class TextTipsMsgBody extends MsgBody {
    /**
     * 消息拓展字段
     */
    private String extra;
    /**
     * 发送人姓名
     */
    private String name;

    private SpannableStringBuilder mSpan;

    /**
     * Builds a new span per call: three roles get message plus name, SELF gets the message alone,
     * and an unset form returns it unstyled.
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

    public TextTipsMsgBody() {
    }

    /**
     * Only the message is filled in; without setMessageForm the span falls back to the plain
     * message.
     */
    public TextTipsMsgBody(String text) {
        setMessage(text);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
