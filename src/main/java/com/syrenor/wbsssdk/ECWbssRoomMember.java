/*
 * Describes one room member by name, auth mask and enabled flag, and serializes those three fields
 * through an Android Parcel in a fixed order that the Parcel constructor reads back.
 */
package com.syrenor.wbsssdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECWbssRoomMember implements Parcelable{

    public ECWbssRoomMember(Parcel in) {
        memberName = in.readString();
        authMask = in.readInt();
        // Parcel has no boolean field here, so enabled travels as a byte: 1 for true and 0 for
        // false, and any non-zero byte reads back as true.
        enabled = in.readByte() != 0;
    }

    /**
     * Leaves the name null, the mask 0 and enabled false.
     */
    public ECWbssRoomMember() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memberName);
        dest.writeInt(authMask);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECWbssRoomMember> CREATOR = new Parcelable.Creator<ECWbssRoomMember>() {

        @Override
        public ECWbssRoomMember createFromParcel(Parcel in) {
            return new ECWbssRoomMember(in);
        }

        @Override
        public ECWbssRoomMember[] newArray(int size) {
            return new ECWbssRoomMember[size];
        }
    };

    /**
     * member name
     */
    private String memberName;
    /**
     * member auth mask
     */
    private int authMask;
    private boolean enabled;
}
