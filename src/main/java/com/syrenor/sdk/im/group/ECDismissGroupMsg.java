/*
 * Group notice of type DISMISS carrying the dissolved group's id and the operator who acted. Its
 * parcel layout is the base notice fields followed by those two strings.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;

/**
 * 解散群消息
 */
public class ECDismissGroupMsg extends ECGroupNoticeMessage {
    /**
     * 群ID
     */
    private String groupId5;
    /**
     * 操作人
     */
    private String operator;

    public void setGroupId5(String groupId5) {
        this.groupId5 = groupId5;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Being private, this constructor is reached through CREATOR. After the base fields it reads
     * the group id and then the operator, mirroring writeToParcel.
     */
    private ECDismissGroupMsg(Parcel in) {
        super(in);
        this.groupId5 = in.readString();
        this.operator = in.readString();
    }

    public ECDismissGroupMsg() {
        super(ECGroupMessageType.DISMISS);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupId5);
        dest.writeString(this.operator);
    }

    public static final Creator<ECDismissGroupMsg> CREATOR = new Creator<ECDismissGroupMsg>() {
        @Override
        public ECDismissGroupMsg createFromParcel(Parcel source) {
            return new ECDismissGroupMsg(source);
        }

        @Override
        public ECDismissGroupMsg[] newArray(int size) {
            return new ECDismissGroupMsg[size];
        }
    };
}
