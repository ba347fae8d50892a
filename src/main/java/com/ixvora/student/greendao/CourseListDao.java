/*
 * Maps CourseList objects to rows of the COURSE_LIST table for greenDAO. Each row holds a user id,
 * a key, a product id and a course-list JSON string. createTable and dropTable manage the schema,
 * the two bindValues overloads fill a reused insert or update statement, and the readEntity pair
 * rebuilds objects from a cursor row at a given offset. Every method follows the column order in
 * Properties: ordinal N is bound at parameter N+1 and read at offset+N. Nullable text columns are
 * bound only when set. The NOT NULL product id is always bound, and the id is filled in from
 * SQLite after insert.
 */
package com.ixvora.student.greendao;

import android.database.Cursor;
import com.ixvora.student.model.CourseList;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE_LIST".
 */
public class CourseListDao extends AbstractDao<CourseList, Long> {

    public static final String TABLENAME = "COURSE_LIST";

    /**
     * Properties of entity CourseList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here are the single source for column order; createTable, the bind indexes and
         * the cursor offsets all repeat them by hand, so a new column needs all four places
         * changed together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property ProductId = new Property(3, int.class, "productId", false, "PRODUCT_ID");
        public final static Property CourseListJson = new Property(4, String.class, "courseListJson", false, "COURSE_LIST_JSON");
    }

    public CourseListDao(DaoConfig config) {
        super(config);
    }

    public CourseListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PRODUCT_ID is the only NOT NULL data column because productId is a primitive int; the
        // three text columns accept NULL, matching the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_LIST\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"KEY\" TEXT," + // 2: key
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 3: productId
                "\"COURSE_LIST_JSON\" TEXT);"); // 4: courseListJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseList entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound,
        // so clearing first is what makes those skipped parameters NULL instead of leftovers from
        // the previous entity.
        stmt.clearBindings();

        // A null id is left unbound so SQLite's AUTOINCREMENT chooses it; a non-null id is written
        // as given, which an update needs.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
        // productId cannot be null, so it is bound without a check; ordinal 3 means parameter 4.
        stmt.bindLong(4, entity.getProductId());

        String courseListJson = entity.getCourseListJson();
        if (courseListJson != null) {
            stmt.bindString(5, courseListJson);
        }
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, CourseList entity) {
        // Repeats the DatabaseStatement version for plain Android statements; keep both overloads
        // identical when columns change.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
        stmt.bindLong(4, entity.getProductId());

        String courseListJson = entity.getCourseListJson();
        if (courseListJson != null) {
            stmt.bindString(5, courseListJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CourseList readEntity(Cursor cursor, int offset) {
        CourseList entity = new CourseList();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseList entity, int offset) {
        // Column positions are offset plus ordinal, so with offset 0 the JSON string comes from
        // column 4 and with offset 5 from column 9, which is how a wider row holding other columns
        // first is read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Read with getInt and no null check, since the NOT NULL schema guarantees a value.
        entity.setProductId(cursor.getInt(offset + 3));
        entity.setCourseListJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(CourseList entity, long rowId) {
        // Stores the new row id in the entity right after insert; without it a freshly saved
        // CourseList would still report no key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseList entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CourseList entity) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True means the framework may fill in fields of an existing CourseList, which the
        // three-argument readEntity and updateKeyAfterInsert do.
        return true;
    }
}
