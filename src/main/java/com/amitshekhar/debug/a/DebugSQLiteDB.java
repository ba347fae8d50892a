/*
 * Adapts an Android SQLiteDatabase to the SQLiteDB interface, so code written against that
 * interface can read and write a platform database; each method returns exactly what the platform
 * call returns.
 */
package com.amitshekhar.debug.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amitshekhar.sqlite.SQLiteDB;

/**
 * Passes every call straight to the wrapped SQLiteDatabase, which this class holds until close()
 * closes it.
 */
public class DebugSQLiteDB implements SQLiteDB {

    private final SQLiteDatabase database;

    public DebugSQLiteDB(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        // Returns the number of rows removed; a null whereClause removes every row.
        return database.delete(tableName, whereClause, whereArgs);
    }

    @Override
    public boolean isOpen() {
        return database.isOpen();
    }

    @Override
    public void close() {
        database.close();
    }

    @Override
    public Cursor rawQuery(String query, String[] selectionArgs) {
        // The caller owns the returned Cursor and must close it.
        return database.rawQuery(query, selectionArgs);
    }

    @Override
    public void execSQL(String query) throws SQLException {
        database.execSQL(query);
    }

    @Override
    public long insert(String tableName, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 if the insert fails.
        return database.insert(tableName, nullColumnHack, values);
    }

    @Override
    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(tableName, values, whereClause, whereArgs);
    }

    @Override
    public int getVersion() {
        // Reads the schema version stored in the database file.
        return database.getVersion();
    }
}
