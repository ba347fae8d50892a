/*
 * Keeps contacts in the contacts table keyed by userid, with up to 20 userId-to-nickname pairs
 * held in a BoundedCache. insertContact writes a row; getNickname and hasContact try the cache
 * first and fall back to queryNickname. Each time a pair enters the cache, by insert or by a
 * database hit, notifyContactChanged passes the userId to the config listeners.
 */
package com.syrenor.sdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.syrenor.sdk.PersonInfo;
import com.syrenor.sdk.core.algorithm.BoundedCache;
import com.syrenor.sdk.core.dispatch.PersonMapper;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.schema.SchemaProvider;
import com.syrenor.sdk.core.schema.SchemaStore;

public class ContactStorage extends ObservableStorage {

	private static final String logTag = Logger.getTag(ContactStorage.class);
	private final SchemaStore database;
	private BoundedCache<String, String> contactCache = new BoundedCache<String, String>(20);

	public ContactStorage(SchemaStore database) {
		this.database = database;
	}

	public long insertContact(PersonInfo info, String providerContent) {
		if ((info == null) || (StringUtil.isNullOrEmpty(info.getUserId()))) {
			Logger.error(logTag, "insert new contacts fail , %s ", info);
			return -1L;
		}
		ContentValues values = PersonMapper.toContentValues(info, providerContent);

		// Only a successful insert fills the cache and notifies the change.
		long ret = this.database.insert(getTableName(), null, values);
		if (ret > 0L) {
			cacheContact(info.getUserId(), info.getNickName());
		}
		return ret;
	}

	private void cacheContact(String userId, String nickName) {
		this.contactCache.put(userId, nickName);
		notifyContactChanged(userId);
	}

	public void notifyContactChanged(String userId) {
		notifyConfigChanged(userId);
	}

	/**
	 * A cache hit decides alone; otherwise the answer depends on queryNickname returning a
	 * non-null nickname.
	 */
	public boolean hasContact(String userId) {
		boolean ret = this.contactCache.containsKey(userId);
		if (ret) {
			Logger.debug(logTag, "Contact db contains userId %s", userId);
			return true;
		}
		if (queryNickname(userId) != null) {
			ret = true;
		}
		return ret;
	}

	/**
	 * A cached id is answered without a query; a miss costs one query and, when a row is found, a
	 * cache put and a change notification.
	 */
	public String getNickname(String userId) {
		if (this.contactCache.containsKey(userId)) {
			return this.contactCache.get(userId);
		}

		return queryNickname(userId);
	}

	public String queryNickname(String userId) {
		// sqlEscapeString quotes the id as a SQL string literal, doubling any single quote; a null
		// id becomes the text null.
		String sql = "select nickname from contacts where userid = " + DatabaseUtils.sqlEscapeString(String.valueOf(userId));

		String nickname = null;

		Cursor cursor = this.database.rawQuery(sql, null);
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();

			nickname = StringUtil.normalize(cursor.getString(0));

			// A plain lookup that finds a row also caches it and fires notifyContactChanged.
			cacheContact(userId, nickname);
		}

		if (cursor != null) {
			cursor.close();
		}
		return nickname;
	}

	public String getTableName() {
		return "contacts";
	}

	/**
	 * Only userid is unique: contacts may share a nickname or version. A database made when those
	 * two indexes were unique has them dropped when it opens; plain indexes take their place.
	 */
	public static final String[] createSql = {
			"CREATE TABLE IF NOT EXISTS contacts (userid TEXT default ''  PRIMARY KEY , nickname TEXT , birth TEXT , sign ,TEXT , sex INTEGER , version  INTEGER , providerContent TEXT ,reserved1 INT, reserved2 INT, reserved3 TEXT ,reserved4 TEXT );\n",

			"CREATE UNIQUE INDEX IF NOT EXISTS userIdIndex ON contacts (userid);\n",
			"DROP INDEX IF EXISTS nickNameIndex;\n",
			"CREATE INDEX IF NOT EXISTS contactNickNameIndex ON contacts (nickname);\n",
			"DROP INDEX IF EXISTS versionIndex;\n",
			"CREATE INDEX IF NOT EXISTS contactVersionIndex ON contacts (version);" };

	/**
	 * Returns the shared createSql array itself, not a copy.
	 */
	public static class ContactSchemaProvider implements SchemaProvider {
		@Override
		public String[] getCreateStatements() {
			return ContactStorage.createSql;
		}
	}
}
