/*
 * Group notice reporting an anonymity change, adding an anonymous flag and an anonymous nickname
 * to the common notice fields. The public constructor fixes the type to ANONYMITY. Both the parcel
 * writer and the reader handle the base fields first, then the nickname, then the flag.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 变更匿名群消息
 */
public class ECAnonymityMsg extends ECGroupNoticeMessage implements Parcelable {

    private boolean anonymous;//是否匿名
    private String anonymousNick;

    public void setAnonymousNick(String anonymousNick) {
        this.anonymousNick = anonymousNick;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ECAnonymityMsg() {
        super(ECGroupMessageType.ANONYMITY);
    }

    protected ECAnonymityMsg(Parcel in) {
        super(in);
        this.anonymousNick = in.readString();
        this.anonymous = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.anonymousNick);
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (this.anonymous ? 1 : 0));
    }

    public static final Creator<ECAnonymityMsg> CREATOR = new Creator<ECAnonymityMsg>() {
        @Override
        public ECAnonymityMsg createFromParcel(Parcel source) {
            return new ECAnonymityMsg(source);
        }

        @Override
        public ECAnonymityMsg[] newArray(int size) {
            return new ECAnonymityMsg[size];
        }
    };
}
