/*
 * Image message body that adds width, height, a thumbnail URL and deprecated legacy fields to the
 * file body. Its encrypt, compress, acknowledgement and offline-rule setters store into
 * needEncrypt2, needCompress2, needAck2 and offlineRule3 instead of the inherited fields, and both
 * sets are parceled. writeToParcel writes the file body's data first and then this class's fields,
 * and the Parcel constructor reads them in the same order.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定义图片消息消息体
 * 
 * @see ECFileMessageBody
 */
public class ECImageMessageBody extends ECFileMessageBody {

	/**
	 * 图片的高度
	 */
	int height;
	/**
	 * 图片的宽度
	 */
	int width;
	/**
	 * 缩略图远程路径
	 */
	String thumbnailFileUrl;

	/**
	 * 是否加密图片，默认为false
	 *
	 * @param encrypt
	 */
	@Override
	public void setNeedEncrypt(boolean encrypt) {
		// Only needEncrypt2 changes; the inherited needEncrypt keeps its value and is still
		// written in the parent's part of the Parcel.
		this.needEncrypt2 = encrypt;
	}

	/**
	 * 是否压缩图片，默认为false
	 * 
	 * @param needCompress
	 * 
	 * @see #setWidth(int)
	 * @see #setHeight(int)
	 */
	@Override
	public void setNeedCompress(boolean needCompress) {
		this.needCompress2 = needCompress;
	}

	/**
	 * 是否需要回执，默认为false。
	 * 
	 * @param needAck
	 */
	@Override
	public void setNeedAck(boolean needAck) {
		this.needAck2 = needAck;
	}

	@Override
	public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE rule) {
		// The inherited offlineRule field keeps its value.
		this.offlineRule3 = rule;
	}

	@Deprecated
	boolean legacyFlag;

	public boolean needEncrypt2;
	public boolean needCompress2;
	public boolean needAck2;

	public ECCmdMessageBody.OFFLINE_RULE offlineRule3;

	@Deprecated
	String legacyUrl;

	public String getThumbnailFileUrl() {
		return thumbnailFileUrl;
	}

	public void setThumbnailFileUrl(String thumbnailFileUrl) {
		this.thumbnailFileUrl = thumbnailFileUrl;
	}

	@Deprecated
	public boolean isLegacyFlag() {
		return legacyFlag;
	}

	/**
	 * @param legacyFlag
	 */
	@Deprecated
	public void setLegacyFlag(boolean legacyFlag) {
		this.legacyFlag = legacyFlag;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Deprecated
	public String getLegacyUrl() {
		return legacyUrl;
	}

	/**
	 * @param legacyUrl
	 */
	@Deprecated
	public void setLegacyUrl(String legacyUrl) {
		this.legacyUrl = legacyUrl;
	}

	/**
	 * Calls the file body's constructor implicitly, so autoDownload starts true.
	 */
	public ECImageMessageBody() {
	}

	@Override
	public String toString() {
		// Shows only the size and thumbnail URL, none of the inherited file fields.
		return "ECImageMessageBody{" + "width=" + width + ", height=" + height + ", thumbnailFileUrl='" + thumbnailFileUrl + '\'' + '}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.thumbnailFileUrl);
		dest.writeInt(this.width);
		dest.writeInt(this.height);


		dest.writeByte((byte) (this.legacyFlag ? 1 : 0));
		dest.writeString(this.legacyUrl);
		dest.writeByte(this.needEncrypt2 ? (byte) 1 : (byte) 0);
		dest.writeByte(this.needCompress2 ? (byte) 1 : (byte) 0);
		dest.writeByte(this.needAck2 ? (byte) 1 : (byte) 0);
		// As in the parent, a null rule is written as -1 and any other rule as its OFFLINE_RULE
		// ordinal.
		dest.writeInt(this.offlineRule3 == null ? -1 : this.offlineRule3.ordinal());
	}

	/**
	 * Public, unlike the parent's protected Parcel constructor; it must run super(in) first
	 * because the file body's fields lead the Parcel.
	 */
	public ECImageMessageBody(Parcel in) {
		super(in);
		this.thumbnailFileUrl = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();

		this.legacyFlag = in.readByte() != 0;
		this.legacyUrl = in.readString();
		this.needEncrypt2 = in.readByte() != 0;
		this.needCompress2 = in.readByte() != 0;
		this.needAck2 = in.readByte() != 0;
		int tmpOfflineRule = in.readInt();
		this.offlineRule3 = tmpOfflineRule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOfflineRule];
	}

	public static final Parcelable.Creator<ECImageMessageBody> CREATOR = new Parcelable.Creator<ECImageMessageBody>() {
		@Override
		public ECImageMessageBody createFromParcel(Parcel source) {
			return new ECImageMessageBody(source);
		}

		@Override
		public ECImageMessageBody[] newArray(int size) {
			return new ECImageMessageBody[size];
		}
	};
}
