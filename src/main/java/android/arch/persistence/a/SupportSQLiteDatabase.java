/*
 * Declares the database calls the rest of the program relies on: cursor queries with bind
 * arguments, raw SQL statements, inserts and updates that take a conflict algorithm, deletes and
 * updates filtered by where clauses, and checks of the schema version and open state.
 */
package android.arch.persistence.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import java.io.Closeable;

/**
 * Extends Closeable, so an implementation can be closed through try-with-resources.
 */
public interface SupportSQLiteDatabase extends Closeable {
    public Cursor query(String sql, Object[] bindArgs);

    public void execSQL(String sql) throws SQLException;
    public long insert(String table, int conflictAlgorithm, ContentValues values) throws SQLException;

    public int delete(String table, String whereClause, Object[] whereArgs);
    public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs);
    public int getVersion();
    public boolean isOpen();
}
