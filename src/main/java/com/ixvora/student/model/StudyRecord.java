/*
 * Stores a position per user, product, lesson and part in a local greenDAO table. Each instance
 * carries one row's values and queries rows that match its own key fields. insert replaces the row
 * with the same four keys and stamps the save time. getStudyRecord and getPlayPosition share one
 * query cached in mQuery, so whichever runs first on an instance fixes the filters and values both
 * use.
 */
package com.ixvora.student.model;

import android.database.DatabaseUtils;

import com.ixvora.student.K12App;
import com.ixvora.student.greendao.StudyRecordDao;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class StudyRecord {

    public Long id;
    public String userID;
    public int productId;           //产品号
    public int lessonId;          //课号
    public int livePartIndex;            //topic号码
    private int currentPosition; //播放的当前时间
    /**
     * insert sets this from System.currentTimeMillis(), so it holds milliseconds since the epoch;
     * both queries sort on it ascending.
     */
    private long time;//保存的系统当前时间

    /**
     * Every constructor looks this up from K12App's DAO session except the seven-argument one,
     * which leaves it null.
     */
    private StudyRecordDao mDao;

    /**
     * The built query keeps the field values it had when built, so changing key fields afterwards
     * does not change its results.
     */
    private Query<StudyRecord> mQuery;

    /**
     * Sets every column, including id and time, but does not look up mDao.
     */
    public StudyRecord(Long id, String userID, int productId,
                       int lessonId, int livePartIndex, int currentPosition,
                       long time) {
        this.id = id;
        this.userID = userID;
        this.productId = productId;
        this.lessonId = lessonId;
        this.livePartIndex = livePartIndex;
        this.currentPosition = currentPosition;
        this.time = time;
    }

    /**
     * time stays 0 until insert stamps it.
     */
    public StudyRecord(String userID, int productId,
                       int lessonId, int livePartIndex, int currentPosition
    ) {
        this.userID = userID;
        this.productId = productId;
        this.lessonId = lessonId;
        this.livePartIndex = livePartIndex;
        this.currentPosition = currentPosition;
        mDao = K12App.getDaoSession().getStudyRecordDao();
    }

    /**
     * livePartIndex stays 0, which getStudyRecord ignores because it does not filter on the part.
     */
    public StudyRecord(String userID, int productId, int lessonId) {
        this.userID = userID;
        this.productId = productId;
        this.lessonId = lessonId;
        mDao = K12App.getDaoSession().getStudyRecordDao();
    }

    public StudyRecord(String userID, int productId, int lessonId, int livePartIndex) {
        this.userID = userID;
        this.productId = productId;
        this.lessonId = lessonId;
        this.livePartIndex = livePartIndex;
        mDao = K12App.getDaoSession().getStudyRecordDao();
    }

    public StudyRecord() {
        mDao = K12App.getDaoSession().getStudyRecordDao();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getProductId() {
        return this.productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getLessonId() {
        return this.lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getLivePartIndex() {
        return this.livePartIndex;
    }

    public void setLivePartIndex(int livePartIndex) {
        this.livePartIndex = livePartIndex;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    /**
     * Deletes and then inserts, so saving again for the same four keys replaces the earlier row.
     * Any exception is only printed, and the caller gets no signal of it.
     */
    public void insert() {
        try {
            // quote the user id so it cannot alter the statement
            String userCondition = userID == null ? "null" : DatabaseUtils.sqlEscapeString(userID);
            mDao.getDatabase()
                    .execSQL("delete from " + mDao.getTablename() + " where USER_ID=" + userCondition + "  and PRODUCT_ID=" + productId + "  and LESSON_ID=" + lessonId + " and LIVE_PART_INDEX=" + livePartIndex);

            // Stamped just before inserting so the new row carries the time the queries sort on.
            time = System.currentTimeMillis();
            mDao.insert(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the earliest-saved row for this user, product and lesson across all parts, or this
     * object itself when none exists. Example: rows saved at times 100 for part 1 and 200 for part
     * 2 give the part 1 row.
     */
    public StudyRecord getStudyRecord() {
        if (mQuery == null) {
            QueryBuilder<StudyRecord> builder = mDao.queryBuilder();
            builder.where(StudyRecordDao.Properties.userID.eq(userID)
                    , StudyRecordDao.Properties.productId.eq(productId)
                    , StudyRecordDao.Properties.lessonId.eq(lessonId))
                    .orderAsc(StudyRecordDao.Properties.time);

            mQuery = builder.build();
        }

        // forCurrentThread gives the calling thread its own instance of the cached query, as
        // greenDAO requires.
        List<StudyRecord> logs = mQuery.forCurrentThread().list();

        if (logs == null || logs.size() == 0) {
            return this;
        } else {
            return logs.get(0);
        }

    }

    /**
     * Returns the stored position of the earliest-saved matching row, or 0 when none exists. If
     * getStudyRecord built mQuery first, the query has no part filter and can read any part's row.
     */
    public int getPlayPosition() {
        if (mQuery == null) {
            QueryBuilder<StudyRecord> builder = mDao.queryBuilder();
            builder.where(StudyRecordDao.Properties.userID.eq(userID)
                    , StudyRecordDao.Properties.productId.eq(productId)
                    , StudyRecordDao.Properties.lessonId.eq(lessonId)
                    , StudyRecordDao.Properties.livePartIndex.eq(livePartIndex))
                    .orderAsc(StudyRecordDao.Properties.time);

            mQuery = builder.build();
        }

        List<StudyRecord> logs = mQuery.forCurrentThread().list();

        if (logs == null || logs.size() == 0) {
            return 0;
        } else {
            return logs.get(0).getCurrentPosition();
        }
    }
}
