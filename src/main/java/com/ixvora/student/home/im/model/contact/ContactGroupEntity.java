/*
 * Contact group entry (type, name and path URL) that can be passed through a Parcel.
 */
package com.ixvora.student.home.im.model.contact;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactGroupEntity implements Parcelable {

    public int type;
    public String name;
    public String pathUrl;

    public ContactGroupEntity(int type, String name, String pathUrl) {
        this.type = type;
        this.name = name;
        this.pathUrl = pathUrl;
    }

    @Override
    public int describeContents() {
        // Zero means no special objects such as file descriptors are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type, name, pathUrl in the same order the Parcel constructor reads them back;
        // changing one order without the other misreads the fields.
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.pathUrl);
    }

    protected ContactGroupEntity(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.pathUrl = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild entries and arrays of entries from a Parcel.
     */
    public static final Creator<ContactGroupEntity> CREATOR = new Creator<ContactGroupEntity>() {
        @Override
        public ContactGroupEntity createFromParcel(Parcel source) {
            return new ContactGroupEntity(source);
        }

        @Override
        public ContactGroupEntity[] newArray(int size) {
            return new ContactGroupEntity[size];
        }
    };
}
