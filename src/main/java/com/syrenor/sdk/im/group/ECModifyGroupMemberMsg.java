/*
 * Group notice of type MODIFY_GROUP_MEMBER recording a member's new role in a group, all as
 * strings. Parceling writes the base fields, then the group id, member id and new role. The
 * private Parcel constructor, called by CREATOR, reads them in that same order.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;

/**
 * 修改群成员信息通知
 */
public class ECModifyGroupMemberMsg extends ECGroupNoticeMessage {

    /**
     * 群ID
     */
    private String groupId8;
    /**
     * 群成员ID
     */
    private String memberId;
    /**
     * 群成员新角色
     */
    private String newRole;

    public void setGroupId8(String groupId8) {
        this.groupId8 = groupId8;
    }

    public void setNewRole(String newRole) {
        this.newRole = newRole;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public ECModifyGroupMemberMsg() {
        super(ECGroupMessageType.MODIFY_GROUP_MEMBER);
    }

    private ECModifyGroupMemberMsg(Parcel in) {
        super(in);
        this.groupId8 = in.readString();
        this.memberId = in.readString();
        this.newRole = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupId8);
        dest.writeString(this.memberId);
        // The order of setter calls does not matter; only this write sequence (group id, then
        // member id, then new role) must match the reader.
        dest.writeString(this.newRole);
    }

    public static final Creator<ECModifyGroupMemberMsg> CREATOR = new Creator<ECModifyGroupMemberMsg>() {
        @Override
        public ECModifyGroupMemberMsg createFromParcel(Parcel source) {
            return new ECModifyGroupMemberMsg(source);
        }

        @Override
        public ECModifyGroupMemberMsg[] newArray(int size) {
            return new ECModifyGroupMemberMsg[size];
        }
    };
}
