/*
 * Parcelable carrying updated basic conference information: room, content type, operator, title,
 * notice, start and end times, maximum members, host name and id, and current member count. Fields
 * are filled through setters or, for the public ones, directly; operator and notice have no
 * setter. writeToParcel appends them after the base notification fields. The Parcel constructor,
 * reached through CREATOR, reads them in the same order.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECAccountInfo;
import com.syrenor.sdk.ECConfRoomInfo;
import com.syrenor.sdk.ECConferenceEnums;

/**
 * 基本会议信息，包括主题、时间、限制人数等信息
 */
public class ECConferenceUpdateNotification extends ECConferenceNotification {
    
    //会议属性
    private ECConfRoomInfo roomInfo;
    /**
     * 服务器会议类型
     */
    private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;

    /**
     * 操作者信息
     */
    public ECAccountInfo operator;

    /**
     * 会议主题
     */
    public String title;
    /**
     * 会议公告
     */
    public String notice;
    /**
     * 会议开始时间
     */
    private String startTime;
    /**
     * 会议结束时间
     */
    private String endTime;
    /**
     * 最大与会成员数
     */
    public int maxMembers;
    /**
     * 说话人昵称
     */
    public String hostName;
    /**
     * 说话人ID
     */
    public String hostId;
    /**
     * 当前在线人数
     */
    public int memberCount;
    
    
    public ECConferenceUpdateNotification() {
    }

    /**
     * 设置会议属性
     *
     * @param roomInfo 会议属性
     */
    public void setRoomInfo(ECConfRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
    
    /**
     * 服务器会议类型
     *
     * @param type 服务器会议类型
     */
    public void setContentType(ECConferenceEnums.ECConferenceContentType type) {
        this.contentType = type;
    }

    /**
     * 会议主题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * 会议开始时间
     *
     * @param time
     */
    public void setStartTime(String time) {
        this.startTime = time;
    }
    
    /**
     * 会议结束时间
     *
     * @param time
     */
    public void setEndTime(String time) {
        this.endTime = time;
    }

    /**
     * 最多与会人数
     *
     * @param num
     */
    public void setMaxMembers(int num) {
        // Stored without validation; zero or negative values are written to the parcel unchanged.
        this.maxMembers = num;
    }

    /**
     * 设置当前在线人数
     *
     * @param num
     */
    public void setMemberCount(int num) {
        this.memberCount = num;
    }

    /**
     * 设置说话人ID
     *
     * @param id
     */
    public void setHostId(String id) {
        this.hostId = id;
    }

    /**
     * 说话人昵称
     *
     * @param name
     */
    public void setHostName(String name) {
        this.hostName = name;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.roomInfo, flags);
        // Written as the ordinal, or -1 for null; the reader indexes values() with it, so the
        // order of the enum's constants is part of the parcel format.
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        // operator may be null; writeParcelable then writes a null marker, and readParcelable
        // returns null on the other side.
        dest.writeParcelable(this.operator, flags);
        dest.writeString(this.title);
        dest.writeString(this.notice);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.maxMembers);
        dest.writeString(this.hostName);
        dest.writeString(this.hostId);
        dest.writeInt(this.memberCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror writeToParcel field for field. Swapping two adjacent strings such as title and
     * notice would not fail; it would silently exchange their values.
     */
    protected ECConferenceUpdateNotification(Parcel in) {
        super(in);
        this.roomInfo = in.readParcelable(ECConfRoomInfo.class.getClassLoader());
        int tmpServerCallType = in.readInt();
        // A -1 here yields a null contentType, replacing the common-type default the field starts
        // with.
        this.contentType = tmpServerCallType == -1 ? null : ECConferenceEnums.ECConferenceContentType.values()[tmpServerCallType];
        this.operator = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.title = in.readString();
        this.notice = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        // The integers are copied as they are, so an unset maxMembers or memberCount is 0 on both
        // sides.
        this.maxMembers = in.readInt();
        this.hostName = in.readString();
        this.hostId = in.readString();
        this.memberCount = in.readInt();
    }

    public static final Parcelable.Creator<ECConferenceUpdateNotification> CREATOR = new Parcelable.Creator<ECConferenceUpdateNotification>() {
        @Override
        public ECConferenceUpdateNotification createFromParcel(Parcel source) {
            return new ECConferenceUpdateNotification(source);
        }

        @Override
        public ECConferenceUpdateNotification[] newArray(int size) {
            return new ECConferenceUpdateNotification[size];
        }
    };
}
