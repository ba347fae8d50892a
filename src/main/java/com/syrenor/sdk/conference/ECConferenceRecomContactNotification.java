/*
 * Parcelable notification holding a contact count and a list of conference profiles on top of the
 * base notification fields. Setters fill the object before writeToParcel, and CREATOR goes through
 * the Parcel constructor, which reads back the same sequence.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECConferenceProfile;

import java.util.List;

/**
 * 推荐联系人项目架构(预留)
 */
public class ECConferenceRecomContactNotification  extends ECConferenceNotification {

    /**
     * Set independently of profiles; nothing here ties it to the size of the list.
     */
    private int contactCount;
    private List<ECConferenceProfile> profiles;

    /**
     * Reads the base fields, the count and then the profile list, in the order writeToParcel writes
     * them. The two methods must stay in step.
     */
    protected ECConferenceRecomContactNotification(Parcel in) {
        super(in);
        this.contactCount = in.readInt();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        this.profiles = in.createTypedArrayList(ECConferenceProfile.CREATOR);
    }

    public static final Parcelable.Creator<ECConferenceRecomContactNotification> CREATOR = new Parcelable.Creator<ECConferenceRecomContactNotification>() {
        @Override
        public ECConferenceRecomContactNotification createFromParcel(Parcel source) {
            return new ECConferenceRecomContactNotification(source);
        }

        @Override
        public ECConferenceRecomContactNotification[] newArray(int size) {
            return new ECConferenceRecomContactNotification[size];
        }
    };

    public void setContactCount(int count) {
        this.contactCount = count;
    }
    
    public void setProfiles(List<ECConferenceProfile> profiles) {
        this.profiles = profiles;
    }

    public ECConferenceRecomContactNotification() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.contactCount);
        // writeTypedList writes a length and then each profile through its own writeToParcel,
        // which is what createTypedArrayList expects on the read side.
        dest.writeTypedList(this.profiles);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
