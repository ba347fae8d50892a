/*
 * Reports a media control action in a conference, after the base conference fields: the action,
 * the account it concerns, and a deprecated media name and status. The action travels by enum name
 * rather than by ordinal. Reordering the ECControlMediaAction constants therefore keeps old
 * parcels readable, while renaming one does not.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;

import com.syrenor.sdk.ECAccountInfo;
import com.syrenor.sdk.ECConferenceEnums;

public class ECConferenceMediaControlNotification extends ECConferenceNotification {

	private int mediaType;
	public ECConferenceEnums.ECControlMediaAction action;
	private ECAccountInfo account;
	@Deprecated
	public String mediaName;
	@Deprecated
	public int mediaStatus;
	
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
	public void setAccount(ECAccountInfo account) {
		this.account = account;
	}
	
	public ECConferenceMediaControlNotification() {}
	
	protected ECConferenceMediaControlNotification(Parcel in) {
		super(in);
		// valueOf throws IllegalArgumentException for a name that is not an ECControlMediaAction
		// constant.
		action = ECConferenceEnums.ECControlMediaAction.valueOf(in.readString());
		account = in.readParcelable(ECAccountInfo.class.getClassLoader());
		mediaName = in.readString();
		mediaStatus = in.readInt();
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A null action is written as ECControlMediaAction_OpenListen, so a notification sent with
		// no action arrives with action set to OpenListen.
		if(action != null) {
			dest.writeString(action.name());
		} else {
			dest.writeString(ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenListen.name());
		}
		dest.writeParcelable(account, flags);
		dest.writeString(mediaName);
		dest.writeInt(mediaStatus);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ECConferenceMediaControlNotification> CREATOR = new Creator<ECConferenceMediaControlNotification>() {
		public ECConferenceMediaControlNotification createFromParcel(Parcel in) {
			return new ECConferenceMediaControlNotification(in);
		}

		public ECConferenceMediaControlNotification[] newArray(int size) {
			return new ECConferenceMediaControlNotification[size];
		}
	};
    
}
