/*
 * Plain data holder pairing a record's checksum, local file path, URL and title.
 */
package com.syrenor.sdk.core.base.im;

public class RecordInfo {

	public String checksum;
	public String filePath;
	public String url;
	public String title;
}
