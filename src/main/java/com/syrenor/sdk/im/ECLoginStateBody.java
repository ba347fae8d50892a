/*
 * Message body that carries an account and an integer state, set through setters and parceled as a
 * string and then an int; writeToParcel does not call the parent's method, and the Parcel
 * constructor reads the two values back in the same order.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECMessageBody;

public class ECLoginStateBody extends ECMessageBody {
	private String account;
	/**
	 * Stored and parceled as given; no range is checked.
	 */
	private int state;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.account);
		dest.writeInt(this.state);
	}

	public ECLoginStateBody() {
	}

	protected ECLoginStateBody(Parcel in) {
		this.account = in.readString();
		this.state = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ECLoginStateBody> CREATOR = new Parcelable.Creator<ECLoginStateBody>() {
		@Override
		public ECLoginStateBody createFromParcel(Parcel source) {
			return new ECLoginStateBody(source);
		}

		@Override
		public ECLoginStateBody[] newArray(int size) {
			return new ECLoginStateBody[size];
		}
	};
}
