/*
 * Reports the outcome of an invitation after the base conference fields: a conference id, the
 * invitee, and a deprecated result message and code. Both Parcel methods handle these in the order
 * id, invitee, message, code.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;

import com.syrenor.sdk.ECAccountInfo;

public class ECConferenceInviteResultNotification extends ECConferenceNotification {

	/**
	 * Filled by setConferenceId; it is separate from the inherited conferenceId, which this class
	 * never sets.
	 */
	private String conferenceId4;
	private ECAccountInfo invitee;
	@Deprecated
	public String resultMessage;
	/**
	 * These fields are deprecated but still serialized, so both stay part of the parcel layout.
	 */
	@Deprecated
	public int resultCode;
	
	public void setInvitee(ECAccountInfo invitee) {
		this.invitee = invitee;
	}

	public ECConferenceInviteResultNotification() {}
	
	protected ECConferenceInviteResultNotification(Parcel in) {
		super(in);
		conferenceId4 = in.readString();
		// A null invitee round-trips as null through writeParcelable and readParcelable.
		invitee = in.readParcelable(ECAccountInfo.class.getClassLoader());
		resultMessage = in.readString();
		resultCode = in.readInt();
	}
	
	public void setConferenceId(String conferenceId4) {
		this.conferenceId4 = conferenceId4;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(conferenceId4);
		dest.writeParcelable(invitee, flags);
		dest.writeString(resultMessage);
		dest.writeInt(resultCode);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ECConferenceInviteResultNotification> CREATOR = new Creator<ECConferenceInviteResultNotification>() {
		public ECConferenceInviteResultNotification createFromParcel(Parcel in) {
			return new ECConferenceInviteResultNotification(in);
		}

		public ECConferenceInviteResultNotification[] newArray(int size) {
			return new ECConferenceInviteResultNotification[size];
		}
	};
}
