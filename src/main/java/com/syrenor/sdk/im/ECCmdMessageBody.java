/*
 * Command message body that extends the text body with push, notification and sound flags and an
 * offline rule, which starts as OFFLINE_PUSH. Several parent setters are overridden to store into
 * this class's own fields. writeToParcel appends those fields after the parent's data, in the
 * exact order the Parcel constructor reads them back.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 命令消息体
 * 
 * @see ECMessageBody
 */
public class ECCmdMessageBody extends ECTextMessageBody {

	/**
	 * 消息离线规则
	 */
	public enum OFFLINE_RULE {
		OFFLINE_PUSH,
		OFFLINE_NOPUSH,
		OFFLINE_NOPUSH_ERROR_CODE;
	}

	public boolean notifyEnabled;

	public boolean soundEnabled;

	@Deprecated
	public boolean legacyFlag;

	public boolean pushEnabled2;

	/**
	 * 是否需要阅读回执，默认为false
	 */
	@Override
	public void setReadReceiptRequested(boolean readReceiptRequested) {
		// The read-receipt flag is stored in notifyEnabled, which is parceled as the second flag
		// byte.
		this.notifyEnabled = readReceiptRequested;
	}

	/**
	 * 制定消息离线规则
	 */
	public void setOfflineRule2(OFFLINE_RULE rule) {
		this.offlineRule2 = rule;
	}

	@Override
	public OFFLINE_RULE getOfflineRule() {
		return offlineRule2;
	}

	public OFFLINE_RULE offlineRule2;

	/**
	 * 是否需要加密，默认为false
	 */
	@Override
	public void setEncrypted(boolean encrypted) {
		// The encryption flag is stored in soundEnabled.
		this.soundEnabled = encrypted;
	}

	@Override
	public void setPushEnabled(boolean pushEnabled) {
		this.pushEnabled2 = pushEnabled;
	}

	/**
	 * Maps wire codes to rules: 1, 2 and 3 give OFFLINE_PUSH, OFFLINE_NOPUSH and
	 * OFFLINE_NOPUSH_ERROR_CODE, and any other value, such as 0 or 4, falls back to OFFLINE_PUSH.
	 */
	public static OFFLINE_RULE offlineRuleOf(int rule) {
		switch (rule) {
		case 1:
			return OFFLINE_RULE.OFFLINE_PUSH;
		case 2:
			return OFFLINE_RULE.OFFLINE_NOPUSH;
		case 3:
			return OFFLINE_RULE.OFFLINE_NOPUSH_ERROR_CODE;
		default:
			return OFFLINE_RULE.OFFLINE_PUSH;
		}
	}

	public ECCmdMessageBody(String text) {
		super(text);
		offlineRule2 = OFFLINE_RULE.OFFLINE_PUSH;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeByte(this.pushEnabled2 ? (byte) 1 : (byte) 0);
		dest.writeByte(this.notifyEnabled ? (byte) 1 : (byte) 0);
		dest.writeByte(this.soundEnabled ? (byte) 1 : (byte) 0);
		dest.writeByte(this.legacyFlag ? (byte) 1 : (byte) 0);
		// A null rule is written as -1 and read back as null. Other rules travel as their ordinal,
		// so reordering the enum changes the meaning of stored Parcels.
		dest.writeInt(this.offlineRule2 == null ? -1 : this.offlineRule2.ordinal());
	}

	protected ECCmdMessageBody(Parcel in) {
		super(in);
		this.pushEnabled2 = in.readByte() != 0;
		this.notifyEnabled = in.readByte() != 0;
		this.soundEnabled = in.readByte() != 0;
		this.legacyFlag = in.readByte() != 0;
		int tmpOfflineRule = in.readInt();
		this.offlineRule2 = tmpOfflineRule == -1 ? null : OFFLINE_RULE.values()[tmpOfflineRule];
	}

	public static final Parcelable.Creator<ECCmdMessageBody> CREATOR = new Parcelable.Creator<ECCmdMessageBody>() {
		@Override
		public ECCmdMessageBody createFromParcel(Parcel source) {
			return new ECCmdMessageBody(source);
		}

		@Override
		public ECCmdMessageBody[] newArray(int size) {
			return new ECCmdMessageBody[size];
		}
	};
}
