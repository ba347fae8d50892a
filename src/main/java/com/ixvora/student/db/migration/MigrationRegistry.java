/*
 * Maps database version numbers to the migrations that DbHelper.onUpgrade looks up, and one lazily
 * built shared instance holds them.
 */
package com.ixvora.student.db.migration;

import android.util.ArrayMap;

/**
 * 数据库执行表结构更新，注册数据库更新
 */

public class MigrationRegistry {
    public static class Holder {
        private static final MigrationRegistry INSTANCE = new MigrationRegistry();
    }

    public static MigrationRegistry getInstance() {
        return Holder.INSTANCE;
    }

    public MigrationRegistry() {
        registerMigrations();
    }

    private ArrayMap<Integer,Migration>             migrations           = new ArrayMap<>();


    private void registerMigrations() {
        // The key is the target version, and onUpgrade runs the migration when that version falls
        // in its range.
        migrations.put( 30000300, new Migration30000300() );
        migrations.put( 30000303, new Migration30000303() );
    }

    public ArrayMap<Integer,Migration> getMigrations() {
        return migrations;
    }
}
