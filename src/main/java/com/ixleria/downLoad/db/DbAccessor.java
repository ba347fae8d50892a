/*
 * Base for data-access classes that share the single DownLoadDbHelper and open the writable
 * database on first use, reopening it if it was closed.
 */
package com.ixleria.downLoad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class DbAccessor {
    private DownLoadDbHelper dbHelper;
    private SQLiteDatabase database;

    public DbAccessor(Context context) {
        this.dbHelper  = DownLoadDbHelper.getInstance(context);
    }

    public SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }
}
