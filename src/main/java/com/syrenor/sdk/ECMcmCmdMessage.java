/*
 * Carries a multi-terminal command message across Android process boundaries as a Parcelable: the
 * sender, recipient, session, command and body types, extra data and content. The Parcel
 * constructor and writeToParcel must keep the same field order, and CREATOR connects them for
 * Parcel reads.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** 多终端消息一致性
 *
 */
public class ECMcmCmdMessage implements Parcelable{

    /**
     * 会话ID
     */
    private String sessionId;

    /** 收到CMD消息的账号 **/
    private String toAccount;

    /** 发送CMD消息的账号 **/
    private String fromAccount;

    /**
     * 消息类型
     */
    private int cmdType;

    public int bodyType;

    private String extra;

    private String content;

    public ECMcmCmdMessage() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: cmdType, from, to, session,
     * bodyType, extra, content. Reordering either side shifts every later field.
     */
    protected ECMcmCmdMessage(Parcel in) {
        this.cmdType         = in.readInt();
        this.fromAccount     = in.readString();
        this.toAccount       = in.readString();
        this.sessionId       = in.readString();
        this.bodyType        = in.readInt();
        this.extra           = in.readString();
        this.content         = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cmdType);
        dest.writeString(this.fromAccount);
        dest.writeString(this.toAccount);
        dest.writeString(this.sessionId);
        dest.writeInt(this.bodyType);
        dest.writeString(this.extra);
        dest.writeString(this.content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECMcmCmdMessage> CREATOR = new Parcelable.Creator<ECMcmCmdMessage>() {
        @Override
        public ECMcmCmdMessage createFromParcel(Parcel source) {
            return new ECMcmCmdMessage(source);
        }

        @Override
        public ECMcmCmdMessage[] newArray(int size) {
            return new ECMcmCmdMessage[size];
        }
    };
}
