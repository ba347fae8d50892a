/*
 * Delete notification that passes the DELETE type and the message ID to the notify parent and
 * keeps its own copy of the ID, which it appends after the parent's Parcel data.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息删除通知
 */
public class ECMessageDeleteNotify extends ECMessageNotify implements Parcelable {

	private String messageId;
	private String senderId;

	public ECMessageDeleteNotify(String messageId) {
		super(ECMessageNotify.NotifyType.DELETE, messageId);
		this.messageId = messageId;
	}

	@Override
	public void setMessageId(String messageId) {
		// Updates both the parent's ID and the local copy, whereas setMessageId2 changes only the
		// local copy that getMessageId returns.
		super.setMessageId(messageId);
		this.messageId = messageId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// senderId is not written, so a copy read from a Parcel has senderId null.
		dest.writeString(this.messageId);
	}

	protected ECMessageDeleteNotify(Parcel in) {
		super(in);
		this.messageId = in.readString();
	}

	public static final Parcelable.Creator<ECMessageDeleteNotify> CREATOR = new Parcelable.Creator<ECMessageDeleteNotify>() {
		@Override
		public ECMessageDeleteNotify createFromParcel(Parcel source) {
			return new ECMessageDeleteNotify(source);
		}

		@Override
		public ECMessageDeleteNotify[] newArray(int size) {
			return new ECMessageDeleteNotify[size];
		}
	};

	public String getMessageId() {
		return messageId;
	}

	/**
	 * @param messageId
	 */
	public void setMessageId2(String messageId) {
		this.messageId = messageId;
	}
}
