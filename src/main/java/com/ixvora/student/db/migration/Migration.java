/*
 * One schema step that DbHelper.onUpgrade runs for its registered version.
 */
package com.ixvora.student.db.migration;

import org.greenrobot.greendao.database.Database;

public interface Migration {
    void migrate(Database db, int oldVersion);
}
