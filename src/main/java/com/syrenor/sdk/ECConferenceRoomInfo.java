/*
 * Describes one conference room by name, type, capacity and status and makes it Parcelable. Only
 * name, capacity and status are written and read, in that order. roomType can be set, but it reads
 * back as 0 after unparcelling.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECConferenceRoomInfo implements Parcelable{


    public String roomName;
    private int roomType;
    // 房间容量
    public int roomCapacity;

    private int roomStatus;
    /**
     * createFromParcel and newArray forward to parseRoomInfo and newRoomInfoArray, which call the
     * Parcel constructor or allocate an array of nulls.
     */
    public static final Parcelable.Creator<ECConferenceRoomInfo> CREATOR = new Parcelable.Creator<ECConferenceRoomInfo>() {
        @Override
        public ECConferenceRoomInfo createFromParcel(Parcel source) {
            return parseRoomInfo(source);
        }

        @Override
        public ECConferenceRoomInfo[] newArray(int size) {
            return newRoomInfoArray(size);
        }


        /**
         * 解析房间
         * @param source
         * @return
         */
        public ECConferenceRoomInfo parseRoomInfo(Parcel source){
            return new ECConferenceRoomInfo(source);
        }

        /**
         * 新建房间信息
         * @param size
         * @return
         */
        public ECConferenceRoomInfo[] newRoomInfoArray(int size){
            return new ECConferenceRoomInfo[size];
        }
    };

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setRoomCapacity(int roomCapacity) {
        this.roomCapacity = roomCapacity;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public ECConferenceRoomInfo(){

    }

    /**
     * Reads name, capacity and status, matching writeToParcel. A field added on one side must be
     * added on the other at the same position.
     */
    protected ECConferenceRoomInfo(Parcel in) {
        this.roomName = in.readString();
        this.roomCapacity = in.readInt();
        this.roomStatus = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomName);
        dest.writeInt(this.roomCapacity);
        dest.writeInt(this.roomStatus);
    }
}
