/*
 * Reports someone joining a conference, with the joiner, the host and a member list, after the
 * base conference fields. The Parcel constructor and writeToParcel share the order joiner, host,
 * members. joiner and host are public as well as settable, while members goes through getMembers
 * and setMembers.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;

import com.syrenor.sdk.ECAccountInfo;
import com.syrenor.sdk.ECConferenceMemberInfo;

import java.util.List;

public class ECConferenceJoinNotification extends ECConferenceNotification {

	public ECAccountInfo joiner;
	public ECAccountInfo host;
	private List<ECConferenceMemberInfo> members;
	
	public ECConferenceJoinNotification() {}

	protected ECConferenceJoinNotification(Parcel in) {
		super(in);
		// Both accounts use ECAccountInfo's class loader so readParcelable can resolve the class
		// that was recorded when they were written.
		joiner = in.readParcelable(ECAccountInfo.class.getClassLoader());
		host = in.readParcelable(ECAccountInfo.class.getClassLoader());
		// Each element is rebuilt with ECConferenceMemberInfo.CREATOR. A null list stays null, so
		// callers of getMembers must handle null.
		members = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
	}

	public void setJoiner(ECAccountInfo joiner) {
		this.joiner = joiner;
	}
	
	public List<ECConferenceMemberInfo> getMembers() {
		return members;
	}
	
	public void setMembers(List<ECConferenceMemberInfo> members) {
		this.members = members;
	}
	
	public void setHost(ECAccountInfo host) {
		this.host = host;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(joiner, flags);
		dest.writeParcelable(host, flags);
		dest.writeTypedList(members);
	}	

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ECConferenceJoinNotification> CREATOR = new Creator<ECConferenceJoinNotification>() {
		public ECConferenceJoinNotification createFromParcel(Parcel in) {
			return new ECConferenceJoinNotification(in);
		}

		public ECConferenceJoinNotification[] newArray(int size) {
			return new ECConferenceJoinNotification[size];
		}
	};

}
