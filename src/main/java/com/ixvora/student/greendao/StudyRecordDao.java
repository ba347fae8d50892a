/*
 * Maps StudyRecord objects to the STUDY_RECORD table for greenDAO. The table has an autoincrement
 * Long ID, a nullable user ID text, four int columns and one long time column, all of the last
 * five NOT NULL. Writes go through the two bindValues overloads at bind index ordinal plus one,
 * and reads go through readEntity at cursor offset plus ordinal. updateKeyAfterInsert copies the
 * row ID that SQLite assigns back into the entity. The ordinals in Properties, the CREATE TABLE
 * order, the bind indexes and the cursor offsets must all change together.
 */
package com.ixvora.student.greendao;

import android.database.Cursor;
import com.ixvora.student.model.StudyRecord;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STUDY_RECORD".
 */
public class StudyRecordDao extends AbstractDao<StudyRecord, Long> {

    public static final String TABLENAME = "STUDY_RECORD";

    /**
     * Properties of entity StudyRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ID is the only primary key column; its Long type lets a new record hold null until it is
         * inserted.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property userID = new Property(1, String.class, "userID", false, "USER_ID");
        public final static Property productId = new Property(2, int.class, "productId", false, "PRODUCT_ID");
        public final static Property lessonId = new Property(3, int.class, "lessonId", false, "LESSON_ID");
        public final static Property livePartIndex = new Property(4, int.class, "livePartIndex", false, "LIVE_PART_INDEX");
        public final static Property currentPosition = new Property(5, int.class, "currentPosition", false, "CURRENT_POSITION");
        /**
         * The field is a long, so it is bound and read with bindLong and getLong and is never
         * narrowed to int.
         */
        public final static Property time = new Property(6, long.class, "time", false, "TIME");
    }

    public StudyRecordDao(DaoConfig config) {
        super(config);
    }

    public StudyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Besides an unset ID, which SQLite fills in, only USER_ID may be NULL; every other column
        // is NOT NULL because bindValues binds it from a primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"STUDY_RECORD\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userID
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: productId
                "\"LESSON_ID\" INTEGER NOT NULL ," + // 3: lessonId
                "\"LIVE_PART_INDEX\" INTEGER NOT NULL ," + // 4: livePartIndex
                "\"CURRENT_POSITION\" INTEGER NOT NULL ," + // 5: currentPosition
                "\"TIME\" INTEGER NOT NULL );"); // 6: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudyRecord entity) {
        // Clears the previous row's bindings, so a null id or userID reaches SQLite as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(2, userID);
        }
        // Primitive fields are always bound, and int values widen to long for bindLong.
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getLessonId());
        stmt.bindLong(5, entity.getLivePartIndex());
        stmt.bindLong(6, entity.getCurrentPosition());
        stmt.bindLong(7, entity.getTime());
    }

    /**
     * Must stay in step with the DatabaseStatement overload above, index for index.
     */
    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, StudyRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(2, userID);
        }
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getLessonId());
        stmt.bindLong(5, entity.getLivePartIndex());
        stmt.bindLong(6, entity.getCurrentPosition());
        stmt.bindLong(7, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL ID gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StudyRecord readEntity(Cursor cursor, int offset) {
        // Fills a new instance through the three-argument readEntity, so both read paths share one
        // mapping.
        StudyRecord entity = new StudyRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StudyRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The int columns are read without isNull checks, which the NOT NULL constraints allow.
        entity.setProductId(cursor.getInt(offset + 2));
        entity.setLessonId(cursor.getInt(offset + 3));
        entity.setLivePartIndex(cursor.getInt(offset + 4));
        entity.setCurrentPosition(cursor.getInt(offset + 5));
        // time is read with getLong to match bindLong in bindValues, so values beyond the int
        // range come back unchanged.
        entity.setTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(StudyRecord entity, long rowId) {
        // For example, an insert that returns rowId 12 sets id to 12 and returns 12 as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StudyRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(StudyRecord entity) {
        // An entity with a null id has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
