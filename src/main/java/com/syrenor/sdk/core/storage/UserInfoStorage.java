/*
 * Exposes the userinfo table as an integer-keyed value store by delegating to an inner
 * ConfigDbStorage, and supplies that table's schema.
 */
package com.syrenor.sdk.core.storage;

import com.syrenor.sdk.core.schema.SchemaProvider;
import com.syrenor.sdk.core.schema.SchemaStore;

public class UserInfoStorage extends ObservableStorage {

	private ConfigDbStorage configStorage;

	public UserInfoStorage(SchemaStore database) {
		this.configStorage = new ConfigDbStorage(database);
	}

	public Object getValue(int key) {
		return this.configStorage.loadValue(key, null);
	}

	public Object getValueOrDefault(int key, Object def) {
		return this.configStorage.loadValue(key, def);
	}

	/**
	 * A null value deletes the stored row, and a value of an unsupported class is not stored.
	 */
	public void setValue(int key, Object value) {
		this.configStorage.saveValue(key, value);
	}

	public static class UserInfoSchemaProvider implements SchemaProvider {
		@Override
		public String[] getCreateStatements() {
			return UserInfoStorage.createSql;
		}
	}

	/**
	 * The id, type, value column order is what ConfigDbStorage reads as indices 1 and 2.
	 */
	public static final String[] createSql = {
			"CREATE TABLE IF NOT EXISTS userinfo ( id INTEGER PRIMARY KEY, type INT, value TEXT )",
	};
}
