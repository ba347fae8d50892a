/*
 * Carries one camera's description between components as a Parcelable with public fields. The
 * Parcel constructor and writeToParcel must keep the same order: index, facing, orientation, name.
 */
package com.syrenor.sdk.core.voip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A camera offered to the video engine: its index, which way it faces, its mounting angle and
 * its name.
 */
public class AndroidVideoCaptureDevice implements Parcelable {

    public int index;
    public int facing;
    public int orientation;
    public String name;

    public AndroidVideoCaptureDevice() {
    }

    protected AndroidVideoCaptureDevice(Parcel in) {
        index = in.readInt();
        facing = in.readInt();
        orientation = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(facing);
        dest.writeInt(orientation);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Zero declares no file descriptors among the parcelled fields.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR field; it rebuilds single objects and sizes
     * arrays.
     */
    public static final Creator<AndroidVideoCaptureDevice> CREATOR = new Creator<AndroidVideoCaptureDevice>() {
        @Override
        public AndroidVideoCaptureDevice createFromParcel(Parcel in) {
            return new AndroidVideoCaptureDevice(in);
        }

        @Override
        public AndroidVideoCaptureDevice[] newArray(int size) {
            return new AndroidVideoCaptureDevice[size];
        }
    };
}
