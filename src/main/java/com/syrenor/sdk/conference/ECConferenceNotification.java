/*
 * Base Parcelable for conference notifications, holding the conference id, name and send time.
 * Each subclass reads these three strings first through super(in) and writes them first through
 * super.writeToParcel, then adds its own fields.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

public class ECConferenceNotification implements Parcelable{

	public String conferenceId;
	public String conferenceName;
	/** When the server sent the notification. */
	public String sendTime;
	
	public ECConferenceNotification() {}

	protected ECConferenceNotification(Parcel in) {
		conferenceId = in.readString();
		conferenceName = in.readString();
		sendTime = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(conferenceId);
		dest.writeString(conferenceName);
		dest.writeString(sendTime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
