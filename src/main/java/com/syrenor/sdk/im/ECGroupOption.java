/*
 * Per-group settings that pair a group ID with a message rule and an Apple push setting, which
 * default to NORMAL and PUSH; all three are parceled as strings.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群相关操作
 */
public class ECGroupOption implements Parcelable {
	public enum Rule {
		NONE,
		NORMAL,
		SILENCE
	}

	public enum ApplePush {
		NONE,
		/**
		 * 不屏蔽ios推送
		 */
		PUSH,
		/**
		 * 屏蔽ios推送
		 */
		UN_PUSH
	}

	/**
	 * Leaves groupId null, and no setter is declared, so it stays null unless it is read from a
	 * Parcel.
	 */
	public ECGroupOption() {
	}

	/**
	 * 群组ID
	 */
	private String groupId;

	private Rule rule = Rule.NORMAL;

	private ApplePush applePush = ApplePush.PUSH;

	public String getGroupId() {
		return groupId;
	}

	public Rule getRule() {
		return rule;
	}

	public ApplePush getApplePush() {
		return applePush;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private ECGroupOption(Parcel in) {
		this.groupId = in.readString();
		this.rule = Rule.valueOf(in.readString());
		this.applePush = ApplePush.valueOf(in.readString());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.groupId);
		// Null enums are written as their defaults, NORMAL and PUSH, so a round trip replaces null
		// with the default and valueOf gets a constant name on read.
		if (this.rule == null) {
			dest.writeString(Rule.NORMAL.name());
		} else {
			dest.writeString(this.rule.name());
		}
		if (this.applePush == null) {
			dest.writeString(ApplePush.PUSH.name());
		} else {
			dest.writeString(this.applePush.name());
		}
	}

	public static final Parcelable.Creator<ECGroupOption> CREATOR = new Parcelable.Creator<ECGroupOption>() {
		@Override
		public ECGroupOption createFromParcel(Parcel source) {
			return new ECGroupOption(source);
		}

		@Override
		public ECGroupOption[] newArray(int size) {
			return new ECGroupOption[size];
		}
	};
}
