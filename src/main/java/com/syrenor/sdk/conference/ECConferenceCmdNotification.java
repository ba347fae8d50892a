/*
 * Carries an account and a command string for a conference command, after the base conference
 * fields. Both Parcel methods use the same order: base fields, account, then command. The Parcel
 * constructor and writeToParcel must therefore change together.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;

import com.syrenor.sdk.ECAccountInfo;

public class ECConferenceCmdNotification extends ECConferenceNotification {
	
	private ECAccountInfo account;
	private String command;
	
	public void setAccount(ECAccountInfo account) {
		this.account = account;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	
	protected ECConferenceCmdNotification(Parcel in) {
		super(in);
		// readParcelable needs ECAccountInfo's class loader to resolve the class that
		// writeParcelable recorded; a null account written there is read back as null.
		account = in.readParcelable(ECAccountInfo.class.getClassLoader());
		command = in.readString();
	}

	public ECConferenceCmdNotification() {}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(account, flags);
		dest.writeString(command);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ECConferenceCmdNotification> CREATOR = new Creator<ECConferenceCmdNotification>() {
		public ECConferenceCmdNotification createFromParcel(Parcel in) {
			return new ECConferenceCmdNotification(in);
		}

		public ECConferenceCmdNotification[] newArray(int size) {
			return new ECConferenceCmdNotification[size];
		}
	};
	
}
