/* Stand-in for the debug-db library (com.amitshekhar): not the real library. */
package com.amitshekhar.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

/** A database the debug browser reads and writes. */
public interface SQLiteDB {
    int delete(String table, String whereClause, String[] whereArgs);

    boolean isOpen();

    void close();

    Cursor rawQuery(String sql, String[] selectionArgs);

    void execSQL(String sql) throws SQLException;

    long insert(String table, String nullColumnHack, ContentValues values);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    int getVersion();
}
