/*
 * Describes one camera capture mode as four public ints and lets it travel between components as a
 * Parcelable.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A capture size and frame rate a camera offers.
 */
public class CameraCapability implements Parcelable {

    public int width;
    public int height;
    public int maxFrameRate;
    public int fps;

    public CameraCapability() {
    }

    /**
     * Fields must be read in the exact order writeToParcel writes them: width, height,
     * maxFrameRate, fps.
     */
    protected CameraCapability(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        maxFrameRate = in.readInt();
        fps = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(maxFrameRate);
        dest.writeInt(fps);
    }

    @Override
    public int describeContents() {
        // Returns 0 since only ints are written and no file descriptors.
        return 0;
    }

    /**
     * Android rebuilds objects from a parcel through this static field, which a Parcelable must
     * declare.
     */
    public static final Creator<CameraCapability> CREATOR = new Creator<CameraCapability>() {
        @Override
        public CameraCapability createFromParcel(Parcel in) {
            return new CameraCapability(in);
        }

        @Override
        public CameraCapability[] newArray(int size) {
            return new CameraCapability[size];
        }
    };
}
