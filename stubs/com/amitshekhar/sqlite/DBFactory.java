/* Stand-in for the debug-db library (com.amitshekhar): not the real library. */
package com.amitshekhar.sqlite;

import android.content.Context;

/** Opens a database for the debug browser. */
public interface DBFactory {
    SQLiteDB create(Context context, String path, String password);
}
