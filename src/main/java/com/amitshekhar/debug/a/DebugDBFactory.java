/*
 * Opens or creates the named SQLite database file with no cursor factory and wraps it in a
 * DebugSQLiteDB; the context and password arguments are not used.
 */
package com.amitshekhar.debug.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amitshekhar.sqlite.DBFactory;
import com.amitshekhar.sqlite.SQLiteDB;

public class DebugDBFactory implements DBFactory {

    @Override
    public SQLiteDB create(Context context, String databaseName, String dbPassword) {
        final SQLiteDatabase sqLiteDatabase =
                SQLiteDatabase.openOrCreateDatabase(databaseName, null);
        return new DebugSQLiteDB(sqLiteDatabase);
    }
}
