/*
 * A video message body that adds thumbnail and local paths, a duration, a size, three flags and an
 * offline rule to the file body it extends. These are parceled after the parent's fields. The
 * parcel constructor must read them in the order writeToParcel writes them: parent fields, the two
 * paths, duration, width, height, three flag bytes, then the rule ordinal.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: ECVideoMessageBody
 * @Description: 视频消息体
 */
public class ECVideoMessageBody extends ECFileMessageBody {

	public static final Parcelable.Creator<ECVideoMessageBody> CREATOR = new Parcelable.Creator<ECVideoMessageBody>() {
		public ECVideoMessageBody create(Parcel source) {
			return new ECVideoMessageBody(source);
		}

		public ECVideoMessageBody[] createArray(int size) {
			return new ECVideoMessageBody[size];
		}

		public ECVideoMessageBody createFromParcel(Parcel source) {
			return create(source);
		}

		public ECVideoMessageBody[] newArray(int size) {
			return createArray(size);
		}
	};

	/**文件缩略图路径*/
	 String thumbnailPath;
	/**文件缩略图本地路径*/
	 String localPath;
	/**视频时长*/
	 long duration2;

	 int width;
	 int height;


	 public boolean burnAfterReading;

	 public boolean encrypted;

	 public boolean important;

	 public ECCmdMessageBody.OFFLINE_RULE offlineRule4;

	public ECVideoMessageBody() {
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
	 * The acknowledgement request is stored in important, which is one of the flag bytes written
	 * to the parcel.
	 */
	@Override
	public void setNeedAck(boolean needAck) {
		this.important=needAck;
	}

	@Override
	public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE offlineRule) {
		// The rule is kept in offlineRule4 and parceled as its ordinal, or as -1 when it is null.
		this.offlineRule4=offlineRule;

	}

	public void setWidth(int width) {
		this.width=width;
	}

	public void setHeight(int height) {
		this.height=height;
	}

	/**
	 * 获取缩略图路径
	 *
	 * @return 缩略图路径
	 */
	public String getThumbnailPath() {
		return thumbnailPath;
	}

	/**
	 * 设置缩略图路径
	 *
	 * @param thumbnailPath 缩略图路径
	 */
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	protected ECVideoMessageBody(Parcel in) {
		super(in);
		thumbnailPath = in.readString();
		localPath = in.readString();
		duration2=in.readLong();
		width=in.readInt();
		height=in.readInt();

		burnAfterReading=in.readByte()!=0;
		encrypted=in.readByte()!=0;
		important=in.readByte()!=0;
		// -1 marks a null rule. Any other value indexes OFFLINE_RULE.values(), so it only decodes
		// correctly while the enum keeps its constant order.
		int ruleOrdinal=in.readInt();
		offlineRule4=ruleOrdinal==-1?null:ECCmdMessageBody.OFFLINE_RULE.values()[ruleOrdinal];
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent's fields come first because the parcel constructor calls super(in) before
		// reading these.
		super.writeToParcel(dest, flags);
		dest.writeString(thumbnailPath);
		dest.writeString(localPath);
		dest.writeLong(this.duration2);
		dest.writeInt(this.width);
		dest.writeInt(this.height);

		dest.writeByte((byte)(burnAfterReading?1:0));
		dest.writeByte((byte)(encrypted?1:0));
		dest.writeByte((byte)(important?1:0));
		dest.writeInt(this.offlineRule4==null?-1:this.offlineRule4.ordinal());
	}

}
