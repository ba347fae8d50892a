/*
 * Maps CacheData objects, each a key string with a JSON text payload, to rows of the CACHE_DATA
 * table for greenDAO. createTable and dropTable manage the schema. The bindValues pair copies
 * fields into a reused statement, and readEntity copies cursor columns back into an object. All
 * three non-id columns are nullable text, so every one is bound or read only when present and
 * stays NULL otherwise. Ids come from SQLite's AUTOINCREMENT on insert and are written back by
 * updateKeyAfterInsert.
 */
package com.ixvora.student.greendao;

import android.database.Cursor;
import com.ixvora.student.model.CacheData;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CACHE_DATA".
 */
public class CacheDataDao extends AbstractDao<CacheData, Long> {

    public static final String TABLENAME = "CACHE_DATA";

    /**
     * Properties of entity CacheData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals match the column order in createTable: parameter index is ordinal plus one
         * and cursor column is offset plus ordinal, so JsonData (2) is bound at 3 and read at
         * offset+2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property JsonData = new Property(2, String.class, "jsonData", false, "JSON_DATA");
    }

    public CacheDataDao(DaoConfig config) {
        super(config);
    }

    public CacheDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is declared without UNIQUE or NOT NULL, so the schema itself allows several rows
        // with the same key, or rows with no key.
        db.execSQL("CREATE TABLE " + constraint + "\"CACHE_DATA\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"JSON_DATA\" TEXT);"); // 2: jsonData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CacheData entity) {
        // Clearing first matters because fields skipped below when null must end up NULL, not keep
        // whatever the previous entity bound at that index.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null key or jsonData leaves its parameter unbound, which stores SQL NULL; readEntity
        // turns that back into null.
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(3, jsonData);
        }
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, CacheData entity) {
        // Mirrors the DatabaseStatement overload for the plain Android statement path; both must
        // bind the same indexes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(3, jsonData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CacheData readEntity(Cursor cursor, int offset) {
        CacheData entity = new CacheData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CacheData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each text column is checked with isNull before reading, so a stored NULL becomes a null
        // field rather than whatever getString returns for NULL.
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJsonData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(CacheData entity, long rowId) {
        // Copies the row id SQLite assigned during the insert into the entity, so later updates
        // and deletes address the right row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CacheData entity) {
        // getKey tolerates a null entity and returns null; hasKey below calls getId directly, so
        // it needs a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CacheData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the framework write into existing CacheData instances, which the
        // three-argument readEntity and updateKeyAfterInsert rely on.
        return true;
    }
}
