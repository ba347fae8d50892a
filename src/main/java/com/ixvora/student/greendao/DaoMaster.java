/*
 * Defines the database schema as one list of eleven DAO classes whose tables are created, dropped
 * and registered together. An open helper builds all the tables on a fresh database through
 * onCreate, and DevOpenHelper rebuilds them when the version changes. The DaoMaster constructor
 * registers a config for each DAO class against an open Database. newSession passes that config
 * map to a DaoSession, so a DaoMaster must exist before any session is made.
 */
package com.ixvora.student.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 30000307): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This is passed to the open helper as the database version, so raising it sends an existing
     * database through onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 30000307;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The three lists of DAO classes (here, in dropAllTables and in the constructor) must stay
        // in step. A DAO missing from one of them leaves its table or its config absent.
        IMFriendDao.createTable(db, ifNotExists);
        IMGroupsDao.createTable(db, ifNotExists);
        AdModelDao.createTable(db, ifNotExists);
        CacheDataDao.createTable(db, ifNotExists);
        CourseListDao.createTable(db, ifNotExists);
        ProductLiveDao.createTable(db, ifNotExists);
        SearchRecordDao.createTable(db, ifNotExists);
        StudyRecordDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserProductDao.createTable(db, ifNotExists);
        DurationRecordDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        IMFriendDao.dropTable(db, ifExists);
        IMGroupsDao.dropTable(db, ifExists);
        AdModelDao.dropTable(db, ifExists);
        CacheDataDao.dropTable(db, ifExists);
        CourseListDao.dropTable(db, ifExists);
        ProductLiveDao.dropTable(db, ifExists);
        SearchRecordDao.dropTable(db, ifExists);
        StudyRecordDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserProductDao.dropTable(db, ifExists);
        DurationRecordDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means CREATE TABLE fails if a table already exists. That holds here because
            // onCreate runs on an empty database, or in DevOpenHelper right after dropAllTables.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that an older database lacking one of these tables does not make
            // the drop throw. onCreate then recreates every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each call builds the DaoConfig that DaoSession later looks up by DAO class. If a line is
        // missing here, DaoSession's constructor fails on that class.
        registerDaoClass(IMFriendDao.class);
        registerDaoClass(IMGroupsDao.class);
        registerDaoClass(AdModelDao.class);
        registerDaoClass(CacheDataDao.class);
        registerDaoClass(CourseListDao.class);
        registerDaoClass(ProductLiveDao.class);
        registerDaoClass(SearchRecordDao.class);
        registerDaoClass(StudyRecordDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserProductDao.class);
        registerDaoClass(DurationRecordDao.class);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public DaoSession newSession() {
        // The Session identity scope caches loaded entities inside the session, so loading the
        // same row twice gives the same object. The overload above lets the caller choose another
        // scope type.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
}
