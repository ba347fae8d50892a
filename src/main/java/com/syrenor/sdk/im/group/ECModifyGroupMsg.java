/*
 * Group notice of type MODIFY_GROUP carrying a group's id, name and description after a change. It
 * parcels these three strings after the base notice fields. It restores them in the same order
 * through CREATOR and the private Parcel constructor.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;

/**
 * 修改群组通知
 */
public class ECModifyGroupMsg extends ECGroupNoticeMessage {

    /**
     * 群ID
     */
    private String groupId9;
    /**
     * 群名称
     */
    private String groupName4;
    /**
     * 群描述
     */
    private String description;

    public void setGroupId9(String groupId9) {
        this.groupId9 = groupId9;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupName4(String groupName4) {
        this.groupName4 = groupName4;
    }

    public ECModifyGroupMsg() {
        super(ECGroupMessageType.MODIFY_GROUP);
    }

    private ECModifyGroupMsg(Parcel in) {
        // The inherited groupName and this class's groupName4 are separate fields read at
        // different points of the stream: the base one during super(in), and this one second among
        // the subclass strings.
        super(in);
        this.groupId9 = in.readString();
        this.groupName4 = in.readString();
        this.description = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupId9);
        dest.writeString(this.groupName4);
        dest.writeString(this.description);
    }

    public static final Creator<ECModifyGroupMsg> CREATOR = new Creator<ECModifyGroupMsg>() {
        @Override
        public ECModifyGroupMsg createFromParcel(Parcel source) {
            return new ECModifyGroupMsg(source);
        }

        @Override
        public ECModifyGroupMsg[] newArray(int size) {
            return new ECModifyGroupMsg[size];
        }
    };
}
