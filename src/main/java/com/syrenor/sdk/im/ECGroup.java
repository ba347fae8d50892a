/*
 * Group information record for the IM layer, carried between components as an Android Parcel. A
 * new instance starts as group type 1 with TEMP scope and AUTO_JOIN permission, and with notices
 * on. Here only the group ID has a setter; the other fields are filled through readFromParcel. The
 * Parcel constructor delegates to readFromParcel, which must read the fields in the same order
 * writeToParcel writes them.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组信息bean
 */
public class ECGroup implements Parcelable {
	/**
	 * 权限类型
	 */
	public enum Permission {
		NONE,
		/**
		 * 申请后自动入群
		 */
		AUTO_JOIN,
		/**
		 * 需要验证后入群
		 */
		NEED_AUTH,
		/**
		 * 私有群
		 */
		PRIVATE,
	}

	/**
	 * 群组规模
	 */
	public enum Scope {
		NONE,
		TEMP,
		NORMAL,
		NORMAL_SENIOR,
		VIP,
		VIP_SENIOR
	}

	public ECGroup() {
	}

	/**
	 * 群组ID
	 */
	private String groupId;
	/**
	 * 群名称
	 */
	private String name;
	/**
	 * 省
	 */
	private String province;
	/**
	 * 市
	 */
	private String city;
	/**
	 * 群详细介绍
	 */
	private String declare;
	/**
	 * 群类型
	 */
	private int groupType = 1;
	/**
	 * 群组规模
	 */
	private Scope scope = Scope.TEMP;
	/**
	 * 权限类型
	 */
	private Permission permission = Permission.AUTO_JOIN;
	/**
	 * 群成员人数
	 */
	private int memberCount;
	/**
	 * 创建时间
	 */
	private String dateCreated;
	/**
	 * 群主
	 */
	private String owner;
	/**
	 * 是否提示
	 */
	private boolean notice = true;
	/**
	 * 是否解散
	 */
	private boolean dismissed;
	/**
	 * 群域
	 */
	private String groupDomain;

	/**
	 * 是否是讨论组
	 */
	private boolean discussed;

	/**
	 * Parceled after discussed but left out of toString.
	 */
	private boolean extraFlag;
	private String extraInfo;

	/**
	 * Used by CREATOR: the field initializers run first, and readFromParcel then overwrites all of
	 * them.
	 */
	protected ECGroup(Parcel in) {
		readFromParcel(in);
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public String getDeclare() {
		return declare;
	}

	public int getGroupType() {
		return groupType;
	}

	public Permission getPermission() {
		return permission;
	}

	public Scope getScope() {
		return scope;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public boolean isDismissed() {
		return dismissed;
	}

	public String getGroupDomain() {
		return groupDomain;
	}

	/**
	 * 返回此群组是否是讨论组
	 */
	public boolean isDiscussed() {
		return discussed;
	}

	@Override
	public String toString() {
		// Prints memberCount under the label count and omits extraFlag and extraInfo.
		return "ECGroup{" + "groupId='" + groupId + '\'' + ", name='" + name + '\'' + ", province='" + province + '\''
				+ ", city='" + city + '\'' + ", declare='" + declare + '\'' + ", groupType=" + groupType + ", scope="
				+ scope + ", permission=" + permission + ", count=" + memberCount + ", dateCreated='" + dateCreated
				+ '\'' + ", owner='" + owner + '\'' + ", isNotice=" + notice + ", isDismiss=" + dismissed
				+ ", isDiscuss=" + discussed + ", groupDomain='" + groupDomain + '\'' + '}';
	}

	/**
	 * Public, so an existing instance can be refilled; it overwrites every field in writeToParcel
	 * order, and valueOf throws IllegalArgumentException if the scope or permission string is not
	 * a constant name.
	 */
	public void readFromParcel(Parcel in) {
		this.groupId = in.readString();
		this.name = in.readString();
		this.province = in.readString();
		this.city = in.readString();
		this.declare = in.readString();
		this.groupType = in.readInt();
		this.scope = Scope.valueOf(in.readString());
		this.permission = Permission.valueOf(in.readString());
		this.memberCount = in.readInt();
		this.dateCreated = in.readString();
		this.owner = in.readString();
		this.notice = in.readByte() != 0;
		this.dismissed = in.readByte() != 0;
		this.groupDomain = in.readString();
		this.discussed = in.readByte() != 0;
		this.extraFlag = in.readByte() != 0;
		this.extraInfo = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.groupId);
		dest.writeString(this.name);
		dest.writeString(this.province);
		dest.writeString(this.city);
		dest.writeString(this.declare);
		dest.writeInt(this.groupType);
		// A null scope is written as NONE rather than the TEMP default, so it comes back as NONE;
		// a null permission is written as AUTO_JOIN, which matches its default.
		if (this.scope == null) {
			dest.writeString(Scope.NONE.name());
		} else {
			dest.writeString(this.scope.name());
		}
		if (this.permission == null) {
			dest.writeString(Permission.AUTO_JOIN.name());
		} else {
			dest.writeString(this.permission.name());
		}
		dest.writeInt(this.memberCount);
		dest.writeString(this.dateCreated);
		dest.writeString(this.owner);
		// Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte is
		// read back as true.
		dest.writeByte((byte) (this.notice ? 1 : 0));
		dest.writeByte((byte) (this.dismissed ? 1 : 0));
		dest.writeString(this.groupDomain);
		dest.writeByte((byte) (this.discussed ? 1 : 0));
		dest.writeByte((byte) (this.extraFlag ? 1 : 0));
		dest.writeString(this.extraInfo);
	}

	public static final Parcelable.Creator<ECGroup> CREATOR = new Parcelable.Creator<ECGroup>() {
		@Override
		public ECGroup createFromParcel(Parcel source) {
			return new ECGroup(source);
		}

		@Override
		public ECGroup[] newArray(int size) {
			return new ECGroup[size];
		}
	};
}
