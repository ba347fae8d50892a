/*
 * Holds one conference member's accounts, join state, role and contact details and parcels part of
 * them. The Parcel constructor and writeToParcel exchange seven values in one fixed order: phone
 * number, VoIP account, join state, profile, role, email and department. displayName and
 * accountInfo have setters but are not written, so they read back as null after a round trip
 * through a Parcel. ECConferenceInfo uses this class's creator to rebuild its member list.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会议成员信息类。
 * 
 * 包括成员账号类型和加入状态。
 * 
 */
public class ECConferenceMemberInfo implements Parcelable {

    /**
     * 成员加入状态。
     */
    public int joinState;
    /**
     * 成员电话号码账号
     */
    private String phoneNumber;
    /**
     * 成员voip账号
     */
    private String voipAccount;

    private ECAccountInfo profile;

    private String displayName;
    // 成员账号
    private ECAccountInfo accountInfo;

    private String email;
    private String department;
    // 角色
    public int memberRole = -1;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public void setAccountInfo(ECAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setEmail(String mail) {
        email = mail;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * memberRole defaults to -1 and is parcelled, so an unassigned role survives a round trip as
     * -1.
     */
    public void setMemberRole(int memberRole) {
        this.memberRole = memberRole;
    }

    /**
     * createFromParcel and newArray forward to parseMemberInfo and newMemberInfoArray. Those two
     * only call the Parcel constructor or allocate an array of nulls.
     */
    public static final Creator<ECConferenceMemberInfo> CREATOR = new Creator<ECConferenceMemberInfo>() {
        @Override
        public ECConferenceMemberInfo createFromParcel(Parcel source) {
            return parseMemberInfo(source);
        }

        @Override
        public ECConferenceMemberInfo[] newArray(int size) {
            return newMemberInfoArray(size);
        }

        /**
         * 创建成员信息。
         *
         * @param source
         * @return
         */
        public ECConferenceMemberInfo parseMemberInfo(Parcel source) {
            return new ECConferenceMemberInfo(source);
        }


        /**
         * 创建成员信息数组。
         *
         * @param size
         * @return
         */
        public ECConferenceMemberInfo[] newMemberInfoArray(int size) {
            return new ECConferenceMemberInfo[size];
        }
    };

    /**
     * 默认构造函数。
     */
    public ECConferenceMemberInfo() {

    }

    /**
     * The order must match writeToParcel value for value. profile is read with ECAccountInfo's
     * class loader to pair with writeParcelable.
     */
    protected ECConferenceMemberInfo(Parcel in) {
        this.phoneNumber = in.readString();
        this.voipAccount = in.readString();
        this.joinState = in.readInt();
        this.profile = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.memberRole = in.readInt();
        this.email = in.readString();
        this.department = in.readString();
    }

    /**
     * 成员账号加入群组或会议的状态。
     *
     * @return
     */
    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int mJoinState) {
        this.joinState = mJoinState;
    }

    /**
     * 成员电话号码账号
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 成员voipAccount账号
     */
    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public ECAccountInfo getProfile() {
        return profile;
    }

    public void setProfile(ECAccountInfo profile) {
        this.profile = profile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor, or
     * every value after it is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phoneNumber);
        dest.writeString(this.voipAccount);
        dest.writeInt(this.joinState);
        dest.writeParcelable(this.profile, flags);
        dest.writeInt(memberRole);
        dest.writeString(email);
        dest.writeString(department);
    }

}
