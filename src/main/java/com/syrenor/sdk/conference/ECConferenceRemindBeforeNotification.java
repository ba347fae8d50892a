/*
 * Parcelable reminder sent ahead of a conference, holding the room, content type, subject, start
 * and end times, reminder interval, remark, organizer and three deprecated extra fields. Setters
 * fill the private fields, and the deprecated extras are assigned directly. writeToParcel flattens
 * all eleven values after the base notification fields. The Parcel constructor, reached through
 * CREATOR, reads them in the identical order, so the two lists must always be changed together.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECAccountInfo;
import com.syrenor.sdk.ECConfRoomInfo;
import com.syrenor.sdk.ECConferenceEnums;

/**
 * 会议开始提醒
 */
public class ECConferenceRemindBeforeNotification  extends ECConferenceNotification{
    private ECConfRoomInfo roomInfo;

    /**
     * Starts as the common type, but a parcel carrying -1 leaves it null after reading, so readers
     * must handle null.
     */
    private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;

    /**
     * 会议主题
     */
    private String subject;
    /**
     * 会议开始时间
     */
    private String startTime;
    /**
     * 会议结束时间
     */
    private String endTime;
    /**
     * 提醒间隔
     */
    private int remindMinutes;
    /**
     * 会议备注
     */
    private String remark;

    /**
     * 附加数据信息
     */
    @Deprecated
    public String extraInfo;

    /**
     * The deprecated extras are still written and read, so removing them from one side would shift
     * every later value in the parcel.
     */
    @Deprecated
    public int extraCount;

    @Deprecated
    public String extraText;

    private ECAccountInfo organizer;

    public ECConferenceRemindBeforeNotification() {
    }

    /**
     * 房间信息
     * @param roomInfo
     */
    public void setRoomInfo(ECConfRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
    
    /**
     * 服务器会议类型
     * @param type
     */
    public void setContentType(ECConferenceEnums.ECConferenceContentType type) {
        this.contentType = type;
    }

    /**
     * 会议主题
     * @param subject
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }
    
    /**
     * 提醒时间
     * @param rm
     */
    public void setRemindMinutes(int rm) {
        // Stored as given with no range check; zero or negative values reach the parcel unchanged.
        this.remindMinutes = rm;
    }
    
    /**
     * 会议开始时间
     * @param time
     */
    public void setStartTime(String time) {
        this.startTime = time;
    }
    
    /**
     * 会议结束时间
     * @param time
     */
    public void setEndTime(String time) {
        this.endTime = time;
    }

    /**
     * 备注信息
     * @param remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    /**
     * 会议组织者
     * @param organizer
     */
    public void setOrganizer(ECAccountInfo organizer) {
        this.organizer = organizer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.roomInfo, flags);
        // Stored as its ordinal with -1 for null, so reordering or inserting enum constants
        // changes which type an already written parcel decodes to.
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        dest.writeString(this.subject);
        // remindMinutes sits between subject and startTime rather than in declaration order; the
        // constructor follows this same order.
        dest.writeInt(this.remindMinutes);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.remark);
        dest.writeString(this.extraInfo);
        dest.writeInt(this.extraCount);
        dest.writeString(this.extraText);
        dest.writeParcelable(this.organizer, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ECConferenceRemindBeforeNotification(Parcel in) {
        super(in);
        this.roomInfo = in.readParcelable(ECConfRoomInfo.class.getClassLoader());
        int tmpContentType = in.readInt();
        // An ordinal outside values(), for example one written by a build with more constants,
        // throws ArrayIndexOutOfBoundsException here.
        this.contentType = tmpContentType == -1 ? null : ECConferenceEnums.ECConferenceContentType.values()[tmpContentType];
        this.subject = in.readString();
        this.remindMinutes = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.remark = in.readString();
        this.extraInfo = in.readString();
        this.extraCount = in.readInt();
        this.extraText = in.readString();
        this.organizer = in.readParcelable(ECAccountInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ECConferenceRemindBeforeNotification> CREATOR = new Parcelable.Creator<ECConferenceRemindBeforeNotification>() {
        @Override
        public ECConferenceRemindBeforeNotification createFromParcel(Parcel source) {
            return new ECConferenceRemindBeforeNotification(source);
        }

        @Override
        public ECConferenceRemindBeforeNotification[] newArray(int size) {
            return new ECConferenceRemindBeforeNotification[size];
        }
    };
}
