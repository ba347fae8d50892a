/*
 * Reports a change to a person in a conference, after the base conference fields: a state code, a
 * list of profiles, a name and an id. All four fields are private, with setters and no getters in
 * this class.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;

import com.syrenor.sdk.ECConferenceProfile;

import java.util.List;

public class ECConferencePersonInfoChangeNotification extends ECConferenceNotification {

	/**
	 * A plain int code with no enum mapping, written and read with writeInt and readInt.
	 */
	private int personState;
	private List<ECConferenceProfile> profiles;
	private String personName;
	private String personId;
	
	public ECConferencePersonInfoChangeNotification() {
	}
	
	public void setPersonState(int state) {
		this.personState = state;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public void setProfiles(List<ECConferenceProfile> profiles) {
		this.profiles = profiles;
	}
	
	/**
	 * Calls super(in) first, so the base fields are read before personState.
	 */
	protected ECConferencePersonInfoChangeNotification(Parcel in) {
		super(in);
		this.personState = in.readInt();
		// Profiles are rebuilt with ECConferenceProfile.CREATOR. A null list is read back as null,
		// and an empty list as an empty ArrayList.
		profiles = in.createTypedArrayList(ECConferenceProfile.CREATOR);
		this.personName = in.readString();
		this.personId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the constructor above: base fields, personState, profiles,
		// personName, then personId.
		super.writeToParcel(dest, flags);
		dest.writeInt(personState);
		dest.writeTypedList(profiles);
		dest.writeString(personName);
		dest.writeString(personId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ECConferencePersonInfoChangeNotification> CREATOR = new Creator<ECConferencePersonInfoChangeNotification>() {
		public ECConferencePersonInfoChangeNotification createFromParcel(Parcel in) {
			return new ECConferencePersonInfoChangeNotification(in);
		}

		public ECConferencePersonInfoChangeNotification[] newArray(int size) {
			return new ECConferencePersonInfoChangeNotification[size];
		}
	};
    
}
