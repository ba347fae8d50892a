/*
 * Creates the duration record table at version 30000303, and false omits IF NOT EXISTS.
 */
package com.ixvora.student.db.migration;

import com.ixvora.student.greendao.DurationRecordDao;

import org.greenrobot.greendao.database.Database;

public class Migration30000303 implements Migration {

    @Override
    public void migrate(Database db, int oldVersion) {
        DurationRecordDao.createTable( db, false );
    }
}
