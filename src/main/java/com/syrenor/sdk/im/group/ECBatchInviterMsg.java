/*
 * Group notice of type INVITE_ALL listing members invited together, with its own group id and name
 * alongside the inherited notice fields. Parceling appends the group id, the group name and the
 * member list after the base fields. The Parcel constructor reads them back in that order.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;

import java.util.List;

/**
 * 管理员邀请群成员消息
 */

public class ECBatchInviterMsg extends ECGroupNoticeMessage {

    /**
     * 群ID
     */
    private String groupId2;
    /**
     * 群name
     */
    private String groupName2;

    /**
     * 被邀请成员信息
     */
    private List<ECInviteMember> members;

    public ECBatchInviterMsg() {
        super(ECGroupMessageType.INVITE_ALL);
    }


    public void setMembers(List<ECInviteMember> members) {
        this.members = members;
    }

    public void setGroupId2(String groupId2) {
        this.groupId2 = groupId2;
    }

    public void setGroupName2(String groupName2) {
        this.groupName2 = groupName2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupId2);
        dest.writeString(this.groupName2);
        // The list is written as typed Parcelable entries, each through
        // ECInviteMember.writeToParcel; a null list is written as a marker that
        // createTypedArrayList turns back into null rather than an empty list.
        dest.writeTypedList(this.members);
    }

    protected ECBatchInviterMsg(Parcel in) {
        super(in);
        this.groupId2 = in.readString();
        this.groupName2 = in.readString();
        this.members = in.createTypedArrayList(ECInviteMember.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ECBatchInviterMsg> CREATOR = new Creator<ECBatchInviterMsg>() {
        @Override
        public ECBatchInviterMsg createFromParcel(Parcel source) {
            return new ECBatchInviterMsg(source);
        }

        @Override
        public ECBatchInviterMsg[] newArray(int size) {
            return new ECBatchInviterMsg[size];
        }
    };
}
