/*
 * Singleton SQLiteOpenHelper for the download database at schema version 300. onCreate builds the
 * table through DownLoadDao, and onUpgrade steps through each version above the old one. Example:
 * upgrading from 298 to 300 calls migrateToVersion with 299, then 300. getInstance keeps the
 * application context, so the helper does not hold an Activity.
 */
package com.ixleria.downLoad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownLoadDbHelper extends SQLiteOpenHelper {

    private static DownLoadDbHelper instance;

    private static final int VERSION = 300;
    private static final String DATABASE_NAME = "ixleria_download.db";

    public static DownLoadDbHelper getInstance(Context context) {
        synchronized (DownLoadDbHelper.class) {
            if (instance == null) {
                instance = new DownLoadDbHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    public DownLoadDbHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    void createTables(SQLiteDatabase db) {
        DownLoadDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        while (++oldVersion <= newVersion) {
            migrateToVersion(db, oldVersion);
        }
    }

    private void migrateToVersion(SQLiteDatabase db, int version) {
        // No schema changes to apply for any version.
    }
}
