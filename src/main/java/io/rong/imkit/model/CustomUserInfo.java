/*
 * User info with an added int userType and type string, passed through Parcels. writeToParcel
 * writes the superclass fields, then userType, then type, and the Parcel constructor reads them
 * back in that order after super(in). CREATOR sends unparceling there. toString prints both added
 * fields along with id, name and portrait.
 */
package io.rong.imkit.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.UserInfo;

public class CustomUserInfo extends UserInfo {
    private int userType;
    private String type;
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public CustomUserInfo(Parcel in) {
        super(in);
        setUserType(ParcelUtils.readIntFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
    }
    /**
     * userType stays 0 and type stays null until they are set.
     */
    public CustomUserInfo(String userId, String name, Uri portraitUri) {
        super(userId, name, portraitUri);
    }
    public static final Parcelable.Creator<CustomUserInfo> CREATOR = new Parcelable.Creator<CustomUserInfo>() {
        @Override
        public CustomUserInfo createFromParcel(Parcel source) {
            return new CustomUserInfo(source);
        }

        @Override
        public CustomUserInfo[] newArray(int size) {
            return new CustomUserInfo[size];
        }
    };
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        // userType is written as an int, matching readIntFromParcel in the Parcel constructor;
        // swapping these two writes would break reading.
        ParcelUtils.writeToParcel(dest, getUserType());
        ParcelUtils.writeToParcel(dest, getType());
    }

    @Override
    public String toString() {
        return "CustomUserInfo{" +
                "userType=" + userType +
                ", type='" + type + '\'' +
                ", id='" + getUserId() + '\'' +
                ", name='" + getName() + '\'' +
                ", portraitUri='" + getPortraitUri() + '\'' +
                '}';
    }
}
