/*
 * Holds the profile and notice details for one friend event (account, nickname, remark, avatar,
 * signature, notice type, message and reason) and flattens them into an Android Parcel. Fields are
 * filled through setters and written in a fixed order by writeToParcel. The Parcel constructor
 * that CREATOR calls reads them back in that same order, so the two lists must change together.
 */
package com.syrenor.sdk.im.friend;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendInner implements Parcelable {
    private String userAccount;
    private String nickname;
    private String remark;
    private String avatar;
    private String signature;
    private ECFriendMessageBody.FriendNoticeType noticeType;
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    private String reason;

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setNoticeType(ECFriendMessageBody.FriendNoticeType noticeType) {
        this.noticeType = noticeType;
    }

    public FriendInner() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userAccount);
        dest.writeString(this.nickname);
        dest.writeString(this.remark);
        dest.writeString(this.avatar);
        dest.writeString(this.signature);
        // The notice type is encoded as its ordinal, or -1 when unset; for example DELETE_FRIEND
        // goes out as 4, so inserting a constant earlier in FriendNoticeType shifts every later
        // value.
        dest.writeInt(this.noticeType == null ? -1 : this.noticeType.ordinal());
        dest.writeString(this.message);
        dest.writeString(this.reason);
    }

    protected FriendInner(Parcel in) {
        this.userAccount = in.readString();
        this.nickname = in.readString();
        this.remark = in.readString();
        this.avatar = in.readString();
        this.signature = in.readString();
        int tmpNoticeType = in.readInt();
        // Reverses the ordinal encoding: -1 restores null, and any other int indexes values(),
        // which throws ArrayIndexOutOfBoundsException for an int outside the enum's range.
        this.noticeType = tmpNoticeType == -1 ? null : ECFriendMessageBody.FriendNoticeType.values()[tmpNoticeType];
        this.message = in.readString();
        this.reason = in.readString();
    }

    public static final Parcelable.Creator<FriendInner> CREATOR = new Parcelable.Creator<FriendInner>() {
        @Override
        public FriendInner createFromParcel(Parcel source) {
            return new FriendInner(source);
        }

        @Override
        public FriendInner[] newArray(int size) {
            return new FriendInner[size];
        }
    };
}
