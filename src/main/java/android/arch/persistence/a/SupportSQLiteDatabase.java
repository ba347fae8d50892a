package android.arch.persistence.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import java.io.Closeable;

/**
 * Extends Closeable, so an implementation can be closed through try-with-resources.
 */
public interface a_2 extends Closeable {
    public Cursor a(String sql, Object[] args);

    public void a(String sql) throws SQLException;
    public long a(String table, int sql, ContentValues values) throws SQLException;

    public int a(String table, String sql, Object[] tableName);
    public int a(String table, int whereClause, ContentValues values, String tableName, Object[] args);
    public int a();
    public boolean b();
}
