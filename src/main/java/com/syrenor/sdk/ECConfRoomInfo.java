/*
 * Holds a conference room's type, city, position, device user id, member id, id type, name and
 * status, filled through setters. It moves through an Android Parcel in one fixed order shared by
 * writeToParcel and the Parcel constructor. The int fields are codes whose meanings are not
 * defined here.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECConfRoomInfo implements Parcelable{

    private int confRoomType;

    private String city;

    private String position;

    private String deviceUserId;

    private String memberId;

    private int idType;

    private String confRoomName;

    private int status;

    private String roomId;

    public ECConfRoomInfo(){}

    /**
     * Reads int, four strings, int, string, int, exactly mirroring writeToParcel. Moving any read
     * shifts every later field to the wrong value.
     */
    protected ECConfRoomInfo(Parcel in) {
        confRoomType = in.readInt();
        city = in.readString();
        position = in.readString();
        deviceUserId = in.readString();
        memberId = in.readString();
        idType = in.readInt();
        confRoomName = in.readString();
        status = in.readInt();
    }

    public void setRoomId(String roomId){
        this.roomId = roomId;
    }

    public void setStatus(int s){
        this.status = s;
    }

    public void setMemberId(String memberId){
        this.memberId= memberId;
    }

    public void setIdType(int idType){
        this.idType = idType;
    }

    public void setConfRoomName(String confRoomName){
        this.confRoomName = confRoomName;
    }

    public void setConfRoomType(int confRoomType){
        this.confRoomType = confRoomType;
    }

    public void setCity(String city){
        this.city = city;
    }

    public void setPosition(String position){
        this.position = position;
    }

    public void setDeviceUserId(String deviceUserId){
        this.deviceUserId =deviceUserId;
    }


    /**
     * Builds a readable debug string of the room's type, location, ids and name for logging.
     */
    @Override
    public String toString() {
        return "ECConfRoomInfo{" +
                "confRoomType=" + confRoomType +
                ", city='" + city + '\'' +
                ", position='" + position + '\'' +
                ", deviceUserId='" + deviceUserId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", idType=" + idType +
                ", confRoomName='" + confRoomName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(confRoomType);
        dest.writeString(city);
        dest.writeString(position);
        dest.writeString(deviceUserId);
        dest.writeString(memberId);
        dest.writeInt(idType);
        dest.writeString(confRoomName);
        dest.writeInt(status);
    }

    /**
     * The Parcelable framework finds this static field by name to rebuild rooms and room arrays.
     */
    public static final Creator<ECConfRoomInfo> CREATOR = new Creator<ECConfRoomInfo>() {
        @Override
        public ECConfRoomInfo createFromParcel(Parcel in) {
            return new ECConfRoomInfo(in);
        }

        @Override
        public ECConfRoomInfo[] newArray(int size) {
            return new ECConfRoomInfo[size];
        }
    };
}
