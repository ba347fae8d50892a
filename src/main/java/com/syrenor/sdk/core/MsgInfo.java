package com.syrenor.sdk.core;

import android.database.Cursor;

/**
 * A row of the CacheMsginfo table: a pushed message kept by its version until it is notified.
 */
public class MsgInfo {

	public int version;
	public String payload;
	public boolean received;
	public int syncNum;
	public int crc;

	/** Reads the columns msgver, content, isGet, syncNum, crc in that order. */
	public void readFromCursor(Cursor cursor) {
		version = cursor.getInt(0);
		payload = cursor.getString(1);
		received = cursor.getInt(2) == 1;
		syncNum = cursor.getInt(3);
		crc = cursor.getInt(4);
	}
}
