/*
 * Group notice of type CHANGE_MEMBER_ROLE recording which member of which group received which new
 * role, each as a string. Parceling writes the base fields, then the group id, member id and role.
 * The private Parcel constructor, which CREATOR calls, reads them back in the same sequence.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;

/**
 * 修改群成员角色通知消息
 */
public class ECChangeMemberRoleMsg extends ECGroupNoticeMessage {

    /**
     * 群ID
     */
    private String groupId4;
    /**
     * 群成员USER_ID
     */
    private String memberId;
    /**
     * 群成员新角色
     */
    private String role;

    public void setGroupId4(String groupId4) {
        this.groupId4 = groupId4;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public ECChangeMemberRoleMsg() {
        super(ECGroupMessageType.CHANGE_MEMBER_ROLE);
    }

    private ECChangeMemberRoleMsg(Parcel in) {
        super(in);
        this.groupId4 = in.readString();
        this.memberId = in.readString();
        this.role = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupId4);
        dest.writeString(this.memberId);
        // The role is kept as free text with no check on its value here; an unset role parcels as
        // null.
        dest.writeString(this.role);
    }

    public static final Creator<ECChangeMemberRoleMsg> CREATOR = new Creator<ECChangeMemberRoleMsg>() {
        @Override
        public ECChangeMemberRoleMsg createFromParcel(Parcel source) {
            return new ECChangeMemberRoleMsg(source);
        }

        @Override
        public ECChangeMemberRoleMsg[] newArray(int size) {
            return new ECChangeMemberRoleMsg[size];
        }
    };
}
