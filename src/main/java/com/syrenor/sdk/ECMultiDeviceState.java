/*
 * Records whether one terminal of a given platform type is online, and parcels that pair to send
 * it between processes. writeToParcel writes the online flag as a byte and then the type name, and
 * the Parcel constructor reads them back in the same order.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 多终端在线状态
 *
 */
public class ECMultiDeviceState implements Parcelable{

    /**
     * 平台类型
     */
    private ECDeviceType deviceType;

    /**
     * 是否在线
     */
    private boolean online;

    public ECMultiDeviceState() {

    }

    protected ECMultiDeviceState(Parcel in) {
        this.online = in.readByte() != 0;
        // valueOf needs an exact constant name; writeToParcel writes UN_KNOW in place of null, so
        // a parcel it produced always decodes.
        this.deviceType = ECDeviceType.valueOf(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (online ? 1 : 0));
        if(this.deviceType != null) {
            dest.writeString(deviceType.name());
        }else {
            dest.writeString(ECDeviceType.UN_KNOW.name());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECMultiDeviceState> CREATOR = new Parcelable.Creator<ECMultiDeviceState>() {
        @Override
        public ECMultiDeviceState createFromParcel(Parcel source) {
            return new ECMultiDeviceState(source);
        }

        @Override
        public ECMultiDeviceState[] newArray(int size) {
            return new ECMultiDeviceState[size];
        }
    };
}
