/*
 * Parcelable user profile holding version, nickname, user ID, sex, birthday, signature, region and
 * phone number. The no-argument constructor sets sex to MALE. writeToParcel passes every string
 * through StringUtil.nullToEmpty and writes sex by name, and the Parcel constructor reads the
 * fields back in that order.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.core.dispatch.StringUtil;

/**
 * 个人信息
 */

public class PersonInfo implements Parcelable {

    /**
     * 性别
     */
    public enum Sex {
        /**
         * 男
         */
        MALE,
        /**
         * 女
         */
        FEMALE
    }

    /**
     * 版本
     */
    private int version;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 用户身份
     */
    private String userId;

    /**
     * 用户性别
     */
    private Sex sex;

    /**
     * 生日
     */
    private String birth;

    /**
     * 个性签名
     */
    private String sign;

    /**
     * Region and phone number are set only by the Parcel constructor; region has a getter, while
     * phoneNumber is only parcelled and printed.
     */
    private String region;

    private String phoneNumber;

    public String getRegion() {
        return region;
    }

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public PersonInfo() {
        sex = Sex.MALE;
    }

    public int getVersion() {
        return version;
    }

    public String getBirth() {
        return birth;
    }

    public String getSign() {
        return sign;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is version, nickname, sex, birth, sign, userId, region, phoneNumber. It
        // differs from both the field declarations and toString, and the Parcel constructor must
        // follow it.
        dest.writeInt(version);
        dest.writeString(StringUtil.nullToEmpty(nickName));
        // A null sex is written as MALE, the same value the no-argument constructor assigns.
        if (sex != null) {
            dest.writeString(sex.name());
        } else {
            dest.writeString(Sex.MALE.name());
        }
        dest.writeString(StringUtil.nullToEmpty(birth));
        dest.writeString(StringUtil.nullToEmpty(sign));
        dest.writeString(StringUtil.nullToEmpty(userId));
        dest.writeString(StringUtil.nullToEmpty(region));
        dest.writeString(StringUtil.nullToEmpty(phoneNumber));
    }

    /**
     * This constructor does not run the no-argument one, so sex stays null when the string read is
     * empty; otherwise valueOf needs an exact Sex constant name such as FEMALE.
     */
    protected PersonInfo(Parcel in) {
        version = in.readInt();
        nickName = in.readString();
        String sex = in.readString();
        if (!StringUtil.isEmpty(sex)) {
            this.sex = PersonInfo.Sex.valueOf(sex);
        }
        birth = in.readString();
        sign = in.readString();
        userId = in.readString();
        region = in.readString();
        phoneNumber = in.readString();
    }

    public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
        @Override
        public PersonInfo[] newArray(int size) {
            return new PersonInfo[size];
        }

        @Override
        public PersonInfo createFromParcel(Parcel in) {
            return new PersonInfo(in);
        }
    };

    @Override
    public String toString() {
        return "PersonInfo{" +
                "userId='" + userId + '\'' +
                ", version=" + version +
                ", nickName='" + nickName + '\'' +
                ", sex=" + sex +
                ", birth='" + birth + '\'' +
                ", sign='" + sign + '\'' +
                ", region='" + region + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }

}
