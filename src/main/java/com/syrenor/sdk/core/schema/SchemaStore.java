/*
 * Wraps one SQLite database file. Providers are registered ahead of time under integer keys in a
 * shared static map, and open runs each provider's create statements. Those statements must
 * tolerate an existing table, because they run on every open. The query and write methods pass
 * straight through to the open database and need a successful open first.
 */
package com.syrenor.sdk.core.schema;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrenor.sdk.core.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The account's SQLite database. Every registered schema's create statements run when it opens.
 */
public class SchemaStore {

    private static final String TAG = Logger.getTag(SchemaStore.class);

    /**
     * LinkedHashMap keeps first-registration order: after registering keys 2 then 1, key 2's
     * statements run first, and registering key 2 again replaces its provider without moving it.
     */
    private static final Map<Integer, SchemaProvider> schemas = new LinkedHashMap<Integer, SchemaProvider>();

    private SQLiteDatabase db;

    public static void register(SchemaProvider provider, int key) {
        synchronized (schemas) {
            schemas.put(key, provider);
        }
    }

    /**
     * Opens or creates the database file and its tables. Returns false when that fails.
     */
    public boolean open(String path) {
        try {
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
            // Locks the same map as register, so a registration made during the loop cannot break
            // the iteration.
            synchronized (schemas) {
                for (SchemaProvider provider : schemas.values()) {
                    for (String sql : provider.getCreateStatements()) {
                        db.execSQL(sql);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Logger.printErrStackTrace(TAG, e, "open database failed %s", path);
            // Drops the half-opened handle, so isOpen reports false after a failed open.
            close();
            return false;
        }
    }

    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    public Cursor query(String table, String selection, String[] selectionArgs, String orderBy) {
        // Null columns selects every column of the table.
        return db.query(table, null, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return db.replace(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
