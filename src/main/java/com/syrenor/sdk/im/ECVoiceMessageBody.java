/*
 * A voice message body that adds a duration, three flags and an offline rule to the file body it
 * extends. These fields go into the parcel after the parent's, in the order duration,
 * burnAfterReading, encrypted, important, rule ordinal. The parcel constructor reads them back the
 * same way.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: ECVoiceMessageBody
 * @Description: 语音消息体
 */
 public class ECVoiceMessageBody extends ECFileMessageBody implements Parcelable {

	/**音频时长*/
	 int duration3;

	 public boolean burnAfterReading;

	 public boolean encrypted;

	 public boolean important;

	 public ECCmdMessageBody.OFFLINE_RULE offlineRule5;

	/**
	 * @param remoteUrl 文件远程路径
	 */
	public ECVoiceMessageBody(String remoteUrl) {
		// The remote URL is assigned to the parent's field after the parent's no-argument
		// constructor runs.
		super();
		this.remoteUrl = remoteUrl;
	}

	@Override
	public String toString() {
		return "ECVoiceMessageBody [duration=" + duration3 + "]";
	}

	protected ECVoiceMessageBody(Parcel in) {
		super(in);
		this.duration3 = in.readInt();
		this.burnAfterReading=in.readByte()!=0;
		this.encrypted=in.readByte()!=0;
		this.important=in.readByte()!=0;
		// -1 stands for a null rule. Otherwise the int indexes OFFLINE_RULE.values(), so the
		// enum's constant order is part of the parcel format.
		int ruleOrdinal=in.readInt();
		this.offlineRule5=ruleOrdinal==-1?null:ECCmdMessageBody.OFFLINE_RULE.values()[ruleOrdinal];
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.duration3);
		dest.writeByte((byte)(this.burnAfterReading?1:0));
		dest.writeByte((byte)(this.encrypted?1:0));
		dest.writeByte((byte)(this.important?1:0));
		dest.writeInt(this.offlineRule5==null?-1:this.offlineRule5.ordinal());
	}

	@Override
	public void setNeedEncrypt(boolean needEncrypt) {
		this.needEncrypt=needEncrypt;
	}

	@Override
	public void setNeedCompress(boolean needCompress) {
		this.needCompress=needCompress;
	}

	/**
	 * An acknowledgement request is kept in important, so it is written as the third flag byte.
	 */
	@Override
	public void setNeedAck(boolean needAck) {
		this.important=needAck;
	}

	@Override
	public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE offlineRule) {
		this.offlineRule5=offlineRule;
	}

	public static final Creator<ECVoiceMessageBody> CREATOR = new Creator<ECVoiceMessageBody>() {
		public ECVoiceMessageBody create(Parcel source) {
			return new ECVoiceMessageBody(source);
		}
		public ECVoiceMessageBody[] createArray(int size) {
			return new ECVoiceMessageBody[size];
		}
		@Override
		public ECVoiceMessageBody createFromParcel(Parcel source) {
			return create(source);
		}
		@Override
		public ECVoiceMessageBody[] newArray(int size) {
			return createArray(size);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
