/*
 * Carries a list of conference members for a cancelled invitation, on top of the base conference
 * fields. The Parcel constructor and writeToParcel handle the base fields first through super and
 * then the member list, and CREATOR rebuilds instances from a Parcel.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;

import com.syrenor.sdk.ECConferenceMemberInfo;

import java.util.List;

public class ECConferenceCancelInviteNotification extends ECConferenceNotification {

	private List<ECConferenceMemberInfo> members;
	
	public ECConferenceCancelInviteNotification() {
	}

	public void setMembers(List<ECConferenceMemberInfo> members) {
		this.members = members;
	}
	
	protected ECConferenceCancelInviteNotification(Parcel in) {
		super(in);
		// createTypedArrayList rebuilds each element with ECConferenceMemberInfo.CREATOR; a list
		// written as null comes back as null, not as an empty list.
		members = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(members);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ECConferenceCancelInviteNotification> CREATOR = new Creator<ECConferenceCancelInviteNotification>() {
		public ECConferenceCancelInviteNotification createFromParcel(Parcel in) {
			return new ECConferenceCancelInviteNotification(in);
		}

		public ECConferenceCancelInviteNotification[] newArray(int size) {
			return new ECConferenceCancelInviteNotification[size];
		}
	};
}
