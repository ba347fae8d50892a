/*
 * Reports members being removed from a conference, after the base conference fields: who removed
 * them, a member list, copies of the conference id and name, a kick-out type, a subject and a
 * start time. Every field is public and there are no setters, so callers fill the object directly
 * before it is written to a Parcel.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;

import com.syrenor.sdk.ECAccountInfo;
import com.syrenor.sdk.ECConferenceMemberInfo;

import java.util.List;

public class ECConferenceKickOutNotification extends ECConferenceNotification {

	public ECAccountInfo kickedBy;
	public List<ECConferenceMemberInfo> members;
	/**
	 * These are separate from the inherited conferenceId and conferenceName; both pairs are
	 * written, and neither is copied into the other.
	 */
	public String conferenceId5;
	public String conferenceName4;
	/**
	 * kickOutType travels as a plain int, with no mapping to an enum in this class.
	 */
	public int kickOutType;
	public String conferenceSubject;
	public String startTime;

	public ECConferenceKickOutNotification() {}
	
	/**
	 * Order is base fields, kickedBy, members, conferenceId5, conferenceName4, kickOutType, conferenceSubject, then startTime,
	 * and writeToParcel must keep the same sequence.
	 */
	protected ECConferenceKickOutNotification(Parcel in) {
		super(in);
		kickedBy = in.readParcelable(ECAccountInfo.class.getClassLoader());
		// A null members list is read back as null rather than as an empty list.
		members = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
		conferenceId5 = in.readString();
		conferenceName4 = in.readString();
		kickOutType = in.readInt();
		conferenceSubject = in.readString();
		startTime = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(kickedBy, flags);
		dest.writeTypedList(members);
		dest.writeString(conferenceId5);
		dest.writeString(conferenceName4);
		dest.writeInt(kickOutType);
		dest.writeString(conferenceSubject);
		dest.writeString(startTime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ECConferenceKickOutNotification> CREATOR = new Creator<ECConferenceKickOutNotification>() {
		public ECConferenceKickOutNotification createFromParcel(Parcel in) {
			return new ECConferenceKickOutNotification(in);
		}

		public ECConferenceKickOutNotification[] newArray(int size) {
			return new ECConferenceKickOutNotification[size];
		}
	};
	
}
