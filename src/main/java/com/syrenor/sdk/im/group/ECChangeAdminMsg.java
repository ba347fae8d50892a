/*
 * Group notice of type CHANGE_ADMIN naming the group and the new administrator. Its parcel form is
 * the base notice fields followed by the group id and the new administrator, written and read in
 * matching order.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;

/**
 * 变更群管理员消息
 */
public class ECChangeAdminMsg extends ECGroupNoticeMessage {

    /**
     * 群ID
     */
    private String groupId3;
    /**
     * 新管理员
     */
    private String newAdmin;

    public void setGroupId3(String groupId3) {
        this.groupId3 = groupId3;
    }

    public void setNewAdmin(String newAdmin) {
        this.newAdmin = newAdmin;
    }

    protected ECChangeAdminMsg(Parcel in) {
        // The base constructor must consume the inherited fields first, so that the two strings
        // read next line up with what writeToParcel appended after super.writeToParcel.
        super(in);
        this.groupId3 = in.readString();
        this.newAdmin = in.readString();
    }

    public ECChangeAdminMsg() {
        super(ECGroupMessageType.CHANGE_ADMIN);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupId3);
        dest.writeString(this.newAdmin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ECChangeAdminMsg> CREATOR = new Creator<ECChangeAdminMsg>() {
        @Override
        public ECChangeAdminMsg createFromParcel(Parcel source) {
            return new ECChangeAdminMsg(source);
        }

        @Override
        public ECChangeAdminMsg[] newArray(int size) {
            return new ECChangeAdminMsg[size];
        }
    };
}
