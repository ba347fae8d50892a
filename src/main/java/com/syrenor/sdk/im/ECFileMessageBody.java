/*
 * File message body that holds local and remote paths, an extension, a size, a duration, download
 * state and send options such as encryption, compression, acknowledgement and offline rule.
 * writeToParcel and the Parcel constructor move these fields in one fixed order. The image and
 * location subclasses in this package call both first and then append their own fields, so this
 * order is the prefix their Parcels depend on.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECMessageBody;

/**
 * 文件消息体
 */
public class ECFileMessageBody extends ECMessageBody {

	/**
	 * 文件全路径
	 */
	String fileName;

	/**
	 * 本地文件全路径
	 */
	String localUrl;
	/**
	 * 远程存储路径
	 */
	String remoteUrl;
	/**
	 * 文件扩展名称
	 */
	String fileExt;
	/**
	 * 文件长度
	 */
	long length;
	/**
	 * 文件是否已经下载
	 */
	boolean downloaded;

	/**
	 * 是否自动下载文件
	 */
	boolean autoDownload;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	long duration;

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public void setLength(long length) {
		this.length = length;
	}

	/**
	 * 是否需要加密文件，默认为false
	 * 
	 * @param needEncrypt
	 */
	public void setNeedEncrypt(boolean needEncrypt) {
		this.needEncrypt = needEncrypt;
	}

	/**
	 * 是否压缩，默认为false
	 * 
	 * @param needCompress
	 */
	public void setNeedCompress(boolean needCompress) {
		this.needCompress = needCompress;
	}

	/**
	 * 是否需要回执，默认为false。
	 * 
	 * @param needAck
	 */
	public void setNeedAck(boolean needAck) {
		this.needAck = needAck;
	}

	/**
	 * 制定消息离线规则
	 */
	public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE rule) {
		this.offlineRule = rule;
	}

	/**
	 * These four public fields are what writeToParcel sends after duration; ECImageMessageBody
	 * overrides their setters, so those calls leave these fields unchanged there.
	 */
	public ECCmdMessageBody.OFFLINE_RULE offlineRule;
	public boolean needEncrypt;
	public boolean needCompress;
	public boolean needAck;

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public boolean isAutoDownload() {
		return autoDownload;
	}

	public void setAutoDownload(boolean autoDownload) {
		this.autoDownload = autoDownload;
	}

	/**
	 * A new body downloads automatically unless setAutoDownload(false) is called; the Parcel
	 * constructor takes the stored value instead.
	 */
	public ECFileMessageBody() {
		this.autoDownload = true;
	}

	/**
	 * Reports only the path, extension, length and downloaded fields; duration and the send
	 * options are left out.
	 */
	@Override
	public String toString() {
		return "ECFileMessageBody [fileName=" + fileName + ", localUrl=" + localUrl + ", remoteUrl=" + remoteUrl
				+ ", fileExt=" + fileExt + ", length=" + length + ", downloaded=" + downloaded + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.fileName);
		dest.writeString(this.localUrl);
		dest.writeString(this.remoteUrl);
		dest.writeString(this.fileExt);
		dest.writeLong(this.length);
		dest.writeByte((byte) (this.downloaded ? 1 : 0));
		dest.writeByte((byte) (this.autoDownload ? 1 : 0));
		dest.writeLong(this.duration);
		dest.writeByte(this.needEncrypt ? (byte) 1 : (byte) 0);
		dest.writeByte(this.needCompress ? (byte) 1 : (byte) 0);
		dest.writeByte(this.needAck ? (byte) 1 : (byte) 0);
		// A null offline rule is written as -1 and restored as null. Any other rule is written as
		// its ordinal in ECCmdMessageBody.OFFLINE_RULE, so on read an ordinal past the last
		// constant throws.
		dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; moving one read shifts every
	 * later field, for example reading duration before length would swap the two longs.
	 */
	protected ECFileMessageBody(Parcel in) {
		this.fileName = in.readString();
		this.localUrl = in.readString();
		this.remoteUrl = in.readString();
		this.fileExt = in.readString();
		this.length = in.readLong();
		this.downloaded = in.readByte() != 0;
		this.autoDownload = in.readByte() != 0;
		this.duration = in.readLong();
		this.needEncrypt = in.readByte() != 0;
		this.needCompress = in.readByte() != 0;
		this.needAck = in.readByte() != 0;
		int tmpOfflineRule = in.readInt();
		this.offlineRule = tmpOfflineRule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOfflineRule];
	}

	public static final Parcelable.Creator<ECFileMessageBody> CREATOR = new Parcelable.Creator<ECFileMessageBody>() {
		@Override
		public ECFileMessageBody createFromParcel(Parcel source) {
			return new ECFileMessageBody(source);
		}

		@Override
		public ECFileMessageBody[] newArray(int size) {
			return new ECFileMessageBody[size];
		}
	};
}
