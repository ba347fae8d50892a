/*
 * Maps ProductLive objects to and from rows of the PRODUCT_LIVE table for greenDAO's AbstractDao,
 * which calls the hooks here while inserting, querying and updating. Each column has one ordinal
 * that must agree in four places: the Properties list, the CREATE TABLE column order, the 1-based
 * bind index in both bindValues overloads, and the cursor offset in readEntity. The bind index is
 * always the ordinal plus one. The live resource list is stored as a single TEXT column through a
 * LiveResourceConvert instance held by the DAO. The entity has no primary key, so every key hook
 * returns null or false.
 */
package com.ixvora.student.greendao;

import android.database.Cursor;
import com.ixvora.student.model.LiveResource;
import com.ixvora.student.model.ProductLive;
import com.ixvora.student.model.convert.LiveResourceConvert;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PRODUCT_LIVE".
 */
public class ProductLiveDao extends AbstractDao<ProductLive, Void> {

    /**
     * Table name handed to greenDAO; createTable and dropTable spell the quoted name out on their
     * own, so all three have to match.
     */
    public static final String TABLENAME = "PRODUCT_LIVE";

    /**
     * Properties of entity ProductLive.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, 0 to 18, and matches the cursor
         * offset used in readEntity. No column is marked as primary key, because the fourth
         * argument is false throughout.
         */
        public final static Property userId = new Property(0, String.class, "userId", false, "USER_ID");
        public final static Property orderNo = new Property(1, String.class, "orderNo", false, "ORDER_NO");
        public final static Property productId = new Property(2, int.class, "productId", false, "PRODUCT_ID");
        public final static Property studyStatus = new Property(3, int.class, "studyStatus", false, "STUDY_STATUS");
        public final static Property testRemark = new Property(4, String.class, "testRemark", false, "TEST_REMARK");
        public final static Property url = new Property(5, String.class, "url", false, "URL");
        public final static Property id = new Property(6, int.class, "id", false, "ID");
        public final static Property lessonId = new Property(7, int.class, "lessonId", false, "LESSON_ID");
        public final static Property liveId = new Property(8, int.class, "liveId", false, "LIVE_ID");
        public final static Property liveNo = new Property(9, int.class, "liveNo", false, "LIVE_NO");
        public final static Property liveStatus = new Property(10, int.class, "liveStatus", false, "LIVE_STATUS");
        public final static Property liveTime = new Property(11, String.class, "liveTime", false, "LIVE_TIME");
        public final static Property name = new Property(12, String.class, "name", false, "NAME");
        /**
         * Declared boolean but stored as an INTEGER 0 or 1; see bindValues and readEntity.
         */
        public final static Property recentLive = new Property(13, boolean.class, "recentLive", false, "RECENT_LIVE");
        public final static Property recentRemark = new Property(14, String.class, "recentRemark", false, "RECENT_REMARK");
        public final static Property resourceType = new Property(15, int.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property type = new Property(16, int.class, "type", false, "TYPE");
        public final static Property userProductStatus = new Property(17, int.class, "userProductStatus", false, "USER_PRODUCT_STATUS");
        /**
         * Declared as String because the column holds the converter's text form, not the
         * List<LiveResource> kept by the entity.
         */
        public final static Property liveResourceList = new Property(18, String.class, "liveResourceList", false, "LIVE_RESOURCE_LIST");
    }

    /**
     * Used for both writes and reads, so a list written by convertToDatabaseValue is read back by
     * convertToEntityProperty of the same converter.
     */
    private final LiveResourceConvert liveResourceListConverter = new LiveResourceConvert();

    public ProductLiveDao(DaoConfig config) {
        super(config);
    }

    public ProductLiveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table alone; with false it fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Text columns are nullable, while every int and boolean column is NOT NULL because
        // bindValues always binds a number for it. No column is declared PRIMARY KEY, so SQLite's
        // implicit rowid is the only row identity.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_LIVE\" (" +
                "\"USER_ID\" TEXT," + // 0: userId
                "\"ORDER_NO\" TEXT," + // 1: orderNo
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: productId
                "\"STUDY_STATUS\" INTEGER NOT NULL ," + // 3: studyStatus
                "\"TEST_REMARK\" TEXT," + // 4: testRemark
                "\"URL\" TEXT," + // 5: url
                "\"ID\" INTEGER NOT NULL ," + // 6: id
                "\"LESSON_ID\" INTEGER NOT NULL ," + // 7: lessonId
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 8: liveId
                "\"LIVE_NO\" INTEGER NOT NULL ," + // 9: liveNo
                "\"LIVE_STATUS\" INTEGER NOT NULL ," + // 10: liveStatus
                "\"LIVE_TIME\" TEXT," + // 11: liveTime
                "\"NAME\" TEXT," + // 12: name
                "\"RECENT_LIVE\" INTEGER NOT NULL ," + // 13: recentLive
                "\"RECENT_REMARK\" TEXT," + // 14: recentRemark
                "\"RESOURCE_TYPE\" INTEGER NOT NULL ," + // 15: resourceType
                "\"TYPE\" INTEGER NOT NULL ," + // 16: type
                "\"USER_PRODUCT_STATUS\" INTEGER NOT NULL ," + // 17: userProductStatus
                "\"LIVE_RESOURCE_LIST\" TEXT);"); // 18: liveResourceList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_LIVE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductLive entity) {
        // Clears the values left from the previous entity, so a null string field, which is
        // skipped below, is written as SQL NULL instead of an old value.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
        // Primitive fields are bound unconditionally, so a ProductLive with default fields stores
        // 0 in these NOT NULL columns.
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getStudyStatus());

        String testRemark = entity.getTestRemark();
        if (testRemark != null) {
            stmt.bindString(5, testRemark);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        stmt.bindLong(7, entity.getId());
        stmt.bindLong(8, entity.getLessonId());
        stmt.bindLong(9, entity.getLiveId());
        stmt.bindLong(10, entity.getLiveNo());
        stmt.bindLong(11, entity.getLiveStatus());

        String liveTime = entity.getLiveTime();
        if (liveTime != null) {
            stmt.bindString(12, liveTime);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(14, entity.isRecentLive() ? 1L : 0L);

        String recentRemark = entity.getRecentRemark();
        if (recentRemark != null) {
            stmt.bindString(15, recentRemark);
        }
        stmt.bindLong(16, entity.getResourceType());
        stmt.bindLong(17, entity.getType());
        stmt.bindLong(18, entity.getUserProductStatus());

        // A null list leaves index 19 unbound and so NULL; an empty list still goes through the
        // converter and is stored as whatever text it returns.
        List<LiveResource> liveResourceList = entity.getLiveResourceList();
        if (liveResourceList != null) {
            stmt.bindString(19, liveResourceListConverter.convertToDatabaseValue(liveResourceList));
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw Android SQLiteStatement; a
     * column added to one overload has to be added to the other at the same index.
     */
    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, ProductLive entity) {
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getStudyStatus());

        String testRemark = entity.getTestRemark();
        if (testRemark != null) {
            stmt.bindString(5, testRemark);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        stmt.bindLong(7, entity.getId());
        stmt.bindLong(8, entity.getLessonId());
        stmt.bindLong(9, entity.getLiveId());
        stmt.bindLong(10, entity.getLiveNo());
        stmt.bindLong(11, entity.getLiveStatus());

        String liveTime = entity.getLiveTime();
        if (liveTime != null) {
            stmt.bindString(12, liveTime);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
        stmt.bindLong(14, entity.isRecentLive() ? 1L : 0L);

        String recentRemark = entity.getRecentRemark();
        if (recentRemark != null) {
            stmt.bindString(15, recentRemark);
        }
        stmt.bindLong(16, entity.getResourceType());
        stmt.bindLong(17, entity.getType());
        stmt.bindLong(18, entity.getUserProductStatus());

        List<LiveResource> liveResourceList = entity.getLiveResourceList();
        if (liveResourceList != null) {
            stmt.bindString(19, liveResourceListConverter.convertToDatabaseValue(liveResourceList));
        }
    }

    /**
     * There is no key column, so there is no key to read from the cursor.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public ProductLive readEntity(Cursor cursor, int offset) {
        // Starts from a fresh ProductLive and fills it through the three-argument readEntity, so
        // both read paths share one column mapping.
        ProductLive entity = new ProductLive();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductLive entity, int offset) {
        // offset is where this entity's columns begin in the cursor and is non-zero when other
        // columns come first. Each column is read at offset plus its ordinal; for example
        // LIVE_RESOURCE_LIST is read at offset + 18 after being bound at index 19.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Int columns are read without an isNull check, which the NOT NULL constraints in
        // createTable allow.
        entity.setProductId(cursor.getInt(offset + 2));
        entity.setStudyStatus(cursor.getInt(offset + 3));
        entity.setTestRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setId(cursor.getInt(offset + 6));
        entity.setLessonId(cursor.getInt(offset + 7));
        entity.setLiveId(cursor.getInt(offset + 8));
        entity.setLiveNo(cursor.getInt(offset + 9));
        entity.setLiveStatus(cursor.getInt(offset + 10));
        entity.setLiveTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // getShort(...) != 0 turns the 1 or 0 written by bindValues back into a boolean.
        entity.setRecentLive(cursor.getShort(offset + 13) != 0);
        entity.setRecentRemark(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setResourceType(cursor.getInt(offset + 15));
        entity.setType(cursor.getInt(offset + 16));
        entity.setUserProductStatus(cursor.getInt(offset + 17));
        // A NULL column yields a null list without calling the converter; any other text is parsed
        // by convertToEntityProperty.
        entity.setLiveResourceList(cursor.isNull(offset + 18) ? null : liveResourceListConverter.convertToEntityProperty(cursor.getString(offset + 18)));
    }

    @Override
    protected final Void updateKeyAfterInsert(ProductLive entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(ProductLive entity) {
        return null;
    }

    /**
     * false tells greenDAO that no ProductLive carries a key.
     */
    @Override
    public boolean hasKey(ProductLive entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
