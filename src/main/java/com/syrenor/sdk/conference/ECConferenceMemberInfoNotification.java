/*
 * Carries a member list and a media action for a conference member update, after the base
 * conference fields. In both the Parcel constructor and writeToParcel, the list comes first and
 * the action second, sent by enum name.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;

import com.syrenor.sdk.ECConferenceEnums;
import com.syrenor.sdk.ECConferenceMemberInfo;

import java.util.List;

public class ECConferenceMemberInfoNotification extends ECConferenceNotification {

	public List<ECConferenceMemberInfo> members;
	public ECConferenceEnums.ECControlMediaAction action;

	public ECConferenceMemberInfoNotification() {}

	protected ECConferenceMemberInfoNotification(Parcel in) {
		super(in);
		// A null list round-trips as null, so getMembers can return null on the receiving side.
		members = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
		action = ECConferenceEnums.ECControlMediaAction.valueOf(in.readString());
	}

	public List<ECConferenceMemberInfo> getMembers() {
		return members;
	}
	
	public void setMembers(List<ECConferenceMemberInfo> members) {
		this.members = members;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(members);
		// Null is replaced by ECControlMediaAction_OpenListen, so the reader's valueOf always
		// receives a constant name, and a null action is read back as OpenListen.
		if(action != null) {
			dest.writeString(action.name());
		} else {
			dest.writeString(ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenListen.name());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ECConferenceMemberInfoNotification> CREATOR = new Creator<ECConferenceMemberInfoNotification>() {
		public ECConferenceMemberInfoNotification createFromParcel(Parcel in) {
			return new ECConferenceMemberInfoNotification(in);
		}

		public ECConferenceMemberInfoNotification[] newArray(int size) {
			return new ECConferenceMemberInfoNotification[size];
		}
	};
	

}
