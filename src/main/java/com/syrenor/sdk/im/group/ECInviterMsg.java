/*
 * Group notice of type INVITE describing an invitation: group id, inviter id and name, group name,
 * member count and a second integer, flag2. Parceling appends these six values after the base
 * notice fields. The private Parcel constructor reads them back in exactly that order.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;

/**
 * 邀请群成员消息
 */
public class ECInviterMsg extends ECGroupNoticeMessage {

    /**
     * 群ID
     */
    private String groupId6;
    /**
     * 邀请人
     */
    private String inviterId;
    /**
     * 邀请人名称
     */
    private String inviterName;
    /**
     * 群名称
     */
    private String groupName3;
    /**
     * 群成员数量
     */
    private int memberCount;

    /**
     * flag2 has no setter, so an instance built with the public constructor parcels it as 0; only
     * the Parcel constructor gives it another value.
     */
    private int flag2;

    private ECInviterMsg(Parcel in) {
        super(in);
        this.groupId6 = in.readString();
        this.inviterId = in.readString();
        this.inviterName = in.readString();
        this.groupName3 = in.readString();
        this.memberCount = in.readInt();
        this.flag2 = in.readInt();
    }

    public ECInviterMsg() {
        super(ECGroupMessageType.INVITE);
    }

    public void setGroupId6(String groupId6) {
        this.groupId6 = groupId6;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public void setGroupName3(String groupName3) {
        this.groupName3 = groupName3;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupId6);
        dest.writeString(this.inviterId);
        dest.writeString(this.inviterName);
        dest.writeString(this.groupName3);
        // The two ints are read back with readInt in the same order; swapping memberCount and
        // flag2 on one side alone would silently exchange their values.
        dest.writeInt(this.memberCount);
        dest.writeInt(this.flag2);
    }

    public static final Creator<ECInviterMsg> CREATOR = new Creator<ECInviterMsg>() {
        @Override
        public ECInviterMsg createFromParcel(Parcel source) {
            return new ECInviterMsg(source);
        }

        @Override
        public ECInviterMsg[] newArray(int size) {
            return new ECInviterMsg[size];
        }
    };
}
