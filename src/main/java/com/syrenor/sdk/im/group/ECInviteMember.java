/*
 * Parcelable pair of member id and member name, used as list entries inside ECBatchInviterMsg.
 * writeToParcel emits the id and then the name, and the Parcel constructor reads them in that
 * order. CREATOR is what createTypedArrayList uses to rebuild each entry.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 邀请成员信息
 */
public class ECInviteMember implements Parcelable {
    /**
     * 成员ID或匿名ID
     */
    private String memberId;
    /**
     * 成员昵称
     */
    private String memberName;


    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null; Parcel writes a null marker that readString turns back into
        // null.
        dest.writeString(this.memberId);
        dest.writeString(this.memberName);
    }

    public ECInviteMember() {
    }

    protected ECInviteMember(Parcel in) {
        this.memberId = in.readString();
        this.memberName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ECInviteMember> CREATOR = new Creator<ECInviteMember>() {
        @Override
        public ECInviteMember createFromParcel(Parcel source) {
            return new ECInviteMember(source);
        }

        @Override
        public ECInviteMember[] newArray(int size) {
            return new ECInviteMember[size];
        }
    };
}
