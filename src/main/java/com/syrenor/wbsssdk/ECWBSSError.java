/*
 * Holds an SDK result as an integer code plus a message, and can be written to and rebuilt from an
 * Android Parcel so it can be handed to callbacks such as ScaleCallback and ZoomCallback.
 */
package com.syrenor.wbsssdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is ec sdk state code
 */
public class ECWBSSError implements Parcelable{

    private int errorCode;

    private String errorMsg;

    protected ECWBSSError(Parcel in) {
        errorCode = in.readInt();
        errorMsg = in.readString();
    }

    public ECWBSSError(int errorCode,String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (int, then string) must match the read order in the Parcel constructor,
        // or the fields come back swapped or corrupted.
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
    }

    @Override
    public String toString() {
        return "ECWBSSError{" + "errorCode=" + errorCode + ", errorMsg='"
                + errorMsg + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds an instance through the Parcel
     * constructor and sizes arrays for typed lists.
     */
    public static final Parcelable.Creator<ECWBSSError> CREATOR = new Parcelable.Creator<ECWBSSError>() {

        @Override
        public ECWBSSError createFromParcel(Parcel in) {
            return new ECWBSSError(in);
        }

        @Override
        public ECWBSSError[] newArray(int size) {
            return new ECWBSSError[size];
        }
    };
}
