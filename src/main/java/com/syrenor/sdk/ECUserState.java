/*
 * Parcelable snapshot of a user's presence: online flag, network, device and presence types,
 * custom tag and data, sub-account and an optional presence mode. Parcel reads are positional, so
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户状态
 */

public class ECUserState implements Parcelable {
    private String userId;
    private boolean online; // 在线状态：true 在线，false 离线

    private ECNetworkType networkType;     // 网络类型
    private ECDeviceType deviceType;   //设备类型

    private ECPresenceType presenceType;  // 在线状态描述类型

    private String customTag; // 自定义状态
    private String customData; // 自定义状态
    private ECDevice.ECPresenceMode presenceMode;  // 在线状态模式，未设置时为 null

    private String subAccount;

    public ECUserState() {
    }


    protected ECUserState(Parcel in) {
        userId = in.readString();
        online = in.readByte() != 0;
        // valueOf needs a constant name; writeToParcel writes a default name for each null enum,
        // so it never sends null to these reads.
        networkType = ECNetworkType.valueOf(in.readString());
        deviceType = ECDeviceType.valueOf(in.readString());
        presenceType = ECPresenceType.valueOf(in.readString());
        customTag = in.readString();
        customData = in.readString();
        subAccount = in.readString();
        final int tmpECPresenceMode = in.readInt();
        // Any value other than -1 must be a valid ordinal of ECPresenceMode, or the array lookup
        // throws.
        this.presenceMode = tmpECPresenceMode == -1 ? null : ECDevice.ECPresenceMode.values()[tmpECPresenceMode];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeByte((byte) (online ? 1 : 0));
        // A null enum is written as a default and comes back non-null: networkType as
        // ECNetworkType_NONE, deviceType as UN_KNOW, presenceType as DO_NOT_DISTURB.
        if (networkType == null) {
            dest.writeString(ECNetworkType.ECNetworkType_NONE.name());
        } else {
            dest.writeString(networkType.name());
        }
        if (deviceType == null) {
            dest.writeString(ECDeviceType.UN_KNOW.name());
        } else {
            dest.writeString(deviceType.name());
        }
        if (presenceType == null) {
            dest.writeString(ECPresenceType.DO_NOT_DISTURB.name());
        } else {
            dest.writeString(presenceType.name());
        }
        dest.writeString(customTag);
        dest.writeString(customData);
        dest.writeString(subAccount);
        // -1 marks a null presence mode; otherwise the ordinal is written, for example 0 for the
        // first constant. The reader maps it back through values()[ordinal], so the constants must
        // keep the same order on both sides.
        dest.writeInt(presenceMode == null ? -1 : presenceMode.ordinal());
    }

    public static final Creator<ECUserState> CREATOR = new Creator<ECUserState>() {
        @Override
        public ECUserState[] newArray(int size) {
            return new ECUserState[size];
        }

        @Override
        public ECUserState createFromParcel(Parcel in) {
            return new ECUserState(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ECUserState{" +
                "userId='" + userId + '\'' +
                ", isOnline=" + online +
                ", networkType=" + networkType +
                ", deviceType=" + deviceType +
                '}';
    }
}
