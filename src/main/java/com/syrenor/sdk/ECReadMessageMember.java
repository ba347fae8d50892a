/*
 * Describes one member who has read a message, holding the account and the read time as a string.
 * Setters fill in a fresh instance, and writeToParcel and the Parcel constructor move both strings
 * with the account first and the timestamp second.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息已读成员
 *
 */
public class ECReadMessageMember implements Parcelable{

    /**
     * 已读成员账号
     */
    private String account;

    /**
     * 已读时间戳
     */
    private String timestamp;

    /**
     * Reads the account before the timestamp to match writeToParcel; either may be null, since
     * writeString accepts null.
     */
    protected ECReadMessageMember(Parcel in) {
        this.account = in.readString();
        this.timestamp = in.readString();
    }

    public ECReadMessageMember() {

    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.account);
        dest.writeString(this.timestamp);
    }

    @Override
    public String toString() {
        // Produces text such as ECReadMessageMember{account='a', timestamp='t'}, and a null field
        // prints as null.
        return "ECReadMessageMember{" +
                "account='" + account + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECReadMessageMember> CREATOR = new Parcelable.Creator<ECReadMessageMember>() {
        @Override
        public ECReadMessageMember createFromParcel(Parcel source) {
            return new ECReadMessageMember(source);
        }

        @Override
        public ECReadMessageMember[] newArray(int size) {
            return new ECReadMessageMember[size];
        }
    };
}
