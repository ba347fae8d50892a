/*
 * Carries one group member's account, card fields and group id as a Parcelable, so it can be
 * passed between Android components. The parcel holds the six strings in a fixed order.
 * writeToParcel writes them and the Parcel constructor reads them back in that same order, so
 * adding or reordering a field means changing both together. CREATOR is the static hook the
 * platform uses to rebuild single instances and arrays.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a group: the account, its card fields (content, remark, nick name, display name)
 * and the group it belongs to.
 */
public class ECGroupMember implements Parcelable {

	private String memberId;
	private String content;
	private String remark;
	private String nickName;
	private String displayName;
	private String groupId;

	public ECGroupMember() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, because a mismatch would
	 * shift every later value into the wrong field. Null strings come back as null.
	 */
	protected ECGroupMember(Parcel in) {
		memberId = in.readString();
		content = in.readString();
		remark = in.readString();
		nickName = in.readString();
		displayName = in.readString();
		groupId = in.readString();
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(memberId);
		dest.writeString(content);
		dest.writeString(remark);
		dest.writeString(nickName);
		dest.writeString(displayName);
		dest.writeString(groupId);
	}

	public static final Creator<ECGroupMember> CREATOR = new Creator<ECGroupMember>() {
		@Override
		public ECGroupMember createFromParcel(Parcel source) {
			return new ECGroupMember(source);
		}

		@Override
		public ECGroupMember[] newArray(int size) {
			return new ECGroupMember[size];
		}
	};
}
