/*
 * Call message body that holds text content and a voice or video type, and writes both to an
 * Android Parcel and restores them from it as two strings.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECMessageBody;

/**
 * 通话消息体
 * 
 * @see ECMessageBody
 */
public class ECCallMessageBody extends ECMessageBody implements Parcelable {

	public enum CallType {
		VOICE, VIDEO
	}

	private String content;

	private CallType callType;

	public ECCallMessageBody(String content) {
		super();
		this.content = content;
	}

	/**
	 * 设置通话消息体类型，语音或视频
	 * 
	 * @param callType
	 */
	public void setCallType(CallType callType) {
		this.callType = callType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected ECCallMessageBody(Parcel in) {
		content = in.readString();
		// valueOf needs a constant name, and writeToParcel never writes null, so this reads back
		// whatever was stored; an unknown name throws IllegalArgumentException.
		callType = CallType.valueOf(in.readString());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.content);
		// A null type is written as VOICE, so a body with no type set comes back from a Parcel as
		// VOICE.
		if (this.callType == null) {
			dest.writeString(CallType.VOICE.name());
		} else {
			dest.writeString(this.callType.name());
		}
	}

	public static final Parcelable.Creator<ECCallMessageBody> CREATOR = new Parcelable.Creator<ECCallMessageBody>() {
		@Override
		public ECCallMessageBody createFromParcel(Parcel source) {
			return new ECCallMessageBody(source);
		}

		@Override
		public ECCallMessageBody[] newArray(int size) {
			return new ECCallMessageBody[size];
		}
	};
}
