/*
 * Maps SearchRecord objects to the two-column SEARCH_RECORD table for greenDAO: a Long
 * autoincrement ID as primary key and a nullable RECORDS text column. The base DAO binds entities
 * through bindValues and reads rows through readKey and readEntity. After an insert it calls
 * updateKeyAfterInsert, so the entity carries the ID that SQLite assigned. Column ordinals are 0
 * for ID and 1 for RECORDS, bound at indexes 1 and 2.
 */
package com.ixvora.student.greendao;

import android.database.Cursor;
import com.ixvora.student.model.SearchRecord;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_RECORD".
 */
public class SearchRecordDao extends AbstractDao<SearchRecord, Long> {

    public static final String TABLENAME = "SEARCH_RECORD";

    /**
     * Properties of entity SearchRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument true marks ID as the primary key, the value returned by getKey and
         * readKey.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property records = new Property(1, String.class, "records", false, "RECORDS");
    }

    public SearchRecordDao(DaoConfig config) {
        super(config);
    }

    public SearchRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // When ID is inserted as NULL, AUTOINCREMENT makes SQLite give the new row an ID above
        // every one it has used before.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_RECORD\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECORDS\" TEXT);"); // 1: records
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchRecord entity) {
        // Clears earlier values, so a null id or records is written as NULL; a null id then lets
        // SQLite pick the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String records = entity.getRecords();
        if (records != null) {
            stmt.bindString(2, records);
        }
    }

    /**
     * Must bind the same values at the same indexes as the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, SearchRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String records = entity.getRecords();
        if (records != null) {
            stmt.bindString(2, records);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL ID column instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchRecord readEntity(Cursor cursor, int offset) {
        SearchRecord entity = new SearchRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecords(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchRecord entity, long rowId) {
        // Writes the new row ID into the entity, so the object now holds the key it was stored
        // under; for example rowId 7 sets id to 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchRecord entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SearchRecord entity) {
        // An entity whose id is still null reports that it has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
