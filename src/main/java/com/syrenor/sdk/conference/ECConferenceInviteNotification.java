/*
 * Describes an invitation to a conference, on top of the base fields: room info, inviter, invitee,
 * content type, conference details, password, duration, timestamp, invite status and start time.
 * The Parcel constructor and writeToParcel handle the same fields in the same order after the base
 * fields. The content type is sent as an ordinal, with -1 for null. Room info, inviter, invitee
 * and content type are private with setters; the rest are public.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;

import com.syrenor.sdk.ECAccountInfo;
import com.syrenor.sdk.ECConfRoomInfo;
import com.syrenor.sdk.ECConferenceEnums;

public class ECConferenceInviteNotification extends ECConferenceNotification {

	private ECConfRoomInfo roomInfo; 
	private ECAccountInfo inviter; 
	/**
	 * This is the default for instances built with the no-arg constructor. The Parcel constructor
	 * replaces it with the decoded value, including null.
	 */
	private ECConferenceEnums.ECConferenceContentType contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
	private ECAccountInfo invitee;
	/**
	 * These are separate from the inherited conferenceId and conferenceName; each pair is
	 * serialized on its own, and neither is copied into the other.
	 */
	public String conferenceId3;
	public String conferenceName3;
	public String inviterName; 
	public String inviteText; 
	public int memberCount; 
	public int confMode;
	/**
	 * The deprecated fields are still written and read, so they keep their slots in the parcel
	 * layout. Dropping one means changing both the constructor and writeToParcel at the same
	 * position.
	 */
	@Deprecated
	public String conferenceTitle;
	@Deprecated
	public String conferenceSubject;
	@Deprecated
	public String conferenceNote;
	@Deprecated
	public int conferenceType;
	public String password;
	public int duration; 
	public long timestamp; 
	public int inviteStatus; 
	public String startTime;
	
	public ECConfRoomInfo getRoomInfo() {
		return roomInfo;
	}
	
	public void setRoomInfo(ECConfRoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}
	
	public ECConferenceInviteNotification() {}
	
	public void setInvitee(ECAccountInfo invitee) {
		this.invitee = invitee;
	}
	
	protected ECConferenceInviteNotification(Parcel in) {
		super(in);
		roomInfo = in.readParcelable(ECConfRoomInfo.class.getClassLoader());
		inviter = in.readParcelable(ECAccountInfo.class.getClassLoader());
		int tmpContentType = in.readInt();
		// -1 decodes to null, and other values index ECConferenceContentType.values(), so sender
		// and receiver need the same constant order.
		contentType = tmpContentType == -1 ? null : ECConferenceEnums.ECConferenceContentType.values()[tmpContentType];
		invitee = in.readParcelable(ECAccountInfo.class.getClassLoader());
		conferenceId3 = in.readString();
		conferenceName3 = in.readString();
		inviterName = in.readString();
		inviteText = in.readString();
		memberCount = in.readInt();
		confMode = in.readInt();
		conferenceTitle = in.readString();
		conferenceSubject = in.readString();
		conferenceNote = in.readString();
		conferenceType = in.readInt();
		password = in.readString();
		duration = in.readInt();
		// timestamp is the only long in the layout and uses readLong to match writeLong; reading
		// it with a different width would shift every later field.
		timestamp = in.readLong();
		inviteStatus = in.readInt();
		startTime = in.readString();
	}

	public void setContentType(ECConferenceEnums.ECConferenceContentType contentType) {
		this.contentType = contentType;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setInviter(ECAccountInfo inviter) {
		this.inviter = inviter;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(roomInfo, flags);
		dest.writeParcelable(inviter, flags);
		dest.writeInt(contentType == null ? -1 : contentType.ordinal());
		dest.writeParcelable(invitee, flags);
		dest.writeString(conferenceId3);
		dest.writeString(conferenceName3);
		dest.writeString(inviterName);
		dest.writeString(inviteText);
		dest.writeInt(memberCount);
		dest.writeInt(confMode);
		dest.writeString(conferenceTitle);
		dest.writeString(conferenceSubject);
		dest.writeString(conferenceNote);
		dest.writeInt(conferenceType);
		dest.writeString(password);
		dest.writeInt(duration);
		dest.writeLong(timestamp);
		dest.writeInt(inviteStatus);
		dest.writeString(startTime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ECConferenceInviteNotification> CREATOR = new Creator<ECConferenceInviteNotification>() {
		public ECConferenceInviteNotification createFromParcel(Parcel in) {
			return new ECConferenceInviteNotification(in);
		}

		public ECConferenceInviteNotification[] newArray(int size) {
			return new ECConferenceInviteNotification[size];
		}
	};
}
