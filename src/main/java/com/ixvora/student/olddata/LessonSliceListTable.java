/*
 * Stores one SQLite row per lesson slice, with its URLs, local path and file name, size, progress
 * and a download status code, and maps those rows to LessonTaskSliceModel. Every read that filters
 * on status treats 15 as finished: finished lists select it, the unfinished list and the caching
 * count exclude it, and findLocalPathByUrl returns a path only for it. LessonListTable reaches the
 * per-lesson readers through IxvoraDB to attach slices to its lesson models and derive completion.
 * Which row counts as "the same" varies by call: hasRecord checks user, lesson and resource code,
 * update matches on resource code alone, and deleteRecord on lesson and resource code.
 */
package com.ixvora.student.olddata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is one downloadable slice of a lesson, tied to a user, lesson and product by the text
 * columns.
 */
public class LessonSliceListTable extends BaseTable{
    private static final String TABLE_NAME = "sys_lesson_slice_table";

    private static final String TABLE_ID = "table_id";                      //ID
    private static final String USER_ID = "user_id";                        //用户ID
    private static final String LESSON_ID = "lesson_id";                    //课时ID


    private static final String PRODUCT_ID = "product_id";                  //产品ID
    private static final String LESSON_NUM = "lesson_num";                  //课时序号
    /**
     * Matching key for update, deleteRecord and findLocalPathByUrl, and one of the three columns
     * hasRecord checks.
     */
    private static final String RESOURCE_CODE = "resource_code";            //课时资源编码
    private static final String SLICE_NUM = "slice_num";                    //课时切片序号

    private static final String COVER_URL = "cover_url";                        //课时切片封面地址
    private static final String DOWNLOAD_URL = "download_url";                  //课时切片下载地址
    /**
     * Joined directly to DOWNLOAD_NAME with no separator added, so the stored path must end with
     * its own separator.
     */
    private static final String DOWNLOAD_PATH = "download_path";                //课时切片本地保存路径
    private static final String DOWNLOAD_NAME = "download_name";                //课时切片本地文件名

    private static final String LESSON_SLICE_TOTAL_SIZE = "lesson_slice_total_size";              //课时切片总大小
    private static final String LESSON_SLICE_PROGRESS = "lesson_slice_progress";                  //课时下载完成比例
    private static final String LESSON_SLICE_PROGRESS_STR = "lesson_slice_progress_str";          //课时下载完成比例百分比
    /**
     * Status code for the slice's download; 15 is the only value any query here compares against.
     */
    private static final String LESSON_SLICE_DOWNLOAD_STATUS = "lesson_slice_download_status";    //课时切片下载状态

    public static String DROP_TABLE_SQL="DROP TABLE IF EXISTS "+TABLE_NAME;
    /**
     * Created with IF NOT EXISTS, so an existing table and its rows survive; column changes need
     * DROP_TABLE_SQL first.
     */
    public static String CREATE_TABLE_SQL ="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
            + TABLE_ID +" Integer primary key autoincrement, "
            + USER_ID +" TEXT, "
            + LESSON_ID +" TEXT, "
            + PRODUCT_ID +" TEXT, "
            + LESSON_NUM +" Integer, "
            + RESOURCE_CODE + " TEXT, "
            + SLICE_NUM + " Integer, "
            + COVER_URL + " TEXT, "
            + DOWNLOAD_URL + " TEXT, "
            + DOWNLOAD_PATH + " TEXT, "
            + DOWNLOAD_NAME + " TEXT, "
            + LESSON_SLICE_TOTAL_SIZE+ " Integer, "
            + LESSON_SLICE_PROGRESS+ " Integer, "
            + LESSON_SLICE_PROGRESS_STR + " TEXT, "
            + LESSON_SLICE_DOWNLOAD_STATUS+ " Integer) ";

    /**
     * Handle for every query in this class, as passed to the constructor.
     */
    private SQLiteDatabase db=null;

    public LessonSliceListTable(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns the new row id, or -1 when the user already has a row for this lesson and resource
     * code; a failed insert also returns -1.
     */
    public  int smartInsert(LessonTaskSliceModel model) {
        // 如果不存在此记录，则插入新记录
        if (!hasRecord(model)) return insert(model);
        // 否则直接返回
        return -1;
    }

    /**
     * Stores the status and progress exactly as the model holds them; nothing is reset here.
     */
    public  int insert(LessonTaskSliceModel model) {
        ContentValues cv = new ContentValues();
        cv.put(USER_ID, model.getUserId());
        cv.put(LESSON_ID, model.getLessonId());
        cv.put(PRODUCT_ID, model.getProductId());
        cv.put(LESSON_NUM, model.getLessonNum());
        cv.put(RESOURCE_CODE, model.getResourceCode());
        cv.put(SLICE_NUM, model.getSliceNum());
        cv.put(COVER_URL, model.getCoverUrl());
        cv.put(DOWNLOAD_URL, model.getDownloadurl());
        cv.put(DOWNLOAD_PATH, model.getDownloadPath());
        cv.put(DOWNLOAD_NAME, model.getFileName());
        cv.put(RESOURCE_CODE, model.getResourceCode());
        cv.put(LESSON_SLICE_TOTAL_SIZE, model.getTotalSize());
        cv.put(LESSON_SLICE_PROGRESS, model.getDownloadProgress());
        cv.put(LESSON_SLICE_PROGRESS_STR, model.getDownloadProgressStr());
        cv.put(LESSON_SLICE_DOWNLOAD_STATUS, model.getDownloadStatus());

        return (int) db.insert(TABLE_NAME, null , cv);
    }

    /**
     * Matches on resource code alone, so every row with that code is rewritten, whatever its user
     * or lesson. Returns the number of rows changed.
     */
    public  int update(LessonTaskSliceModel model) {
        ContentValues cv = new ContentValues();
        cv.put(USER_ID, model.getUserId());
        cv.put(LESSON_ID, model.getLessonId());
        cv.put(PRODUCT_ID, model.getProductId());
        cv.put(LESSON_NUM, model.getLessonNum());
        cv.put(RESOURCE_CODE, model.getResourceCode());
        cv.put(SLICE_NUM, model.getSliceNum());
        cv.put(COVER_URL, model.getCoverUrl());
        cv.put(DOWNLOAD_URL, model.getDownloadurl());
        cv.put(DOWNLOAD_PATH, model.getDownloadPath());
        cv.put(DOWNLOAD_NAME, model.getFileName());
        cv.put(RESOURCE_CODE, model.getResourceCode());
        cv.put(LESSON_SLICE_TOTAL_SIZE, model.getTotalSize());
        cv.put(LESSON_SLICE_PROGRESS, model.getDownloadProgress());
        cv.put(LESSON_SLICE_PROGRESS_STR, model.getDownloadProgressStr());
        cv.put(LESSON_SLICE_DOWNLOAD_STATUS, model.getDownloadStatus());

        return db.update(TABLE_NAME, cv, RESOURCE_CODE + "= ?", new String[]{model.getResourceCode()});
    }

    private  boolean hasRecord(LessonTaskSliceModel model) {
        // Existence is keyed by user id, lesson id and resource code, so each user gets their own
        // row for the same lesson and slice.
        Cursor cur = db.query(true, TABLE_NAME, null, USER_ID + " = ? and " + LESSON_ID + " = ? and " + RESOURCE_CODE + " = ?", new String[] {model.getUserId(), model.getLessonId(), model.getResourceCode()}, null, null, null, null);
        if (cur == null || cur.getCount() == 0) return false;
        cur.close();
        return true;
    }

    /**
     * Each returned slice gets lessonTaskModel as its parent, which the finished-slice readers do
     * not do.
     */
    public List<LessonTaskSliceModel> getTaskUnFinishSliceList(LessonTaskModel lessonTaskModel) {
        List<LessonTaskSliceModel> itemList = new ArrayList<LessonTaskSliceModel>();
        try {
            // 15 表示下载完成
            Cursor cur = db.query(true, TABLE_NAME, null, USER_ID + " = ? and " + LESSON_ID + "= ? and " +LESSON_SLICE_DOWNLOAD_STATUS + "!=?", new String[]{lessonTaskModel.getUserId(), lessonTaskModel.getLessonId(), String.valueOf(15)}, null, null, null, null);
            if (cur == null) return itemList;
            while (cur.moveToNext()) {
                LessonTaskSliceModel taskSliceModel = cursorToModel(cur);
                taskSliceModel.setParent(lessonTaskModel);
                itemList.add(taskSliceModel);
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    // 获取已下载完成的所有课时切片
    public List<LessonTaskSliceModel> getTaskFinishSliceList() {
        // Finished slices across all users and lessons, returned without parent models.
        List<LessonTaskSliceModel> itemList = new ArrayList<LessonTaskSliceModel>();
        try {
            Cursor cur = db.query(true, TABLE_NAME, null, LESSON_SLICE_DOWNLOAD_STATUS + " = ?", new String[]{String.valueOf(15)}, null, null, null, null);
            if (cur == null) return itemList;
            while (cur.moveToNext()) {
                itemList.add(cursorToModel(cur));
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    // 获取当前用户，在具体某个课时中已下载的切片
    public List<LessonTaskSliceModel> getTaskFinishSliceList(String userId, String lessonId) {
        List<LessonTaskSliceModel> itemList = new ArrayList<LessonTaskSliceModel>();
        try {
            // Same filter as the LessonTaskModel overload, taking plain ids; parents are not set.
            Cursor cur = db.query(true, TABLE_NAME, null, USER_ID + " = ? and " + LESSON_ID + "= ? and " + LESSON_SLICE_DOWNLOAD_STATUS + " = ?", new String[]{userId, lessonId, String.valueOf(15)}, null, null, null, null);
            if (cur == null) return itemList;
            while (cur.moveToNext()) {
                itemList.add(cursorToModel(cur));
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    /**
     * LessonListTable compares the size of this list with its stored slice total to decide whether
     * a lesson is complete.
     */
    public List<LessonTaskSliceModel> getTaskFinishSliceList(LessonTaskModel lessonTaskModel) {
        List<LessonTaskSliceModel> itemList = new ArrayList<LessonTaskSliceModel>();
        try {
            Cursor cur = db.query(true, TABLE_NAME, null, USER_ID + " = ? and " + LESSON_ID + "= ? and " + LESSON_SLICE_DOWNLOAD_STATUS + " = ?", new String[]{lessonTaskModel.getUserId(),lessonTaskModel.getLessonId(), String.valueOf(15)}, null, null, null, null);
            if (cur == null) return itemList;
            while (cur.moveToNext()) {
                itemList.add(cursorToModel(cur));
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    /**
     * Reads only the current row; the caller must have positioned the cursor. The total size is
     * read as an int, and the parent is left unset.
     */
    private  LessonTaskSliceModel cursorToModel(Cursor cur) {
        int tableId = cur.getInt(cur.getColumnIndexOrThrow(TABLE_ID));
        String coverUrl = cur.getString(cur.getColumnIndexOrThrow(COVER_URL));
        String downloadUrl = cur.getString(cur.getColumnIndexOrThrow(DOWNLOAD_URL));
        String downloadPath = cur.getString(cur.getColumnIndexOrThrow(DOWNLOAD_PATH));
        String fileName = cur.getString(cur.getColumnIndexOrThrow(DOWNLOAD_NAME));
        String userId = cur.getString(cur.getColumnIndexOrThrow(USER_ID));
        String lessonId = cur.getString(cur.getColumnIndexOrThrow(LESSON_ID));
        String productId = cur.getString(cur.getColumnIndexOrThrow(PRODUCT_ID));
        int lessonNum = cur.getInt(cur.getColumnIndexOrThrow(LESSON_NUM));
        String resourceCode = cur.getString(cur.getColumnIndexOrThrow(RESOURCE_CODE));
        int sliceNum = cur.getInt(cur.getColumnIndexOrThrow(SLICE_NUM));
        int totalSize = cur.getInt(cur.getColumnIndexOrThrow(LESSON_SLICE_TOTAL_SIZE));
        int downloadProgress = cur.getInt(cur.getColumnIndexOrThrow(LESSON_SLICE_PROGRESS));
        String downloadProgressStr = cur.getString(cur.getColumnIndexOrThrow(LESSON_SLICE_PROGRESS_STR));
        int downloadStatus = cur.getInt(cur.getColumnIndexOrThrow(LESSON_SLICE_DOWNLOAD_STATUS));

        LessonTaskSliceModel taskSliceModel = new LessonTaskSliceModel();
        taskSliceModel.setTableId(tableId);
        taskSliceModel.setCoverUrl(coverUrl);
        taskSliceModel.setDownloadurl(downloadUrl);
        taskSliceModel.setDownloadPath(downloadPath);
        taskSliceModel.setFileName(fileName);
        taskSliceModel.setUserId(userId);
        taskSliceModel.setLessonId(lessonId);
        taskSliceModel.setProductId(productId);
        taskSliceModel.setLessonNum(lessonNum);
        taskSliceModel.setResourceCode(resourceCode);
        taskSliceModel.setSliceNum(sliceNum);
        taskSliceModel.setTotalSize(totalSize);
        taskSliceModel.setDownloadProgress(downloadProgress);
        taskSliceModel.setDownloadProgressStr(downloadProgressStr);
        taskSliceModel.setDownloadStatus(downloadStatus);
        return taskSliceModel;
    }

    public  int deleteRecord(String lessionId, String resourceCode) {
        // No user filter, so the matching slice row is removed for every user.
        return db.delete(TABLE_NAME, LESSON_ID +" = "+ "? and " + RESOURCE_CODE +" = " + "?" , new String[] {lessionId, String.valueOf(resourceCode)});
    }

    public void clearTable() {
        // Empties the slice table for all users; lesson rows in the lesson table stay.
        db.delete(TABLE_NAME, null, null);
    }

    //通过资源编码获取缓存后本地地址
    public String findLocalPathByUrl(String resourceCode) {
        // Only the first matching row is used; if no row has the code, null is returned.
        Cursor cur = db.query(true, TABLE_NAME, new String[] {DOWNLOAD_PATH, DOWNLOAD_NAME, LESSON_SLICE_DOWNLOAD_STATUS}, RESOURCE_CODE + " = ?", new String[]{resourceCode}, null, null, null, null);
        String path = null;
        if (cur == null || cur.getCount() == 0) return path;
        cur.moveToFirst();
        if (cur.getInt(cur.getColumnIndexOrThrow(LESSON_SLICE_DOWNLOAD_STATUS)) == 15) {
            // Only a finished slice yields a path; for example, "/cache/k12/" plus "a.mp4" gives
            // "/cache/k12/a.mp4". Any other status leaves the result null.
            path = cur.getString(cur.getColumnIndexOrThrow(DOWNLOAD_PATH)) + cur.getString(cur.getColumnIndexOrThrow(DOWNLOAD_NAME));
        }
        cur.close();
        return path;
    }

    // 获取正在缓存的数量
    public int getProductCachingCount(String userId, String productId) {
        // Counts unfinished slice rows, not distinct lessons, for the user and product; a null
        // cursor or a thrown exception gives 0.
        try {
            //查询没有下载完成的课时切片
            Cursor cur = db.query(true, TABLE_NAME, null, USER_ID + " = ? and " + PRODUCT_ID + "= ? and " + LESSON_SLICE_DOWNLOAD_STATUS + " != ?", new String[]{userId, productId, String.valueOf(15)}, null, null, null, null);
            if (cur == null) return 0;
            return cur.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

}
