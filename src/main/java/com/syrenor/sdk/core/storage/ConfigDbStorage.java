/*
 * Stores typed config values in the userinfo table, one row per integer id holding a type code and
 * the value as text, with an in-memory cache in front. loadValue fills the cache from a query and
 * parses the text back by its type code. saveValue reads the current value, writes or deletes the
 * row, then announces the id through notifyConfigChanged.
 */
package com.syrenor.sdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.schema.SchemaStore;

import java.util.HashMap;

public class ConfigDbStorage extends ObservableStorage {

	private static final String logTag = Logger.getTag(ConfigDbStorage.class);

	private SchemaStore database;
	/**
	 * A missing row is cached too, as a TypedValue with type -1, so later loads return the default
	 * without a query; saveValue is the only code that drops entries.
	 */
	private HashMap<Integer, TypedValue> cache = new HashMap(100);

	public ConfigDbStorage(SchemaStore database) {
		this.database = database;
	}

	public Object loadValue(int id, Object defaultValue) {
		TypedValue val = this.cache.get(Integer.valueOf(id));
		if (val == null) {
			val = new TypedValue();
			Cursor cursor = null;
			try {
				cursor = this.database.query("userinfo", "id=" + id, null, null);
				Logger.debug(logTag, "CCPConfigDBStorage = curosr = " + cursor);
				if ((cursor != null) && (cursor.getCount() > 0)) {
					cursor.moveToFirst();
					// Columns 1 and 2 are type and value, following the id, type, value column
					// order of the table.
					val.type = cursor.getInt(1);
					val.value = cursor.getString(2);
				}
			} finally {
				Logger.debug(logTag, "ccpconfigdb finally close cursor");
				if (cursor != null) {
					cursor.close();
				}
			}
			this.cache.put(Integer.valueOf(id), val);
		}
		if (val.type != -1) {
			return parseValue(val.type, val.value);
		}
		return defaultValue;
	}

	public void saveValue(int id, Object object) {
		// Loading first yields the stored value; the cache entry is then dropped so the next load
		// reads the row again.
		Object o = loadValue(id, null);
		this.cache.remove(Integer.valueOf(id));
		if ((object == null) && (o != null)) {
			this.database.delete("userinfo", "id=" + id, null);
			notifyConfigChanged(String.valueOf(id));
			return;
		}

		if (((object == null) && (o == null)) || ((o != null) && o.toString().equals(object) && (typeOf(o) == typeOf(object)))) {
			return;
		}

		ContentValues val = new ContentValues();
		val.put("id", Integer.valueOf(id));
		// Example: a Long 42 gets type 2 and text "42", which parseValue turns back into Long 42;
		// an unsupported class gets -1 and nothing is written.
		int type = typeOf(object);
		if (type != -1) {
			val.put("type", Integer.valueOf(type));

			val.put("value", object.toString());

			this.database.replace("userinfo", "id", val);
			notifyConfigChanged(String.valueOf(id));
		}
	}

	private static Object parseValue(int type, String val) {
		switch (type) {
		case 5:
			return Float.valueOf(val);
		case 3:
			return val;
		case 2:
			return Long.valueOf(val);
		case 6:
			return Double.valueOf(val);
		case 1:
			return Integer.valueOf(val);
		case 4:
			return Boolean.valueOf(val);
		}
		return null;
	}

	private static int typeOf(Object obj) {
		if ((obj instanceof Integer))
			return 1;
		if ((obj instanceof Long))
			return 2;
		if ((obj instanceof String))
			return 3;
		if ((obj instanceof Boolean))
			return 4;
		if ((obj instanceof Float))
			return 5;
		if ((obj instanceof Double)) {
			return 6;
		}
		Logger.error(logTag, "unresolve failed, unknown type=" + obj.getClass().toString());
		return -1;
	}
}
