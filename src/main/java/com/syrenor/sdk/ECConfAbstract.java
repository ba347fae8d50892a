/*
 * Describes a conference summary as a Parcelable: title, start and end times, organizer,
 * description, and the related account. Fields are filled through setters and moved by
 * writeToParcel and the Parcel constructor. Those two keep the same six fields in the same order,
 * and that order must not drift apart. The account is nested as its own Parcelable.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECConferenceEnums.ECConfAbstractType;

public class ECConfAbstract implements Parcelable{

    public ECConfAbstract(){}

    public void setTitle(String title){
        this.title = title;
    }
    public void setStartTime(String startTime){
        this.startTime = startTime;
    }

    public void setEndTime(String endTime){
        this.endTime = endTime;
    }

    public void setOrganizer(String organizer){
        this.organizer = organizer;
    }

    public void setDescription(String description){
        this.description =description;
    }

    public void setAccountInfo(ECAccountInfo info){
        this.accountInfo = info;
    }

    public void setAbstractType(ECConfAbstractType abstractType){
        this.abstractType = abstractType;
    }

    private String title;

    private String startTime;

    private String endTime;

    private String organizer;

    private String description;

    private ECAccountInfo accountInfo;

    /**
     * Holds the private type unless setAbstractType is called.
     */
    private ECConfAbstractType abstractType = ECConfAbstractType.ECConfAbstractType_Private;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(organizer);
        dest.writeString(description);
        dest.writeParcelable(accountInfo,flags);

    }

    /**
     * Reads title, times, organizer, description and account in the order writeToParcel wrote
     * them.
     */
    protected ECConfAbstract(Parcel in) {
        title = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        organizer = in.readString();
        description = in .readString();
        accountInfo = in .readParcelable(ECAccountInfo.class.getClassLoader());
    }

    /**
     * The Parcelable framework locates this static field by name to create instances and arrays.
     */
    public static final Creator<ECConfAbstract> CREATOR = new Creator<ECConfAbstract>() {
        @Override
        public ECConfAbstract createFromParcel(Parcel in) {
            return new ECConfAbstract(in);
        }

        @Override
        public ECConfAbstract[] newArray(int size) {
            return new ECConfAbstract[size];
        }
    };
}
