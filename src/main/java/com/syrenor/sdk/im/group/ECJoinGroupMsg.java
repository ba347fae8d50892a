/*
 * Group notice of type JOIN naming the group plus the id and name of the member who joined. Its
 * parcel layout is the base notice fields followed by the group id, member id and member name.
 * CREATOR rebuilds it through the private Parcel constructor.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;

/**
 * 新成员加入群组通知
 */
public class ECJoinGroupMsg extends ECGroupNoticeMessage {

    /**
     * 群ID
     */
    private String groupId7;
    /**
     * 新成员ID
     */
    private String memberId;
    /**
     * 新成员名称
     */
    private String memberName;

    public ECJoinGroupMsg() {
        super(ECGroupMessageType.JOIN);
    }

    public void setGroupId7(String groupId7) {
        this.groupId7 = groupId7;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    private ECJoinGroupMsg(Parcel in) {
        // super(in) consumes the inherited fields first, leaving the stream positioned at the
        // three strings appended by writeToParcel.
        super(in);
        this.groupId7 = in.readString();
        this.memberId = in.readString();
        this.memberName = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupId7);
        dest.writeString(this.memberId);
        dest.writeString(this.memberName);
    }

    public static final Creator<ECJoinGroupMsg> CREATOR = new Creator<ECJoinGroupMsg>() {
        @Override
        public ECJoinGroupMsg createFromParcel(Parcel source) {
            return new ECJoinGroupMsg(source);
        }

        @Override
        public ECJoinGroupMsg[] newArray(int size) {
            return new ECJoinGroupMsg[size];
        }
    };
}
