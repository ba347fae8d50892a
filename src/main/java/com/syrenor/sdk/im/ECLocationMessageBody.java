/*
 * Location message body that adds longitude, latitude, an address, point-of-interest text and a
 * force-locate flag to the file body. Parcels carry the file body's data first and then these
 * fields. toString delegates to MessageConverter.locationToJson.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.MessageConverter;

/**
 * 地理位置消息
 */
public class ECLocationMessageBody extends ECFileMessageBody implements Parcelable {

	private static final String logTag = Logger.tagOf(ECLocationMessageBody.class);

	private double longitude;
	private double latitude;
	private String address;
	private String poi;

	/**
	 * 是否需要强制定位
	 */
	private boolean needLocate;

	public ECLocationMessageBody() {
		// Both coordinates start at -1 when none are given.
		this(-1, -1);
	}

	/**
	 * Takes longitude before latitude, while the Parcel stores latitude first; mixing up the two
	 * orders swaps the coordinates.
	 */
	public ECLocationMessageBody(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPoi() {
		return poi;
	}

	public void setPoi(String poi) {
		this.poi = poi;
	}

	@Override
	public String toString() {
		return MessageConverter.locationToJson(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeString(this.address);
		dest.writeString(this.poi);
		// needLocate has no setter here, so it stays false unless a Parcel sets it.
		dest.writeByte((byte) (this.needLocate ? 1 : 0));
	}

	protected ECLocationMessageBody(Parcel in) {
		// super(in) must consume the file body's fields before the location fields can be read.
		super(in);
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.address = in.readString();
		this.poi = in.readString();
		this.needLocate = in.readByte() != 0;
	}

	public static final Parcelable.Creator<ECLocationMessageBody> CREATOR = new Parcelable.Creator<ECLocationMessageBody>() {
		@Override
		public ECLocationMessageBody createFromParcel(Parcel source) {
			return new ECLocationMessageBody(source);
		}

		@Override
		public ECLocationMessageBody[] newArray(int size) {
			return new ECLocationMessageBody[size];
		}
	};
}
