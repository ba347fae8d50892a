/*
 * Holds account identity and session settings and moves them through an Android Parcel. The three
 * enum fields are written as their name() strings, or as a null string when the field is null. The
 * Parcel constructor turns them back with valueOf. Every field is read in exactly the order
 * writeToParcel writes it: account type, id, sub-account, client number, token, session type,
 * device type, version. Changing that order on one side only corrupts all later fields.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECConferenceEnums.ECAccountType;
import com.syrenor.sdk.ECConferenceEnums.ECAccountVersion;

public class ECAccountInfo implements Parcelable {

	public String subAccount;
	public String clientNumber;

	private String accountId;
	/**
	 * These defaults apply only to new instances. The Parcel constructor overwrites them, and may
	 * set null when the sender's field was null.
	 */
	private ECAccountType accountType = ECAccountType.ECAccountType_AppNumber;
	private ECDeviceType deviceType = ECDeviceType.UN_KNOW;
	private ECAccountVersion accountVersion = ECAccountVersion.ECAccountVersion_UnKnow;

	/**
	 * Starts at -1 and is sent as a plain int, so an instance whose type was never set arrives
	 * with -1.
	 */
	private int sessionType = -1;
	private String token;
	private String voipId;

	public ECAccountInfo() {
	}

	public void setAccountVersion(ECAccountVersion accountVersion) {
		this.accountVersion = accountVersion;
	}

	public void setVoipId(String voipId) {
		this.voipId = voipId;
	}

	/**
	 * 该方法用于获取设备类型 设备类型通过 setDeviceType() 设置进来的
	 * @return
	 */
	public ECDeviceType getDeviceType() {
		return deviceType;
	}

	/**
	 * 该方法用于设置设备类型
	 * 
	 * @param deviceType
	 */
	public void setDeviceType(ECDeviceType deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * 该方法用于设置子账号
	 * 
	 * @param subAccount
	 */
	public void setSubAccount(String subAccount) {
		this.subAccount = subAccount;
	}

	public String getClientNumber() {
		return clientNumber;
	}

	/**
	 * 该方法用于设置ClientNum
	 * 
	 * @param clientNumber
	 */
	public void setClientNumber(String clientNumber) {
		this.clientNumber = clientNumber;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	/** 该方法用于获取账号ID */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * 该方法用于设置账号ID
	 * 
	 * @param accountId
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAccountType(ECAccountType accountType) {
		this.accountType = accountType;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null enum goes out as a null string. The reader checks for this before calling valueOf
		// and restores null.
		if(null != accountType){
			dest.writeString(accountType.name());
		} else {
			dest.writeString(null);
		}

		dest.writeString(accountId);
		dest.writeString(subAccount);
		dest.writeString(clientNumber);
		dest.writeString(token);

		dest.writeInt(sessionType);

		if(null != deviceType){
			dest.writeString(deviceType.name());
		} else {
			dest.writeString(null);
		}
		
		if(null != accountVersion){
			dest.writeString(accountVersion.name());
		} else {
			dest.writeString(null);
		}
	}

	/**
	 * Rebuilds an instance from data written by writeToParcel.
	 */
	protected ECAccountInfo(Parcel in) {
		String accountTypeName = in.readString();
		// valueOf throws IllegalArgumentException if the name is not a constant of ECAccountType
		// on the receiving side.
		accountType = accountTypeName != null ? ECAccountType.valueOf(accountTypeName) : null;
		accountId = in.readString();
		subAccount = in.readString();
		clientNumber = in.readString();
		token = in.readString();

		sessionType = in.readInt();
		String deviceTypeName = in.readString();
		deviceType = deviceTypeName != null ? ECDeviceType.valueOf(deviceTypeName) : null;
		String accountVersionName = in.readString();
		accountVersion = accountVersionName != null ? ECAccountVersion.valueOf(accountVersionName) : null;
	}


	/**
	 * The Parcelable framework looks up this static field by name to create instances and arrays.
	 */
	public static final Creator<ECAccountInfo> CREATOR = new Creator<ECAccountInfo>() {
		@Override
		public ECAccountInfo createFromParcel(Parcel in) {
			return new ECAccountInfo(in);
		}

		@Override
		public ECAccountInfo[] newArray(int size) {
			return new ECAccountInfo[size];
		}
	};
}
