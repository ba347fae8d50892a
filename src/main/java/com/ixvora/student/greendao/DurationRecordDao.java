/*
 * Persists DurationRecord objects in the DURATION_RECORD table for greenDAO. Each row is keyed by
 * an auto-assigned id and holds user, product, order, lesson, live and video identifiers, timing
 * values, a session id, a request id and a list of DurationBean items. createTable and dropTable
 * manage the schema. The two bindValues overloads write a record into a reused statement, and the
 * readEntity pair reads it back from a cursor at a given offset. The list has no column type of
 * its own: durationsConverter turns it into a string on the way in and parses it back on the way
 * out, so one TEXT column holds the whole list.
 */
package com.ixvora.student.greendao;

import android.database.Cursor;
import com.ixvora.student.model.convert.DurationBeanConvert;
import com.ixvora.student.player.progress.DurationBean;
import com.ixvora.student.player.progress.DurationRecord;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DURATION_RECORD".
 */
public class DurationRecordDao extends AbstractDao<DurationRecord, Long> {

    public static final String TABLENAME = "DURATION_RECORD";

    /**
     * Properties of entity DurationRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Fourteen properties with ordinals 0 to 13; each ordinal is the cursor offset and one
         * less than the bind index used below, so reordering these requires the same change in
         * createTable, both bindValues and readEntity.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "ID");
        public final static Property userIdProperty = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property productIdProperty = new Property(2, int.class, "productId", false, "PRODUCT_ID");
        public final static Property orderNoProperty = new Property(3, String.class, "orderNo", false, "ORDER_NO");
        public final static Property lessonIdProperty = new Property(4, int.class, "lessonId", false, "LESSON_ID");
        public final static Property liveIdProperty = new Property(5, int.class, "liveId", false, "LIVE_ID");
        public final static Property videoDurationProperty = new Property(6, int.class, "videoDuration", false, "VIDEO_DURATION");
        public final static Property videoIdProperty = new Property(7, int.class, "videoId", false, "VIDEO_ID");
        public final static Property videoFromProperty = new Property(8, int.class, "videoFrom", false, "VIDEO_FROM");
        /**
         * lastTimePoint, lastStartTime and sessionId are long-typed, unlike the int identifiers
         * before them; both kinds live in INTEGER columns and are bound with bindLong.
         */
        public final static Property lastTimePointProperty = new Property(9, long.class, "lastTimePoint", false, "LAST_TIME_POINT");
        public final static Property lastStartTimeProperty = new Property(10, long.class, "lastStartTime", false, "LAST_START_TIME");
        public final static Property sessionIdProperty = new Property(11, long.class, "sessionId", false, "SESSION_ID");
        public final static Property requestIdProperty = new Property(12, String.class, "requestId", false, "REQUEST_ID");
        /**
         * durations is declared as a String property because the stored form is the converter's
         * string, even though the entity field is a List of DurationBean.
         */
        public final static Property durationsProperty = new Property(13, String.class, "durations", false, "DURATIONS");
    }

    /**
     * One converter per DAO instance, used in both directions: convertToDatabaseValue when binding
     * and convertToEntityProperty when reading.
     */
    private final DurationBeanConvert durationsConverter = new DurationBeanConvert();

    public DurationRecordDao(DaoConfig config) {
        super(config);
    }

    public DurationRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The eleven numeric columns are NOT NULL because they back primitive fields; the four
        // TEXT columns (user id, order number, request id and durations) accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DURATION_RECORD\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: productId
                "\"ORDER_NO\" TEXT," + // 3: orderNo
                "\"LESSON_ID\" INTEGER NOT NULL ," + // 4: lessonId
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 5: liveId
                "\"VIDEO_DURATION\" INTEGER NOT NULL ," + // 6: videoDuration
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 7: videoId
                "\"VIDEO_FROM\" INTEGER NOT NULL ," + // 8: videoFrom
                "\"LAST_TIME_POINT\" INTEGER NOT NULL ," + // 9: lastTimePoint
                "\"LAST_START_TIME\" INTEGER NOT NULL ," + // 10: lastStartTime
                "\"SESSION_ID\" INTEGER NOT NULL ," + // 11: sessionId
                "\"REQUEST_ID\" TEXT," + // 12: requestId
                "\"DURATIONS\" TEXT);"); // 13: durations
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DURATION_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DurationRecord entity) {
        // Clearing is required because null text fields and a null duration list are skipped
        // rather than bound; without it they would inherit the previous record's values at those
        // indexes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Primitive fields are bound unconditionally at ordinal plus one; ints are widened to long
        // by bindLong, so productId at ordinal 2 goes to parameter 3.
        stmt.bindLong(3, entity.getProductId());

        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(4, orderNo);
        }
        stmt.bindLong(5, entity.getLessonId());
        stmt.bindLong(6, entity.getLiveId());
        stmt.bindLong(7, entity.getVideoDuration());
        stmt.bindLong(8, entity.getVideoId());
        stmt.bindLong(9, entity.getVideoFrom());
        stmt.bindLong(10, entity.getLastTimePoint());
        stmt.bindLong(11, entity.getLastStartTime());
        // sessionId, ordinal 11, lands at parameter 12, the last of the NOT NULL numeric columns.
        stmt.bindLong(12, entity.getSessionId());

        String requestId = entity.getRequestId();
        if (requestId != null) {
            stmt.bindString(13, requestId);
        }

        // The converter only sees a non-null list; a null list leaves parameter 14 unbound so the
        // column stores NULL.
        List<DurationBean> durations = entity.getDurations();
        if (durations != null) {
            stmt.bindString(14, durationsConverter.convertToDatabaseValue(durations));
        }
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, DurationRecord entity) {
        // Same binding as the DatabaseStatement overload, for plain Android statements; both must
        // use identical indexes and the same converter call.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getProductId());

        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(4, orderNo);
        }
        stmt.bindLong(5, entity.getLessonId());
        stmt.bindLong(6, entity.getLiveId());
        stmt.bindLong(7, entity.getVideoDuration());
        stmt.bindLong(8, entity.getVideoId());
        stmt.bindLong(9, entity.getVideoFrom());
        stmt.bindLong(10, entity.getLastTimePoint());
        stmt.bindLong(11, entity.getLastStartTime());
        stmt.bindLong(12, entity.getSessionId());

        String requestId = entity.getRequestId();
        if (requestId != null) {
            stmt.bindString(13, requestId);
        }

        List<DurationBean> durations = entity.getDurations();
        if (durations != null) {
            stmt.bindString(14, durationsConverter.convertToDatabaseValue(durations));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity, so a row whose id is NULL yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DurationRecord readEntity(Cursor cursor, int offset) {
        DurationRecord entity = new DurationRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DurationRecord entity, int offset) {
        // Each value comes from offset plus its ordinal, so with offset 0 the session id is column
        // 11, and with offset 3 it is column 14.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.getInt(offset + 2));
        entity.setOrderNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLessonId(cursor.getInt(offset + 4));
        entity.setLiveId(cursor.getInt(offset + 5));
        entity.setVideoDuration(cursor.getInt(offset + 6));
        entity.setVideoId(cursor.getInt(offset + 7));
        entity.setVideoFrom(cursor.getInt(offset + 8));
        // The three long fields are read with getLong; reading them with getInt would truncate
        // values beyond the int range.
        entity.setLastTimePoint(cursor.getLong(offset + 9));
        entity.setLastStartTime(cursor.getLong(offset + 10));
        entity.setSessionId(cursor.getLong(offset + 11));
        entity.setRequestId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // A NULL column gives a null list without calling the converter; only a stored string is
        // parsed back into DurationBean items.
        entity.setDurations(cursor.isNull(offset + 13) ? null : durationsConverter.convertToEntityProperty(cursor.getString(offset + 13)));
    }

    @Override
    protected final Long updateKeyAfterInsert(DurationRecord entity, long rowId) {
        // Writes the id SQLite assigned during insert back onto the record, so a later update or
        // delete of the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DurationRecord entity) {
        // Null-safe for the entity itself; hasKey below is not, and calls getId directly.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DurationRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the framework fill in an existing DurationRecord, as the three-argument
        // readEntity and updateKeyAfterInsert do.
        return true;
    }
}
