/*
 * Payload for an ordinary chat message. getmSpan chooses a MessageFormatter span by the inherited
 * messageForm, but it hands the formatter an empty string instead of the message text, so the text
 * itself is not part of the returned span.
 */
package module.classroom.sxclive.bean;

import android.text.SpannableStringBuilder;

import module.classroom.sxclive.widget.MessageFormatter;

/**
 * Desc 普通消息
 */

public class TextMsgBody extends MsgBody {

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
     * Role dispatch matches the other Text bodies except that "" replaces getMessage(); with a
     * null form the result is an empty builder.
     */
    public SpannableStringBuilder getmSpan() {

        if (getMessageForm() == MessageForm.TEACHER) {
            return MessageFormatter.getInstance().getTeacherSpan("", getName());
        } else if (getMessageForm() == MessageForm.MANAGER) {
            return MessageFormatter.getInstance().getManagerSpan("", getName());
        } else if (getMessageForm() == MessageForm.CLASSMATE) {
            return MessageFormatter.getInstance().getClassmateSpan("", getName());
        } else if (getMessageForm() == MessageForm.SELF) {
            return MessageFormatter.getInstance().getSelfSpan("");
        } else {
            return new SpannableStringBuilder("");
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public TextMsgBody() {
    }

    /**
     * Stores the text through MsgBody.setMessage; getmSpan in this class does not read it.
     */
    public TextMsgBody(String text) {
        setMessage(text);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
