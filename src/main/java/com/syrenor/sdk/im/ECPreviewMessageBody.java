package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: ECPreviewMessageBody
 * @Description: 预览消息体
 */
public class ECPreviewMessageBody extends ECImageMessageBody {

	/**文件缩略图路径*/
	private String thumbnailUrl;
	/**文件缩略图本地路径*/
	private String thumbnailPath;
	/**文件本地路径*/
	private String localPath;
	private String title;
	private String desc;
	private String url;
	private String imgPath;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * 获取缩略图远程地址
	 * @return 远程路径
	 */
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	/**
	 * 设置缩略图远程地址
	 * @param thumbnailUrl 远程路径
	 */
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	/**
	 * 获取缩略图的本地路径
	 * @return 本地路径
	 */
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	/**
	 * 设置缩略图本地路径
	 * @param thumbnailPath 本地路径
	 */
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	/**
	 * Private, so only CREATOR rebuilds from a parcel. The ECImageMessageBody fields come first,
	 * then this class's strings in write order.
	 */
	private ECPreviewMessageBody(Parcel in){
		super(in);
		this.thumbnailUrl = in.readString();
		this.thumbnailPath = in.readString();
		this.localPath = in.readString();
		this.title = in.readString();
		this.desc = in.readString();
		this.url = in.readString();
		this.imgPath = in.readString();
	}

	public ECPreviewMessageBody() {
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent's fields must be written before these strings. A new field goes at the
		// end, both here and in the parcel constructor.
		super.writeToParcel(dest, flags);
		dest.writeString(thumbnailUrl);
		dest.writeString(thumbnailPath);
		dest.writeString(localPath);
		dest.writeString(title);
		dest.writeString(desc);
		dest.writeString(url);
		dest.writeString(imgPath);
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
	
	/**
	 * Its own CREATOR is needed so unparceling gives this type instead of ECImageMessageBody.
	 */
	public static final Parcelable.Creator<ECPreviewMessageBody> CREATOR = new Parcelable.Creator<ECPreviewMessageBody>() {
		public ECPreviewMessageBody create(Parcel source) {
			return new ECPreviewMessageBody(source);
		}

		public ECPreviewMessageBody[] createArray(int size) {
			return new ECPreviewMessageBody[size];
		}

		public ECPreviewMessageBody createFromParcel(Parcel source) {
			return create(source);
		}

		public ECPreviewMessageBody[] newArray(int size) {
			return createArray(size);
		}
	};
}
