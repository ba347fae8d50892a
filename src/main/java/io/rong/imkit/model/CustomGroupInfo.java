/*
 * Group with an extra type string that travels through Parcels. writeToParcel appends type after
 * the superclass fields, so the Parcel constructor reads it only after super(in) has consumed
 * those fields. CREATOR sends unparceling to that constructor.
 */
package io.rong.imkit.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Group;

public class CustomGroupInfo extends Group {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public CustomGroupInfo(Parcel in) {
        super(in);
        setType(ParcelUtils.readFromParcel(in));
    }
    /**
     * type stays null here until setType is called.
     */
    public CustomGroupInfo(String userId, String name, Uri portraitUri) {
        super(userId, name, portraitUri);
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass must write first to match the read order in the Parcel constructor.
        super.writeToParcel(dest,flags);
        ParcelUtils.writeToParcel(dest, getType());
    }

    public static final Parcelable.Creator<CustomGroupInfo> CREATOR = new Parcelable.Creator<CustomGroupInfo>() {
        @Override
        public CustomGroupInfo createFromParcel(Parcel source) {
            return new CustomGroupInfo(source);
        }

        @Override
        public CustomGroupInfo[] newArray(int size) {
            return new CustomGroupInfo[size];
        }
    };
}
