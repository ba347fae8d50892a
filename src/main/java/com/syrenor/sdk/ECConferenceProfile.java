/*
 * Carries a profile's name, the owner's contact details, capacity, access code, duration, quality
 * and remark, and moves them through a Parcel. Values are set through setters; the class exposes
 * no getters. The Parcel constructor and writeToParcel handle all ten fields in the same order, so
 * every field that has been set survives a round trip.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器配置信息类。
 * 
 */
public class ECConferenceProfile implements Parcelable {
	/**
	 * 会议名
	 */
	private String profileName;
	/**
	 * 创建人姓名
	 */
	private String ownerName;

	/**
	 * 创建人手机号
	 */
	private String ownerPhone;

	/**
	 * 创建人邮箱
	 */
	private String ownerEmail;

	/**
	 * 创建人机构
	 */
	private String ownerCompany;

	/**
	 * 会议人数
	 */
	private int capacity;

	/**
	 * 进入会议密码
	 */
	private String accessCode;

	/**
	 * 会议时长
	 */
	private int duration;

	private int quality;
	/**
	 * 备注
	 */
	private String remark;

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setOwnerPhone(String ownerPhone) {
		this.ownerPhone = ownerPhone;
	}

	public void setOwnerEmail(String ownerEmail) {
		this.ownerEmail = ownerEmail;
	}

	public void setOwnerCompany(String ownerCompany) {
		this.ownerCompany = ownerCompany;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	/**
	 * Delegates to parseProfile and newProfileArray, which only wrap the Parcel constructor and
	 * array allocation.
	 */
	public static final Creator<ECConferenceProfile> CREATOR = new Creator<ECConferenceProfile>() {

		@Override
		public ECConferenceProfile createFromParcel(Parcel source) {
			return parseProfile(source);
		}

		@Override
		public ECConferenceProfile[] newArray(int size) {
			return newProfileArray(size);
		}

		public ECConferenceProfile parseProfile(Parcel source) {
			return new ECConferenceProfile(source);
		}

		public ECConferenceProfile[] newProfileArray(int size) {
			return new ECConferenceProfile[size];
		}

	};

	public ECConferenceProfile() {
		super();
	}

	/**
	 * Reads five strings, then capacity, accessCode, duration, quality and remark, in the order
	 * writeToParcel writes them. Swapping two neighbours of different types misreads every later
	 * value.
	 */
	protected ECConferenceProfile(Parcel in) {
		this.profileName = in.readString();
		this.ownerName = in.readString();
		this.ownerPhone = in.readString();
		this.ownerEmail = in.readString();
		this.ownerCompany = in.readString();
		this.capacity = in.readInt();
		this.accessCode = in.readString();
		this.duration = in.readInt();
		this.quality = in.readInt();
		this.remark = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must stay in step with the Parcel constructor above, field for field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.profileName);
		dest.writeString(this.ownerName);
		dest.writeString(this.ownerPhone);
		dest.writeString(this.ownerEmail);
		dest.writeString(this.ownerCompany);
		dest.writeInt(this.capacity);
		dest.writeString(this.accessCode);
		dest.writeInt(this.duration);
		dest.writeInt(this.quality);
		dest.writeString(this.remark);
	}
}
