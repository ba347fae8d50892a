/*
 * Group search request that holds a keyword, a search by group ID or by name, and a page size and
 * index. Its only constructor is private and takes a Parcel, so instances come from CREATOR.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组搜索实体
 */
public class ECGroupMatch implements Parcelable {
	public enum SearchType {
		/**
		 * 通过群ID搜索
		 */
		GROUPID,
		/**
		 * 通过群名称搜索
		 */
		GROUPNAME
	}

	/**
	 * 搜索关键字
	 */
	private String keyword;
	/**
	 * 搜索类型
	 */
	private SearchType searchType;
	/**
	 * 页的大小
	 */
	private int pageSize;
	/**
	 * 当前页
	 */
	private int pageIndex;

	public String getKeyword() {
		return keyword;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private ECGroupMatch(Parcel in) {
		this.keyword = in.readString();
		this.searchType = SearchType.valueOf(in.readString());
		// pageSize is read before pageIndex, which matches the write order.
		this.pageSize = in.readInt();
		this.pageIndex = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.keyword);
		// A null search type is written as GROUPID, so it is restored as GROUPID; the reader's
		// valueOf throws IllegalArgumentException on any string that is not a constant name.
		if (this.searchType == null) {
			dest.writeString(SearchType.GROUPID.name());
		} else {
			dest.writeString(this.searchType.name());
		}
		dest.writeInt(this.pageSize);
		dest.writeInt(this.pageIndex);
	}

	public static final Parcelable.Creator<ECGroupMatch> CREATOR = new Parcelable.Creator<ECGroupMatch>() {
		@Override
		public ECGroupMatch createFromParcel(Parcel source) {
			return new ECGroupMatch(source);
		}

		@Override
		public ECGroupMatch[] newArray(int size) {
			return new ECGroupMatch[size];
		}
	};
}
