/*
 * Parcelable holder for two byte arrays, a sequence number and a tag. readFromParcel, used by the
 * Parcel constructor that CREATOR calls, reads them in the order writeToParcel writes them.
 */
package com.syrenor.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class InnerCallBytes implements Parcelable {

    public byte[] payload;
    public byte[] signature;
    public int sequence;
    public String tag;

    protected InnerCallBytes(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Public, so an existing instance can be refilled from a parcel; it overwrites all four
     * fields. A null array written by writeByteArray comes back as null.
     */
    public void readFromParcel(Parcel in) {
        payload = in.createByteArray();
        signature = in.createByteArray();
        sequence = in.readInt();
        tag = in.readString();
    }

    public static final Parcelable.Creator<InnerCallBytes> CREATOR = new Parcelable.Creator<InnerCallBytes>() {
        @Override
        public InnerCallBytes createFromParcel(Parcel source) {
            return new InnerCallBytes(source);
        }

        @Override
        public InnerCallBytes[] newArray(int size) {
            return new InnerCallBytes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(payload);
        dest.writeByteArray(signature);
        dest.writeInt(sequence);
        dest.writeString(tag);
    }
}
