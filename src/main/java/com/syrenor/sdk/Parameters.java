/*
 * Parcelable bundle of a named string value with gain, level and threshold floats, all as public
 * fields that start at 0. writeToParcel and the Parcel constructor use the same order (name,
 * value, gain, level, threshold), so a change to one must be mirrored in the other.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class Parameters implements Parcelable{

    public String name;
    public String value;
    public float gain;

    public float level;

    public float threshold;

    public Parameters(){}

    protected Parameters(Parcel in) {
        name = in.readString();
        value = in.readString();
        gain = in.readFloat();
        level = in.readFloat();
        threshold = in.readFloat();
    }

    public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
        @Override
        public Parameters[] newArray(int size) {
            return new Parameters[size];
        }

        @Override
        public Parameters createFromParcel(Parcel in) {
            return new Parameters(in);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeFloat(gain);
        dest.writeFloat(level);
        dest.writeFloat(threshold);
    }
}
