/*
 * Maps AdModel objects to rows of the AD_MODEL SQLite table for greenDAO. createTable and
 * dropTable manage the schema. The bindValues pair writes an entity's fields into an insert or
 * update statement, and the readEntity pair and readKey rebuild objects from a cursor row. All of
 * them share one column order, so a property with ordinal N is read from cursor column offset+N
 * and bound to statement parameter N+1. An entity with a null id is inserted with that column
 * unbound, SQLite assigns the row id, and updateKeyAfterInsert copies it back into the object.
 */
package com.ixvora.student.greendao;

import android.database.Cursor;
import com.ixvora.student.model.AdModel;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AD_MODEL".
 */
public class AdModelDao extends AbstractDao<AdModel, Long> {

    public static final String TABLENAME = "AD_MODEL";

    /**
     * Properties of entity AdModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 must match the column order in createTable, the bind indexes and the
         * cursor offsets below; reordering one place without the others shifts every field into
         * the wrong column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property AdId = new Property(1, int.class, "adId", false, "AD_ID");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
    }

    public AdModelDao(DaoConfig config) {
        super(config);
    }

    public AdModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "AD_MODEL" (...),
        // so running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_MODEL\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AD_ID\" INTEGER NOT NULL ," + // 1: adId
                "\"STATUS\" INTEGER NOT NULL );"); // 2: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdModel entity) {
        // The statement object is reused from one entity to the next, so old values are cleared
        // first; without this a null id would silently keep the previous entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // adId and status are primitives stored in NOT NULL columns, so they are bound
        // unconditionally at ordinal plus one: status, ordinal 2, goes to parameter 3.
        stmt.bindLong(2, entity.getAdId());
        stmt.bindLong(3, entity.getStatus());
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, AdModel entity) {
        // Same binding as the DatabaseStatement overload, for the plain Android statement path;
        // the two bodies must stay identical or rows written by one path read back differently.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAdId());
        stmt.bindLong(3, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AdModel readEntity(Cursor cursor, int offset) {
        AdModel entity = new AdModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdModel entity, int offset) {
        // offset is where this entity's first column sits in the cursor row, so the same code also
        // reads an entity whose columns start later in a wider row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdId(cursor.getInt(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdModel entity, long rowId) {
        // Called after an insert so the in-memory object carries the id SQLite just assigned,
        // which getKey and hasKey then report.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AdModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the framework set fields on an existing AdModel object, as the
        // three-argument readEntity and updateKeyAfterInsert do.
        return true;
    }
}
