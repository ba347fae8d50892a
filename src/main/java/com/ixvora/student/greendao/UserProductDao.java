/*
 * Maps UserProduct objects to and from the USER_PRODUCT SQLite table, which has seventeen columns
 * and no primary key. Writes go through bindValues, which fills a prepared statement by 1-based
 * parameter index. Reads go through readEntity, which takes values by cursor offset starting at 0,
 * so column n in Properties is bound at n+1 and read at offset+n. The coach and teacher lists are
 * stored as TEXT by the two converters held in fields, one direction on write and the other on
 * read. Because there is no key, the key methods return null or false.
 */
package com.ixvora.student.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvora.student.model.UserProduct;
import com.ixvora.student.model.UserProductCoach;
import com.ixvora.student.model.UserProductTeacher;
import com.ixvora.student.model.convert.UserProductCoachConvert;
import com.ixvora.student.model.convert.UserProductTeacherConvert;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_PRODUCT".
*/
public class UserProductDao extends AbstractDao<UserProduct, Void> {
    /**
     * The converters are created once per DAO in the constructor and used by both bindValues
     * overloads and both readEntity overloads. A string written by convertToDatabaseValue must be
     * readable again by convertToEntityProperty.
     */
    private final UserProductCoachConvert coachConvert;
    private final UserProductTeacherConvert teacherConvert;

    /**
     * The SQL in createTable and dropTable repeats this name literally, so a rename must change
     * all three.
     */
    public static final String TABLENAME = "USER_PRODUCT";

    /**
     * Habitat for the property objects.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, which matches the column position in
         * createTable and the cursor offset in readEntity. The fourth argument, false, means none
         * of them is a primary key. Queries use these objects to name columns of this table.
         */
        public final static Property userId = new Property(0, String.class, "userId", false, "USER_ID");
        public final static Property currentLiveNum = new Property(1, int.class, "currentLiveNum", false, "CURRENT_LIVE_NUM");
        public final static Property hasTask = new Property(2, boolean.class, "hasTask", false, "HAS_TASK");
        public final static Property orderNo = new Property(3, String.class, "orderNo", false, "ORDER_NO");
        public final static Property overTime = new Property(4, String.class, "overTime", false, "OVER_TIME");
        public final static Property overTimeDayNum = new Property(5, int.class, "overTimeDayNum", false, "OVER_TIME_DAY_NUM");
        public final static Property productId = new Property(6, int.class, "productId", false, "PRODUCT_ID");
        public final static Property productLiveStatus = new Property(7, int.class, "productLiveStatus", false, "PRODUCT_LIVE_STATUS");
        public final static Property productLiveTime = new Property(8, String.class, "productLiveTime", false, "PRODUCT_LIVE_TIME");
        public final static Property productName = new Property(9, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property quarter = new Property(10, int.class, "quarter", false, "QUARTER");
        public final static Property subjectId = new Property(11, int.class, "subjectId", false, "SUBJECT_ID");
        public final static Property totalLiveNum = new Property(12, int.class, "totalLiveNum", false, "TOTAL_LIVE_NUM");
        public final static Property userProductStatus = new Property(13, int.class, "userProductStatus", false, "USER_PRODUCT_STATUS");
        /**
         * userProductOverTime is the only long field, so it is read with getLong. The int fields
         * also go through bindLong, which widens them.
         */
        public final static Property userProductOverTime = new Property(14, long.class, "userProductOverTime", false, "USER_PRODUCT_OVER_TIME");
        /**
         * coachList and teacherList are declared as String because the column holds the
         * converter's text, not the Java list type.
         */
        public final static Property coachList = new Property(15, String.class, "coachList", false, "COACH_LIST");
        public final static Property teacherList = new Property(16, String.class, "teacherList", false, "TEACHER_LIST");
    }


    /**
     * DaoSession calls this with its cloned config. Both converters exist before any bind or read
     * can run.
     */
    public UserProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        coachConvert = new UserProductCoachConvert();
        teacherConvert = new UserProductTeacherConvert();
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is kept as is, even if its columns differ from the
        // ones below.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is marked PRIMARY KEY, and this column order fixes the cursor positions read
        // in readEntity. NOT NULL columns back Java primitives, and TEXT columns back nullable
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PRODUCT\" (" +
                "\"USER_ID\" TEXT," + // 0: userId
                "\"CURRENT_LIVE_NUM\" INTEGER NOT NULL ," + // 1: currentLiveNum
                "\"HAS_TASK\" INTEGER NOT NULL ," + // 2: hasTask
                "\"ORDER_NO\" TEXT," + // 3: orderNo
                "\"OVER_TIME\" TEXT," + // 4: overTime
                "\"OVER_TIME_DAY_NUM\" INTEGER NOT NULL ," + // 5: overTimeDayNum
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 6: productId
                "\"PRODUCT_LIVE_STATUS\" INTEGER NOT NULL ," + // 7: productLiveStatus
                "\"PRODUCT_LIVE_TIME\" TEXT," + // 8: productLiveTime
                "\"PRODUCT_NAME\" TEXT," + // 9: productName
                "\"QUARTER\" INTEGER NOT NULL ," + // 10: quarter
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 11: subjectId
                "\"TOTAL_LIVE_NUM\" INTEGER NOT NULL ," + // 12: totalLiveNum
                "\"USER_PRODUCT_STATUS\" INTEGER NOT NULL ," + // 13: userProductStatus
                "\"USER_PRODUCT_OVER_TIME\" INTEGER NOT NULL ," + // 14: userProductOverTime
                "\"COACH_LIST\" TEXT," + // 15: coachList
                "\"TEACHER_LIST\" TEXT);"); // 16: teacherList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table with all its rows. With ifExists false, a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PRODUCT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProduct entity) {
        // A null field is skipped rather than bound. Without clearing first, a reused statement
        // would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getCurrentLiveNum());
        // The boolean is stored as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(3, entity.getHasTask() ? 1L: 0L);
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(4, orderNo);
        }
 
        String overTime = entity.getOverTime();
        if (overTime != null) {
            stmt.bindString(5, overTime);
        }
        stmt.bindLong(6, entity.getOverTimeDayNum());
        stmt.bindLong(7, entity.getProductId());
        stmt.bindLong(8, entity.getProductLiveStatus());
 
        String productLiveTime = entity.getProductLiveTime();
        if (productLiveTime != null) {
            stmt.bindString(9, productLiveTime);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(10, productName);
        }
        stmt.bindLong(11, entity.getQuarter());
        stmt.bindLong(12, entity.getSubjectId());
        stmt.bindLong(13, entity.getTotalLiveNum());
        stmt.bindLong(14, entity.getUserProductStatus());
        stmt.bindLong(15, entity.getUserProductOverTime());
 
        // A null list stays unbound and is stored as NULL. A non-null list, even an empty one,
        // goes through the converter.
        List<UserProductCoach> coachList = entity.getCoachList();
        if (coachList != null) {
            stmt.bindString(16, coachConvert.convertToDatabaseValue(coachList));
        }
 
        List<UserProductTeacher> teacherList = entity.getTeacherList();
        if (teacherList != null) {
            stmt.bindString(17, teacherConvert.convertToDatabaseValue(teacherList));
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProduct entity) {
        // This overload makes the same bindings as the DatabaseStatement one, for a raw
        // SQLiteStatement. Both must change together when a column is added or moved.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getCurrentLiveNum());
        stmt.bindLong(3, entity.getHasTask() ? 1L: 0L);
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(4, orderNo);
        }
 
        String overTime = entity.getOverTime();
        if (overTime != null) {
            stmt.bindString(5, overTime);
        }
        stmt.bindLong(6, entity.getOverTimeDayNum());
        stmt.bindLong(7, entity.getProductId());
        stmt.bindLong(8, entity.getProductLiveStatus());
 
        String productLiveTime = entity.getProductLiveTime();
        if (productLiveTime != null) {
            stmt.bindString(9, productLiveTime);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(10, productName);
        }
        stmt.bindLong(11, entity.getQuarter());
        stmt.bindLong(12, entity.getSubjectId());
        stmt.bindLong(13, entity.getTotalLiveNum());
        stmt.bindLong(14, entity.getUserProductStatus());
        stmt.bindLong(15, entity.getUserProductOverTime());
 
        List<UserProductCoach> coachList = entity.getCoachList();
        if (coachList != null) {
            stmt.bindString(16, coachConvert.convertToDatabaseValue(coachList));
        }
 
        List<UserProductTeacher> teacherList = entity.getTeacherList();
        if (teacherList != null) {
            stmt.bindString(17, teacherConvert.convertToDatabaseValue(teacherList));
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null, because the table has no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public UserProduct readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, 0 for a plain query on
        // this table. For example, with offset 0 productId comes from column 6 and the coach list
        // from column 15. Only nullable columns are checked with isNull, since the others are NOT
        // NULL.
        UserProduct entity = new UserProduct(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.getInt(offset + 1), // currentLiveNum
            cursor.getShort(offset + 2) != 0, // hasTask
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // overTime
            cursor.getInt(offset + 5), // overTimeDayNum
            cursor.getInt(offset + 6), // productId
            cursor.getInt(offset + 7), // productLiveStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // productLiveTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // productName
            cursor.getInt(offset + 10), // quarter
            cursor.getInt(offset + 11), // subjectId
            cursor.getInt(offset + 12), // totalLiveNum
            cursor.getInt(offset + 13), // userProductStatus
            cursor.getLong(offset + 14), // userProductOverTime
            cursor.isNull(offset + 15) ? null : coachConvert.convertToEntityProperty(cursor.getString(offset + 15)), // coachList
            cursor.isNull(offset + 16) ? null : teacherConvert.convertToEntityProperty(cursor.getString(offset + 16)) // teacherList
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserProduct entity, int offset) {
        // Overwrites every field of an existing object, in the same column order as the
        // constructor call above, so the two methods must stay aligned.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCurrentLiveNum(cursor.getInt(offset + 1));
        entity.setHasTask(cursor.getShort(offset + 2) != 0);
        entity.setOrderNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOverTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOverTimeDayNum(cursor.getInt(offset + 5));
        entity.setProductId(cursor.getInt(offset + 6));
        entity.setProductLiveStatus(cursor.getInt(offset + 7));
        entity.setProductLiveTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProductName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQuarter(cursor.getInt(offset + 10));
        entity.setSubjectId(cursor.getInt(offset + 11));
        entity.setTotalLiveNum(cursor.getInt(offset + 12));
        entity.setUserProductStatus(cursor.getInt(offset + 13));
        entity.setUserProductOverTime(cursor.getLong(offset + 14));
        // The converters run only on non-NULL text, so a NULL column gives a null list rather than
        // an empty one.
        entity.setCoachList(cursor.isNull(offset + 15) ? null : coachConvert.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setTeacherList(cursor.isNull(offset + 16) ? null : teacherConvert.convertToEntityProperty(cursor.getString(offset + 16)));
    }

    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(UserProduct entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * With no key, getKey returns null for every entity and hasKey reports false, so no
     * UserProduct can be loaded or matched by key.
     */
    @Override
    public Void getKey(UserProduct entity) {
        return null;
    }

    @Override
    public boolean hasKey(UserProduct entity) {
        return false;
    }
}
