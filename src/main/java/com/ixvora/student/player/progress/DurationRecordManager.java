/*
 * Keeps viewing-progress records in the local greenDAO table behind a single shared instance. It
 * can look up the record for one user, product, live and video key. It can replace that record,
 * delete all of a user's records, or list them. insert first deletes rows with the same four keys,
 * so each key keeps at most one row, which the unique lookup relies on. Failures in insert and
 * clearRecordList are logged and swallowed, and the caller is not told.
 */
package com.ixvora.student.player.progress;

import android.database.DatabaseUtils;

import com.ixvora.student.K12App;
import com.ixvora.student.greendao.DurationRecordDao;
import com.ixvora.student.utils.Logger;

import java.util.List;

public class DurationRecordManager {

    /**
     * Taken once from the application's DaoSession, which must already exist when getInstance is
     * first called.
     */
    private DurationRecordDao dao;

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation runs
     * once, so only one manager is ever created.
     */
    private final static class SingletonHolder {
        private static final DurationRecordManager INSTANCE = new DurationRecordManager();
    }

    private DurationRecordManager() {
        dao = K12App.getDaoSession().getDurationRecordDao();
    }

    public static DurationRecordManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 通过 userId productId liveId videoId 查询观看唯一视频用户的实体
     *
     * @param userId    用户Id
     * @param productId 产品Id
     * @param liveId    直播Id
     * @param videoId   视频Id
     * @return 持久化实体
     */
    public DurationRecord getDurationRecord(String userId, int productId, int liveId, int videoId) {
        Logger.logDebug("@@@-DurationRecordMgr",
                "getDurationRecord() called with: userId = [" + userId + "], productId = [" + productId + "]," +
                        " liveId = [" + liveId + "], videoId = [" + videoId + "]");
        // greenDAO's unique() returns null when no row matches and throws when more than one does.
        // That is why insert removes same-key rows before adding one. forCurrentThread binds the
        // built query to the calling thread.
        DurationRecord durationRecord = dao.queryBuilder().where(
                DurationRecordDao.Properties.userIdProperty.eq(userId),
                DurationRecordDao.Properties.productIdProperty.eq(productId),
                DurationRecordDao.Properties.liveIdProperty.eq(liveId),
                DurationRecordDao.Properties.videoIdProperty.eq(videoId)
        ).build().forCurrentThread().unique();
        Logger.logDebug("@@@-DurationRecordMgr", "getDurationRecord() returned: " + durationRecord);
        return durationRecord;
    }

    public void insert(DurationRecord item) {
        Logger.logDebug("@@@-DurationRecordMgr", "insert() called with: record = [" + item + "]");
        // Delete then insert replaces the old row for the same user, product, live and video. A
        // null userId produces "USER_ID=null", which matches no row in SQL, so nothing is removed
        // in that case. The int keys need no quoting, while the userId is quoted by
        // sqlEscapeString, so O'Neil becomes 'O''Neil'.
        try {
            // 先删除同一视频的旧记录, 再插入
            String tableName = dao.getTablename();
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("delete from " + tableName)
                    .append(" where ").append("USER_ID=")
                    .append(item.getUserId() == null ? "null" : DatabaseUtils.sqlEscapeString(item.getUserId()))
                    .append("  and ").append("PRODUCT_ID=").append(item.getProductId())
                    .append("  and ").append("LIVE_ID=").append(item.getLiveId())
                    .append("  and ").append("VIDEO_ID=").append(item.getVideoId());
            // The raw SQL names the columns USER_ID, PRODUCT_ID, LIVE_ID and VIDEO_ID directly, so
            // these must match the greenDAO column names.
            dao.getDatabase().execSQL(sqlBuilder.toString());
            dao.insert(item);
        } catch (Exception e) {
            Logger.logDebug("@@@-DurationRecordMgr", "insert: " + e.getMessage());
        }
    }

    /**
     * 清理一个用户的所有视频的持久化观看记录;
     *
     * @param userId 用户唯一id;
     */
    public void clearRecordList(String userId) {
        Logger.logDebug("@@@-DurationRecordMgr", "clearRecordList() called with: userId = [" + userId + "]");
        try {
            // Same null handling as insert: a null userId deletes nothing.
            String tableName = dao.getTablename();
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("delete from " + tableName)
                    .append(" where ").append("USER_ID=")
                    .append(userId == null ? "null" : DatabaseUtils.sqlEscapeString(userId));
            dao.getDatabase().execSQL(sqlBuilder.toString());
        } catch (Exception e) {
            Logger.logDebug("@@@-DurationRecordMgr", "clearRecordListByUserId: " + e.getMessage());
        }
    }

    /**
     * 获取 userId 的所有记录;
     *
     * @param userId userId
     * @return List
     */
    public List<DurationRecord> getRecordListByUserId(String userId) {
        Logger.logDebug("@@@-DurationRecordMgr", "getRecordListByUserId() called with: userId = [" + userId + "]");
        // list() returns an empty list, not null, when the user has no rows.
        List<DurationRecord> list = dao.queryBuilder().where(
                DurationRecordDao.Properties.userIdProperty.eq(userId)
        ).build().forCurrentThread().list();
        Logger.logDebug("@@@-DurationRecordMgr", "getRecordListByUserId() returned: " + list);
        return list;
    }

}
