/*
 * Describes a deleted conference after the base conference fields: room info, content type, its
 * own copies of the id and name, a reason code, a delete type and a start time. Enums travel as
 * ordinals, with -1 standing for null. The Parcel constructor and writeToParcel must keep the same
 * field order, and both ends must share the same enum constant order.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;

import com.syrenor.sdk.ECConfRoomInfo;
import com.syrenor.sdk.ECConferenceEnums;

public class ECConferenceDeleteNotification extends ECConferenceNotification {

	private ECConfRoomInfo roomInfo;
	/**
	 * Instances built with the no-arg constructor start with the common content type. The Parcel
	 * constructor overwrites it, so a null written by the sender stays null.
	 */
	private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
	/**
	 * setConferenceId and setConferenceName fill these two fields, not the inherited conferenceId
	 * and conferenceName; each pair is serialized on its own.
	 */
	private String conferenceId2;
	private String conferenceName2;
	private int reasonCode;
	private ECConferenceEnums.ECConferenceDeleteNotificationType deleteType;
	private String startTime;
	

	public void setContentType(ECConferenceEnums.ECConferenceContentType contentType) {
		this.contentType = contentType;
	}
	
	public ECConfRoomInfo getRoomInfo() {
		return roomInfo;
	}
	
	public void setRoomInfo(ECConfRoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}
	
	public void setConferenceId(String session) {
		this.conferenceId2 = session;
	}

	public void setConferenceName(String name) {
		this.conferenceName2 = name;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setReasonCode(int reasonCode) {
		this.reasonCode = reasonCode;
	}
	
	public void setDeleteType(ECConferenceEnums.ECConferenceDeleteNotificationType deleteType) {
		this.deleteType = deleteType;
	}
	
	public ECConferenceDeleteNotification() {}
	
	protected ECConferenceDeleteNotification(Parcel in) {
		super(in);
		roomInfo = in.readParcelable(ECConfRoomInfo.class.getClassLoader());
		int tmpContentType = in.readInt();
		// An ordinal of -1 decodes to null. Any other value indexes values(), so a number outside
		// the enum's range throws ArrayIndexOutOfBoundsException.
		contentType = tmpContentType == -1 ? null : ECConferenceEnums.ECConferenceContentType.values()[tmpContentType];
		conferenceId2 = in.readString();
		conferenceName2 = in.readString();
		reasonCode = in.readInt();
		int tmpDeleteType = in.readInt();
		deleteType = tmpDeleteType == -1 ? null : ECConferenceEnums.ECConferenceDeleteNotificationType.values()[tmpDeleteType];
		startTime = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(roomInfo, flags);
		// A null contentType is written as -1, otherwise its ordinal is written. For example, a
		// null deleteType below also becomes -1 and is decoded back to null.
		dest.writeInt(contentType == null ? -1 : contentType.ordinal());
		dest.writeString(conferenceId2);
		dest.writeString(conferenceName2);
		dest.writeInt(reasonCode);
		dest.writeInt(deleteType == null ? -1 : deleteType.ordinal());
		dest.writeString(startTime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ECConferenceDeleteNotification> CREATOR = new Creator<ECConferenceDeleteNotification>() {
		public ECConferenceDeleteNotification createFromParcel(Parcel in) {
			return new ECConferenceDeleteNotification(in);
		}

		public ECConferenceDeleteNotification[] newArray(int size) {
			return new ECConferenceDeleteNotification[size];
		}
	};
    
}
