/*
 * Stores IMGroups entries in the IMGROUPS table for greenDAO. Each entry has a groups id, a name,
 * a portrait URI and a type, all as nullable text. createTable and dropTable manage the schema.
 * The two bindValues overloads fill a reused statement from an entity, and the readEntity pair
 * fills an entity from a cursor row. Every method relies on the Properties ordinal order: ordinal
 * N is bound at N+1 and read at offset+N. Unlike the friend table, there is no integer data
 * column, so every field except the id goes through a null check in both directions.
 */
package com.ixvora.student.greendao;

import android.database.Cursor;
import com.ixvora.student.home.im.model.contact.IMGroups;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMGROUPS".
 */
public class IMGroupsDao extends AbstractDao<IMGroups, Long> {

    public static final String TABLENAME = "IMGROUPS";

    /**
     * Properties of entity IMGroups.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must agree with createTable's column order, the bind indexes and the
         * cursor offsets; type at ordinal 4 is parameter 5 and column offset+4.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "ID");
        public final static Property groupsIdProperty = new Property(1, String.class, "groupsId", false, "GROUPS_ID");
        public final static Property nameProperty = new Property(2, String.class, "name", false, "NAME");
        public final static Property portraitUriProperty = new Property(3, String.class, "portraitUri", false, "PORTRAIT_URI");
        public final static Property typeProperty = new Property(4, String.class, "type", false, "TYPE");
    }

    public IMGroupsDao(DaoConfig config) {
        super(config);
    }

    public IMGroupsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every data column is plain TEXT without NOT NULL or UNIQUE, so rows may repeat a groups
        // id or leave any field empty; only ID is constrained.
        db.execSQL("CREATE TABLE " + constraint + "\"IMGROUPS\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUPS_ID\" TEXT," + // 1: groupsId
                "\"NAME\" TEXT," + // 2: name
                "\"PORTRAIT_URI\" TEXT," + // 3: portraitUri
                "\"TYPE\" TEXT);"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMGROUPS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMGroups entity) {
        // Because null fields are skipped below, clearing the reused statement first is what makes
        // them NULL instead of values left from the previous entity.
        stmt.clearBindings();

        // An unbound id lets AUTOINCREMENT assign one on insert, while a set id is bound so an
        // update reaches its row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupsId = entity.getGroupsId();
        if (groupsId != null) {
            stmt.bindString(2, groupsId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String portraitUri = entity.getPortraitUri();
        if (portraitUri != null) {
            stmt.bindString(4, portraitUri);
        }

        // type is the last column, bound at index 5; like the other text fields it is left
        // unbound, and so NULL, when absent.
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, IMGroups entity) {
        // Mirrors the DatabaseStatement overload for plain Android statements; keep the two in
        // step whenever columns change.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupsId = entity.getGroupsId();
        if (groupsId != null) {
            stmt.bindString(2, groupsId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String portraitUri = entity.getPortraitUri();
        if (portraitUri != null) {
            stmt.bindString(4, portraitUri);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the ID at the entity's first column; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IMGroups readEntity(Cursor cursor, int offset) {
        // Creates a fresh object and delegates to the three-argument readEntity, so column mapping
        // lives in one place.
        IMGroups entity = new IMGroups();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMGroups entity, int offset) {
        // Each field is read at offset plus its ordinal, so with offset 0 the name is column 2 and
        // with offset 6 it is column 8; isNull checks turn stored NULLs into null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPortraitUri(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(IMGroups entity, long rowId) {
        // Sets the id SQLite assigned on insert, so the saved entry can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IMGroups entity) {
        // Null-safe for the entity; hasKey below is not and dereferences it directly.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(IMGroups entity) {
        // True only once the entity has been inserted or read from the table, since both paths set
        // its id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the framework write into an existing IMGroups object, as the three-argument
        // readEntity and updateKeyAfterInsert do.
        return true;
    }
}
