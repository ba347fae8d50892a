/*
 * Opens the "k12" greenDAO database, keeps one shared DaoSession, and upgrades the schema by
 * running each migration registered for a version between the old and the new version.
 */
package com.ixvora.student.db;

import android.content.Context;

import com.ixvora.student.db.migration.Migration;
import com.ixvora.student.db.migration.MigrationRegistry;
import com.ixvora.student.greendao.DaoMaster;
import com.ixvora.student.greendao.DaoSession;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.upgrade.BuglyInitializer;
import com.tencent.bugly.crashreport.BuglyLog;

import org.greenrobot.greendao.database.Database;

public class DbHelper extends DaoMaster.DevOpenHelper {
    /**
     * Stays null until init runs, so getDaoSession needs init to be called first.
     */
    private static DaoSession daoSession;

    public DbHelper(Context context, String name) {
        super( context, name );
    }

    public static void init(Context context) {
        Database database = new DbHelper( context, "k12" ).getWritableDb();
        daoSession = new DaoMaster( database ).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Overriding this replaces the generated DevOpenHelper upgrade, which drops and recreates
        // the tables.
        if ( oldVersion==newVersion) return;
        Logger.logInfo( "DB","oldVersion:" + oldVersion + "__" + "newVersion:" + newVersion);
        try {
            MigrationRegistry migrationRegistry = MigrationRegistry.getInstance();

            // Run every registered migration between the old and the new version
            for ( int i = oldVersion + 1 ; i <= newVersion ; i++) {
                // Every integer version is looked up: from 30000300 to 30000303 it checks 30000301
                // to 30000303 and runs only Migration30000303.
                Migration migration = migrationRegistry.getMigrations().get( i );
                if ( migration!=null) {
                    migration.migrate( db,oldVersion );
                }
            }
        } catch (Exception e) {
            // The first failure stops the remaining migrations and is reported and logged, not
            // rethrown.
            BuglyInitializer.reportCaughtException( new Exception( "oldVersion:" + oldVersion + "__" + "newVersion:" + newVersion,e ) );
            BuglyLog.e( "DB","oldVersion:" + oldVersion + "__" + "newVersion:" + newVersion);
        }
    }
}
