/*
 * Holds one user's profile as a Serializable value object, filled by the constructor and setters
 * and read through getters. getName builds a display name from the nickname, then the mobile
 * number, then the numeric id, taking the first that is usable. getNickName strips line breaks and
 * writes the result back into the field, so calling it changes what later reads and toString see.
 * Age and constellation are not constructor arguments and stay 0 until their setters run.
 */
package cn.galsalor.classinsdk.classroom.model;

import android.text.TextUtils;

import cn.galsalor.classinsdk.classroom.util.PhoneMasker;

import java.io.Serializable;

public class UserEntity implements Serializable {
    private long userId;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 手机号
     */
    private String mobile;
    /**
     * Not set by the constructor; remains 0 until setAge is called.
     */
    private int age;
    private byte gender;
    private String birthday;
    /**
     * 地址
     */
    private String location;
    /**
     * 个人签名
     */
    private String sign;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 星座
     */
    private int constellation;

    /**
     * Set from the constructor or setters only; nothing here fills these in automatically.
     */
    private long created;
    private long updated;
    private long cloudId;
    /**
     * Java serialization compares this value when reading stored objects, so changing it makes
     * earlier serialized UserEntity data fail to deserialize.
     */
    private static final long serialVersionUID = 2015869160437233400L;

    /**
     * Takes every field except age and constellation, which keep their default 0.
     */
    public UserEntity(long userId, String userName, String nickName, String mobile, byte gender, String birthday, String location, String sign, String avatar, long created, long updated, long cloudId) {
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
        this.mobile = mobile;
        this.gender = gender;
        this.birthday = birthday;
        this.location = location;
        this.sign = sign;
        this.avatar = avatar;
        this.created = created;
        this.updated = updated;
        this.cloudId = cloudId;
    }


    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public long getCloudId() {
        return cloudId;
    }

    public int getConstellation() {
        return constellation;
    }

    public long getCreated() {
        return created;
    }

    public byte getGender() {
        return gender;
    }

    public String getLocation() {
        return location;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Example: with nickName null and mobile set, the result is whatever PhoneMasker.mask returns
     * for that mobile. With both empty and userId 42, the result is "42". The result is never
     * null.
     */
    public String getName() {
        String name = "";
        // The check runs on the stripped nickname, so a nickname made only of "\n" or "\r" counts
        // as empty and falls through to mobile. TextUtils.isEmpty is true for null or a
        // zero-length string.
        if (TextUtils.isEmpty(getNickName())) {
            if (!TextUtils.isEmpty(mobile)) {
                name = PhoneMasker.mask(mobile);
            } else {
                name = String.valueOf(userId);
            }
        } else {
            name = getNickName();
        }
        return name;
    }

    public String getNickName() {
        // Writes the stripped value back into the field. Repeated calls give the same string, and
        // a null nickname stays null.
        if (!TextUtils.isEmpty(nickName)) {
            nickName = nickName.replace("\n", "").replace("\r", "");
        }
        return nickName;
    }

    public String getSign() {
        return sign;
    }

    public long getUpdated() {
        return updated;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCloudId(long cloudId) {
        this.cloudId = cloudId;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setGender(byte gender) {
        this.gender = gender;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Age and constellation are left out of this text. Mobile is printed as stored, without
        // PhoneMasker.
        return "UserEntity{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", location='" + location + '\'' +
                ", sign='" + sign + '\'' +
                ", avatar='" + avatar + '\'' +
                ", created=" + created +
                ", updated=" + updated +
                ", cloudId=" + cloudId +
                '}';
    }
}
