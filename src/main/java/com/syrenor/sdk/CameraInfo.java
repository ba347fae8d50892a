/*
 * Carries a camera's id, name and capability array between processes through an Android Parcel.
 * writeToParcel and the Parcel constructor move the three fields in one fixed order, so the two
 * must be changed together. CREATOR lets the framework rebuild instances from that data.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraInfo implements Parcelable {

    public int cameraId;

    public String cameraName;

    public CameraCapability[] capabilities;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cameraId);
        dest.writeString(cameraName);

        // An empty capabilities array is treated the same as null: it is written as a null array.
        if (null != capabilities
                && capabilities.length > 0) {
            dest.writeParcelableArray(capabilities, flags);
        } else {
            dest.writeParcelableArray(null, flags);
        }
    }

    public CameraInfo() {

    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A null or empty array leaves
     * capabilities null, so an empty array sent out comes back as null rather than empty.
     */
    protected CameraInfo(Parcel in) {
        cameraId = in.readInt();
        cameraName = in.readString();
        // The CameraCapability class loader lets the framework create each element. The elements
        // are then cast one by one, because readParcelableArray returns a plain Parcelable[].
        Parcelable[] parcelables = in.readParcelableArray(CameraCapability.class.getClassLoader());
        if (null != parcelables && parcelables.length > 0) {
            capabilities = new CameraCapability[parcelables.length];
            for (int i = 0; i < parcelables.length; i++) {
                capabilities[i] = (CameraCapability) parcelables[i];
            }
        }
    }

    /**
     * The Parcelable framework finds this static field by name to create instances and typed
     * arrays.
     */
    public static final Creator<CameraInfo> CREATOR = new Creator<CameraInfo>() {
        @Override
        public CameraInfo createFromParcel(Parcel in) {
            return new CameraInfo(in);
        }

        @Override
        public CameraInfo[] newArray(int size) {
            return new CameraInfo[size];
        }
    };

}
