/*
 * Keeps a per-user, per-lesson download summary in SQLite and rebuilds LessonTaskModel objects
 * from it. A row is created once by smartInsert. Its counters then change as slices finish (update
 * with a size) or are removed (decreateDownloadCount); both read the row first and write the new
 * counters back. The list readers map each row through cursorToModel, then attach slice rows
 * fetched from the slice table via IxvoraDB. Lesson state therefore comes from two tables: stored
 * counters here and slice statuses there. The status maps derive a completion flag per lesson id,
 * either from the attached slices or from the stored counters.
 */
package com.ixvora.student.olddata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvora.student.K12App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 思路： 根据购买的产品ID，获取课时列表。
public class LessonListTable extends BaseTable{
    /**
     * One row per user and lesson, holding the stored slice total, downloaded slice count and
     * downloaded byte total. Per-slice rows live in the slice table reached through IxvoraDB.
     */
    private static final String TABLE_NAME = "sys_lesson_table";

    /**
     * Autoincrement key that is copied into the model's tableId; every lookup, update and delete
     * in this class matches on user_id and lesson_id instead.
     */
    private static final String TABLE_ID = "table_id";                      //ID
    private static final String USER_ID = "user_id";                        //用户ID
    private static final String LESSON_ID = "lesson_id";                    //课时ID


    private static final String PRODUCT_ID = "product_id";                  //产品ID
    private static final String LESSON_NUM = "lesson_num";                  //课时序号
    private static final String PRODUCT_NAME = "product_name";              //产品名称
    private static final String LESSON_NAME = "lesson_name";                //课时名称

    /**
     * Set at insert from the size of the model's slice list, and overwritten by update(model) with
     * getTotalSliceCount.
     */
    private static final String LESSON_SLICE_COUNT = "lesson_slice_count";  //课时切片数
    private static final String LESSON_SLICE_COUNT_DOWNLOAD_COUNT = "lesson_slice_count_download_count";  //已下载的课时切片数

    /**
     * Running byte total: raised by update(userId, lessonId, size) and lowered by
     * decreateDownloadCount; the DEFAULT 0 in the schema matches the 0 that insert writes.
     */
    private static final String LESSON_SLICE_COUNT_DOWNLOAD_SIZE = "lesson_slice_count_download_sizes";  // 已下载的课时切片大小

    public static String DROP_TABLE_SQL="DROP TABLE IF EXISTS "+TABLE_NAME;
    /**
     * IF NOT EXISTS leaves an existing table and its rows as they are, so a changed column list
     * only takes effect after DROP_TABLE_SQL has run.
     */
    public static String CREATE_TABLE_SQL ="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
            +TABLE_ID+" Integer primary key autoincrement, "
            +USER_ID+" TEXT, "
            +LESSON_ID+" TEXT, "
            +PRODUCT_ID+" TEXT, "
            +LESSON_NUM+" Integer, "
            +PRODUCT_NAME + " TEXT, "
            +LESSON_NAME+ " TEXT, "
            +LESSON_SLICE_COUNT +" Integer, "
            +LESSON_SLICE_COUNT_DOWNLOAD_COUNT +" Integer, "
            +LESSON_SLICE_COUNT_DOWNLOAD_SIZE +" Integer DEFAULT 0) ";

    /**
     * Used for every query on the lesson table; slice lookups go through IxvoraDB rather than this
     * handle.
     */
    private SQLiteDatabase db=null;

    public LessonListTable(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns the new row id, or -1 when a row for the same user and lesson already exists;
     * SQLiteDatabase.insert also yields -1 when the insert fails.
     */
    public  int smartInsert(LessonTaskModel model) {
        // 如果不存在此记录，则插入新记录
        if (!hasRecord(model)) return insert(model);
        // 否则直接返回
        return -1;
    }

    /**
     * The download counters always start at 0, whatever the model holds; a model with 6 slices
     * gives count 6, downloaded 0, size 0, and a null slice list gives count 0.
     */
    public  int insert(LessonTaskModel model) {
        ContentValues cv = new ContentValues();
        cv.put(USER_ID, model.getUserId());
        cv.put(LESSON_ID, model.getLessonId());
        cv.put(PRODUCT_ID, model.getProductId());
        cv.put(LESSON_NUM, model.getLessonNum());
        cv.put(PRODUCT_NAME, model.getProductName());
        cv.put(LESSON_NAME, model.getLessonName());
        List<LessonTaskSliceModel> taskSliceModelList = model.getTaskSliceModelList();
        cv.put(LESSON_SLICE_COUNT, taskSliceModelList == null ? 0 : taskSliceModelList.size());
        cv.put(LESSON_SLICE_COUNT_DOWNLOAD_COUNT, 0);
        cv.put(LESSON_SLICE_COUNT_DOWNLOAD_SIZE, 0);

        return (int) db.insert(TABLE_NAME, null , cv);
    }

    /**
     * Writes every column, counters included, so the model passed in must carry current counters,
     * such as one read back through getLessonTaskModel.
     */
    public  int update(LessonTaskModel model) {
        ContentValues cv = new ContentValues();
        cv.put(USER_ID, model.getUserId());
        cv.put(LESSON_ID, model.getLessonId());
        cv.put(PRODUCT_ID, model.getProductId());
        cv.put(LESSON_NUM, model.getLessonNum());
        cv.put(PRODUCT_NAME, model.getProductName());
        cv.put(LESSON_NAME, model.getLessonName());
        cv.put(LESSON_SLICE_COUNT, model.getTotalSliceCount());
        cv.put(LESSON_SLICE_COUNT_DOWNLOAD_COUNT, model.getTotalSliceDownloadCount());
        cv.put(LESSON_SLICE_COUNT_DOWNLOAD_SIZE, model.getTotalSliceSize());

        // Rows match on user id and lesson id, so only this user's row for the lesson gets
        // these values. Returns the number of rows changed.
        return db.update(TABLE_NAME, cv, USER_ID + " = ? and " + LESSON_ID + "= ?", new String[] {model.getUserId(), String.valueOf(model.getLessonId())});
    }

    // 增加下载好文件的大小
    public void update(String userId,  String lesssonId, long size) {
        // Reading the row first supplies the current counters; when no row matches, the model is
        // null and nothing is written.
        LessonTaskModel model = getLessonTaskModel(userId, lesssonId);
        if (model != null) {
            int downloadCount = model.getTotalSliceDownloadCount();
            ContentValues cv = new ContentValues();
            // The downloaded count is capped at the stored total: with total 5, a count of 3
            // becomes 4, but a count of 5 stays 5.
            if (downloadCount == model.getTotalSliceCount()) {
                cv.put(LESSON_SLICE_COUNT_DOWNLOAD_COUNT, model.getTotalSliceCount());
            } else {
                cv.put(LESSON_SLICE_COUNT_DOWNLOAD_COUNT, downloadCount + 1);
            }
            // The size is added even when the count is already capped; for example, 1200 stored
            // plus a 300-byte file gives 1500.
            cv.put(LESSON_SLICE_COUNT_DOWNLOAD_SIZE, model.getTotalSliceSize() + size);
            // The write matches on user id and lesson id, so only this user's row receives the
            // new values.
            db.update(TABLE_NAME, cv, USER_ID + " = ? and " + LESSON_ID + "= ?", new String[]{userId, lesssonId});
        }
    }

    /**
     * Takes the first matching row. When none matches, cursorToModel throws on the empty cursor,
     * the catch swallows it, and null is returned.
     */
    public  LessonTaskModel getLessonTaskModel( String userId,String lessonId) {
        LessonTaskModel model = null;
        try {
            Cursor cur = db.query(true, TABLE_NAME, null, USER_ID + " = ? and " + LESSON_ID + " = ?", new String[]{userId, lessonId}, null, null, null, null);
            if (cur != null) {
                cur.moveToFirst();
                model = cursorToModel(cur);
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * True when at least one row exists for the model's user id and lesson id.
     */
    private  boolean hasRecord(LessonTaskModel model) {
        Cursor cur = db.query(true, TABLE_NAME, null, USER_ID + " = ? and " + LESSON_ID + " = ?", new String[] {model.getUserId(),model.getLessonId()}, null, null, null, null);
        if (cur == null || cur.getCount() == 0) return false;
        cur.close();
        return true;
    }

    /**
     * Attaches only the slices not yet finished; a lesson counts as fully downloaded when none
     * remain, which is also the case for a lesson with no slice rows at all.
     */
    public List<LessonTaskModel> getAllLessonList(String userId, String productId) {
        List<LessonTaskModel> itemList = new ArrayList<LessonTaskModel>();
        try {
            Cursor cur = db.query(true, TABLE_NAME, null, USER_ID + " = ? and product_id =? ", new String[]{userId,productId}, null, null, null, null);
            if (cur == null) return itemList;
            while(cur.moveToNext()) {
                LessonTaskModel taskModel = cursorToModel(cur);
                List<LessonTaskSliceModel> taskSliceModelList = getUnFinishTaskSliceList(taskModel);
                taskModel.setTaskSliceModelList(taskSliceModelList);
                taskModel.setDownloadAll(taskSliceModelList.size()==0);
                itemList.add(taskModel);
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    /**
     * Attaches the finished slices and marks a lesson complete when their number equals the stored
     * total; for example, total 4 with 3 finished gives false.
     */
    public List<LessonTaskModel> getAllLessonList(String userId) {
        List<LessonTaskModel> itemList = new ArrayList<LessonTaskModel>();
        try {
            Cursor cur = db.query(true, TABLE_NAME, null, USER_ID + " = ?", new String[] {userId}, null, null, null, null);
            if (cur == null) return itemList;
            while(cur.moveToNext()) {
                LessonTaskModel taskModel = cursorToModel(cur);
                List<LessonTaskSliceModel> taskSliceModelList = getFinishTaskSliceList(taskModel);
                taskModel.setTaskSliceModelList(taskSliceModelList);
                taskModel.setDownloadAll(taskModel.getTotalSliceCount() == taskSliceModelList.size());
                itemList.add(taskModel);
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    // 获取正在下载的课时清单
    public List<LessonTaskModel> getUnFinishLessonList(String userId) {
        List<LessonTaskModel> itemList = new ArrayList<LessonTaskModel>();
        try {
            Cursor cur = db.query(true, TABLE_NAME, null, USER_ID + " = ?", new String[] {userId}, null, null, null, null);
            if (cur == null) return itemList;
            while(cur.moveToNext()) {
                LessonTaskModel taskModel = cursorToModel(cur);
                List<LessonTaskSliceModel> taskSliceModelList = getUnFinishTaskSliceList(taskModel);
                taskModel.setTaskSliceModelList(taskSliceModelList);
                // Lessons whose slices are all finished are dropped; downloadAll is left unset on
                // the lessons that are kept.
                if (taskSliceModelList.size() == 0) continue;

                itemList.add(taskModel);
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    /**
     * Reads every user's rows. A lesson is kept only if it has at least one finished slice, and it
     * is complete when that number equals its stored total.
     */
    public  List<LessonTaskModel> getFinishLessonList() {
        List<LessonTaskModel> itemList = new ArrayList<LessonTaskModel>();
        try {
            Cursor cur = db.query(true, TABLE_NAME, null, null, null, null, null, null, null);
            if (cur == null) return itemList;
            while(cur.moveToNext()) {
                LessonTaskModel taskModel = cursorToModel(cur);
                List<LessonTaskSliceModel> taskSliceModelList = getFinishTaskSliceList(taskModel);
                taskModel.setTaskSliceModelList(taskSliceModelList);
                taskModel.setDownloadAll(taskModel.getTotalSliceCount() == taskSliceModelList.size());
                if (taskSliceModelList.size() == 0) continue;
                itemList.add(taskModel);
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    /**
     * Same selection as the no-argument overload, restricted to one user.
     */
    public  List<LessonTaskModel> getFinishLessonList(String userId) {
        List<LessonTaskModel> itemList = new ArrayList<LessonTaskModel>();
        try {
            Cursor cur = db.query(true, TABLE_NAME, null, USER_ID + " = ?", new String[] {userId}, null, null, null, null);
            if (cur == null) return itemList;
            while(cur.moveToNext()) {
                LessonTaskModel taskModel = cursorToModel(cur);
                List<LessonTaskSliceModel> taskSliceModelList = getFinishTaskSliceList(taskModel);
                taskModel.setTaskSliceModelList(taskSliceModelList);
                taskModel.setDownloadAll(taskModel.getTotalSliceCount() == taskSliceModelList.size());
                if (taskSliceModelList.size() == 0) continue;
                itemList.add(taskModel);
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    /**
     * Reads only the row the cursor is on, so callers must position the cursor first. The slice
     * list and downloadAll stay unset here for the caller to fill in.
     */
    private  LessonTaskModel cursorToModel(Cursor cur) {
        int id = cur.getInt(cur.getColumnIndexOrThrow(TABLE_ID));
        String userId = cur.getString(cur.getColumnIndexOrThrow(USER_ID));
        String lessonId = cur.getString(cur.getColumnIndexOrThrow(LESSON_ID));

        String productId = cur.getString(cur.getColumnIndexOrThrow(PRODUCT_ID));
        int lessonNum = cur.getInt(cur.getColumnIndexOrThrow(LESSON_NUM));
        String productName = cur.getString(cur.getColumnIndexOrThrow(PRODUCT_NAME));
        String lessonName = cur.getString(cur.getColumnIndexOrThrow(LESSON_NAME));

        int lessonSliceCount = cur.getInt(cur.getColumnIndexOrThrow(LESSON_SLICE_COUNT));
        int lessonSliceCountDownloadCount = cur.getInt(cur.getColumnIndexOrThrow(LESSON_SLICE_COUNT_DOWNLOAD_COUNT));
        long lessonSliceCountDownloadSize = cur.getLong(cur.getColumnIndexOrThrow(LESSON_SLICE_COUNT_DOWNLOAD_SIZE));

        LessonTaskModel taskModel = new LessonTaskModel();
        taskModel.setTableId(id);
        taskModel.setUserId(userId);
        taskModel.setLessonId(lessonId);
        taskModel.setProductId(productId);
        taskModel.setLessonNum(lessonNum);
        taskModel.setProductName(productName);
        taskModel.setLessonName(lessonName);

        taskModel.setTotalSliceCount(lessonSliceCount);
        taskModel.setTotalSliceDownloadCount(lessonSliceCountDownloadCount);
        taskModel.setTotalSliceSize(lessonSliceCountDownloadSize);
        return taskModel;
    }

    /**
     * Reads through the IxvoraDB singleton's slice table rather than this class's db field.
     */
    private List<LessonTaskSliceModel> getFinishTaskSliceList(LessonTaskModel taskModel) {
        return IxvoraDB.getInstance(K12App.getBaseApplication()).getCacheLessonSliceTable().getTaskFinishSliceList(taskModel);
    }

    private  List<LessonTaskSliceModel> getUnFinishTaskSliceList(LessonTaskModel taskModel) {
        // Unfinished slices for the lesson's user and lesson id; each returned slice has its
        // parent set to taskModel.
        return IxvoraDB.getInstance(K12App.getBaseApplication()).getCacheLessonSliceTable().getTaskUnFinishSliceList(taskModel);
    }

    public  int deleteRecord(String userId, String lessionId) {
        // Removes only this user's lesson row; the lesson's slice rows in the slice table are not
        // touched.
        return db.delete(TABLE_NAME, USER_ID +" = "+ "? and " + LESSON_ID +" = " + "?" , new String[] {userId, lessionId});
    }

    public void clearTable() {
        // Removes every user's lesson rows; the slice table is not touched.
        db.delete(TABLE_NAME, null, null);
    }

    // 获取已下载的当前用户所有课时的ID和下载状态
    public Map<String,Boolean> getLessonCacheStatusList(String userId) {
        Map<String, Boolean> lessonCacheStatus = new HashMap<>();
        // The flags come from finished slice counts compared with stored totals; if two rows share
        // a lesson id, the later one overwrites the earlier in the map.
        List<LessonTaskModel> lessonTaskModelList = getAllLessonList(userId);
        for (LessonTaskModel itemModel: lessonTaskModelList){
              lessonCacheStatus.put(itemModel.getLessonId(), itemModel.isDownloadAll());
        }
        return lessonCacheStatus;
    }

    // 根据产品ID和用户ID获取已下载的课时的ID和下载状态
    public Map<String,Boolean> getLessonCacheStatusList(String userId, String productId) {
        Map<String, Boolean> lessonCacheStatus = new HashMap<>();
        List<LessonTaskModel> lessonTaskModelList = getAllLessonList(userId, productId);
        for (LessonTaskModel itemModel: lessonTaskModelList){
            // Compares the stored counters instead of the attached slice list; for example,
            // downloaded 2 of total 5 maps to false.
            lessonCacheStatus.put(itemModel.getLessonId(), itemModel.getTotalSliceDownloadCount() == itemModel.getTotalSliceCount());
        }
        return lessonCacheStatus;
    }

    // 把当前课时已下载切片数减1，已下载大小减去给定文件大小
    public void decreateDownloadCount(String userId, String lesssonId, long fileSize) {
        // Subtracts one slice and the file size, then rewrites the whole row through
        // update(model). For example, count 3 and size 900 minus a 300-byte file give count 2 and
        // size 600; neither value is floored at zero.
        LessonTaskModel taskModel = getLessonTaskModel(userId, lesssonId);
        taskModel.setTotalSliceDownloadCount(taskModel.getTotalSliceDownloadCount() - 1);
        taskModel.setTotalSliceSize(taskModel.getTotalSliceSize() - fileSize);
        update(taskModel);
    }
}
