/*
 * Caches pushed messages in the CacheMsginfo table, keyed by version (msgver), and tracks which
 * ones have been handed out. saveMsgInfo stores a message with isGet 1 and notify 0; queryMessages
 * and countMessagesAfter read only such unnotified rows. markNotified sets notify to 1 once they
 * are delivered, and resetNotify undoes that. Deletion runs either by an upper version bound or by
 * an explicit list of versions.
 */
package com.syrenor.sdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.syrenor.sdk.core.MsgInfo;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.schema.SchemaProvider;
import com.syrenor.sdk.core.schema.SchemaStore;

import java.util.ArrayList;
import java.util.List;

public class MsgInfoStorage extends ObservableStorage {

	private final SchemaStore database;
	public MsgInfoStorage(SchemaStore database) {
		this.database = database;
	}

	/**
	 * Returns 0 when the cursor is null or yields no row to read.
	 */
	public int getMaxVersion() {
		String sql = "select max(msgver) as maxVersion from " + getTableName();
		Cursor cursor = this.database.rawQuery(sql, null);
		int ret = 0;
		if (cursor != null) {
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				ret = cursor.getInt(cursor.getColumnIndex("maxVersion"));
			}
			cursor.close();
		}
		return ret;
	}

	public boolean hasPendingSync(int doneVersion) {
		// With limit 1 and no ORDER BY, only one matching row is checked, and the result is
		// whether its isGet is 1; rows with syncNum 3 or more are ignored.
		String sql = "select syncNum ,isGet from " + getTableName() + " where syncNum <3 and msgver > " + doneVersion + " limit 1";
		Cursor cursor = this.database.rawQuery(sql, null);
		boolean ret = false;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				int isGet = cursor.getInt(1);
				if (isGet == 1) {
					ret = true;
				}
			}
			cursor.close();
		}
		return ret;
	}

	public List<MsgInfo> queryMessages(int start, int end) {
		// start >= end means open-ended: every unnotified version above start. Otherwise the range
		// excludes start and includes end, e.g. (10, 15] reads versions 11 to 15.
		if (start >= end) {
			return queryMessagesAfter(start);
		}
		return queryMessagesBetween(start, end);
	}

	// stops at the first gap in the version sequence
	private List<MsgInfo> queryMessagesAfter(int start) {
		String sql = "select msgver ,content ,isGet,syncNum ,crc from " + getTableName() +
				" where isGet = 1 and notify = 0 and msgver > " + start;

		MsgInfo prevInfo = null;
		MsgInfo msginfo = null;

		List infos = null;

		Cursor cursor = this.database.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				infos = new ArrayList();
				while (cursor.moveToNext()) {
					msginfo = new MsgInfo();
					msginfo.readFromCursor(cursor);
					if ((prevInfo != null) && (msginfo.version - prevInfo.version > 1)) {
						break;
					}
					infos.add(msginfo);
					prevInfo = msginfo;
				}
			}
			cursor.close();
		}

		// Null, not an empty list, when the cursor is null or has no rows, so callers must check
		// for it.
		return infos;
	}

	private List<MsgInfo> queryMessagesBetween(int start, int end) {
		String sql = "select msgver ,content ,isGet,syncNum ,crc from " + getTableName() +
				" where isGet = 1 and notify = 0 and msgver > " + start + " and msgver <=" + end;

		MsgInfo prevInfo = null;
		MsgInfo msginfo = null;

		List infos = null;

		Cursor cursor = this.database.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				infos = new ArrayList();
				while (cursor.moveToNext()) {
					msginfo = new MsgInfo();
					msginfo.readFromCursor(cursor);
					// Example: rows 11, 12, 14 give 11 and 12; the check follows the order the
					// cursor returns rows in, as the query has no ORDER BY.
					if ((prevInfo != null) && (msginfo.version - prevInfo.version > 1)) {
						break;
					}
					infos.add(msginfo);
					prevInfo = msginfo;
				}
			}
			cursor.close();
		}
		return infos;
	}

	public int countMessagesAfter(int start) {
		// Counts without the gap rule, so the result can exceed the size of the list
		// queryMessagesAfter returns for the same start.
		String sql = "select count(msgver) from " + getTableName() + " where isGet = 1 and notify = 0 and msgver > " + start;
		Cursor cursor = this.database.rawQuery(sql, null);
		int size = 0;

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				size = cursor.getInt(0);
			}
			cursor.close();
		}

		return size;
	}

	public void markNotified(List<MsgInfo> list) {
		if ((list == null) || (list.isEmpty())) {
			return;
		}
		// Builds a clause such as msgver IN (3,4,7); null entries are skipped, and prevLength
		// tells whether a comma is needed before the next version.
		StringBuilder builder = new StringBuilder("msgver IN (");
		int prevLength = builder.length();

		for (MsgInfo info : list) {
			if (info != null) {
				if (builder.length() > prevLength) {
					builder.append(",");
				}
				builder.append(info.version);
			}
		}
		builder.append(")");
		ContentValues cv = new ContentValues();
		cv.put("notify", Integer.valueOf(1));
		this.database.update(getTableName(), cv, builder.toString(), null);
	}

	/**
	 * Keeps a pushed message (its JSON) under its version until it is notified, then tells the
	 * listeners that new messages are there.
	 */
	public long saveMsgInfo(int version, String content) {
		ContentValues cv = new ContentValues();
		cv.put("msgver", Integer.valueOf(version));
		cv.put("content", content);
		cv.put("isGet", Integer.valueOf(1));
		cv.put("notify", Integer.valueOf(0));
		// Replace on the msgver primary key overwrites an existing row of the same version, so crc
		// and syncNum go back to their column defaults and notify to 0.
		long ret = this.database.replace(getTableName(), null, cv);
		notifyConfigChanged(String.valueOf(version));
		return ret;
	}

	public void resetNotify() {
		ContentValues cv = new ContentValues();
		cv.put("notify", Integer.valueOf(0));
		this.database.update(getTableName(), cv, " isGet = 1", null);
	}

	public long deleteMsgInfos(int msgver, boolean all) {
		// Deletes versions up to and including msgver: all true picks rows with notify 0, false
		// picks rows with notify 1.
		return this.database.delete(getTableName(), "msgver<=? and notify=?",
				new String[] { String.valueOf(msgver), String.valueOf(all ? 0 : 1) });
	}

	public long deleteMsgInfosByVersions(String ver) {
		if (StringUtil.isNullOrEmpty(ver)) {
			return -1L;
		}
		// ver goes into the clause as it is, e.g. 3,4,7; an empty or null ver returns -1 without
		// touching the table.
		String whereClause = "msgver IN (" + ver + ")";
		return this.database.delete(getTableName(), whereClause, null);
	}

	private static String getTableName() {
		return "CacheMsginfo";
	}

	public static final String[] createSql = {
			"CREATE TABLE IF NOT EXISTS CacheMsginfo ( msgver INTEGER PRIMARY KEY, crc INT, syncNum INT default 0 , notify INT default 0, content TEXT , isGet int default 0)"
	};

	public static class MsgInfoSchemaProvider implements SchemaProvider {
		@Override
		public String[] getCreateStatements() {
			return MsgInfoStorage.createSql;
		}
	}
}
