/*
 * The first test opens the app's database file read-only and compares its stored version with both
 * the DaoMaster constant and the literal, so a schema bump must update both. The second builds a
 * separate file, "k12_old", holding only the user table and one row, stamps it 30000300 and closes
 * it. It then lets DbHelper open that file for writing, which takes the upgrade path before the
 * assertions read the table list and the row.
 */
package com.ixvora.student.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvora.student.greendao.DaoMaster;
import com.ixvora.student.greendao.DaoSession;
import com.ixvora.student.greendao.DurationRecordDao;
import com.ixvora.student.greendao.UserDao;
import com.ixvora.student.model.User;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The greenDAO database "k12": the app opens it at schema version 30000307, and a database of
 * version 30000300 is upgraded through the registered migrations, keeping its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void appDatabaseIsK12AtSchemaVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // OPEN_READONLY fails if no file exists, so this relies on the application having created
        // k12 when it started.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("k12").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        assertEquals(30000307, db.getVersion());
        db.close();
    }

    @Test
    public void upgradeFrom30000300AddsDurationRecordAndKeepsUser() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("k12_old"), null);
        Database oldDb = new StandardDatabase(old);
        // Only the user table is made, with false meaning no IF NOT EXISTS guard, so the duration
        // record table can appear only through the upgrade.
        UserDao.createTable(oldDb, false);
        User stored = new User();
        stored.setUser_id("1001");
        stored.setSid("s1");
        new DaoMaster(oldDb).newSession().getUserDao().insert(stored);
        // A version below the schema version, set before closing, makes the next open through
        // DbHelper run the upgrade.
        old.setVersion(30000300);
        old.close();

        Database upgraded = new DbHelper(app, "k12_old").getWritableDb();
        // A parameterized lookup in sqlite_master: moveToFirst is true only if a table of that
        // name exists.
        Cursor tables = upgraded.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{DurationRecordDao.TABLENAME});
        assertTrue(tables.moveToFirst());
        tables.close();
        DaoSession session = new DaoMaster(upgraded).newSession();
        // get(0) is the single row inserted before the upgrade, so its user id and sid must have
        // survived the migration.
        User user = session.getUserDao().loadAll().get(0);
        assertEquals("1001", user.getUser_id());
        assertEquals("s1", user.getSid());
    }
}
