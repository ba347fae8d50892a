/*
 * Stores one SQLite row per downloadable part of a lesson and reads those rows back as
 * K12DownLoadInfo objects; in practice a row is identified by user, product, lesson and part
 * index. Callers add rows either as new tasks in the WAIT state, skipping parts already stored, or
 * as already completed tasks. The update methods then move rows between states and stamp times and
 * the network-pause flag, while the queries and counters read rows back, often grouped by lesson.
 * All methods share one SQLiteDatabase taken once in the constructor; most writers synchronize on
 * it, and the batch writers wrap their statements in a transaction. Most errors are caught inside
 * each method, which then returns an empty list, a blank info, false or 0.
 */
package com.ixleria.downLoad.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixleria.downLoad.PauseState;
import com.ixleria.downLoad.util.DownLoadFileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadDao extends DbAccessor {

    /**
     * Obtained once from DbAccessor.getDatabase() and shared by every method; it stays null if
     * that call threw, which is why most methods check it before use.
     */
    private SQLiteDatabase database;

    /**
     * Lazily created shared instance that getInstance hands out.
     */
    private static DownLoadDao instance;

    /**
     * Any exception from getDatabase() is swallowed here, so a failed open shows up later only as
     * the null checks' default results.
     */
    public DownLoadDao(Context context) {
        super(context);
        try{
            database=getDatabase();
        }catch (Exception e){
        }
    }

    public static DownLoadDao getInstance(Context context){
        if(instance==null){
            // Passing the application context stops the long-lived instance from holding on to an
            // Activity or other short-lived context.
            instance=new DownLoadDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Column names here must match the literal names used by the insert statements and cursor
     * reads below. isNetPause holds PauseState values, downloadState holds DownLoadTaskState
     * values, and obj holds the raw payload bytes. IF NOT EXISTS makes repeated calls harmless.
     */
    public static void createTable(SQLiteDatabase db){

        db.execSQL(
                "CREATE TABLE IF NOT EXISTS k12_download_table("
                        + " _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "userId CHAR, "
                        + "productId Integer, "
                        + "lessonId Integer, "
                        + "livePartIndex Integer, "
                        + "allLivePartCount Integer, "
                        + "downloadUrl CHAR, "
                        + "liveName CHAR, "
                        + "downLoadPath CHAR, "
                        + "downloadState INTEGER ,"
                        + "finishDownLoadTime Long ,"
                        + "startDownLoadTime Long ,"
                        + "lastOperationTime Long ,"
                        + "isNetPause Integer, "
                        + "totalSize Long ,"
                        + "downloadedSize Long ,"
                        + "obj BLOB )");
    }

    /**
     * 插入新的任务
     * @param k12DownLoadInfos
     * @return
     */
    public boolean insertNewTasks(List<K12DownLoadInfo> k12DownLoadInfos){
        // Returns true only when the transaction commits; it returns false for a null or empty
        // list, a null database or any exception in the loop.
        boolean success = false;
        if(k12DownLoadInfos==null || k12DownLoadInfos.size()==0){
            return success;
        }else {
            if(null==database){
                return success;
            }
            // Existing rows are fetched only for the first element's user and product, so parts of
            // other users or products in the list are never matched against stored rows.
            List<K12DownLoadInfo> oldInfos = queryByUserAndProduct(k12DownLoadInfos.get(0).getUserId(), k12DownLoadInfos.get(0).getProductId());

            List<String> oldTasks = new ArrayList<>();
            for (K12DownLoadInfo oldInfo : oldInfos) {
                // Builds the identity key user_product_lesson_part. For example, user "u1",
                // product 5, lesson 12, part 0 gives "u1_5_12_0".
                String oldTask = oldInfo.getUserId() + "_" + oldInfo.getProductId() + "_" + oldInfo.getLessonId() + "_" + oldInfo.getLivePartIndex();
                oldTasks.add(oldTask);
            }

            // oldTasks is built once before the loop, so only rows already in the table are
            // skipped; the list is not extended as new rows go in.
            try{
                database.beginTransaction();
                for (K12DownLoadInfo info : k12DownLoadInfos) {
                    String task = info.getUserId() + "_" + info.getProductId() + "_" + info.getLessonId() + "_" + info.getLivePartIndex();
                    if (oldTasks.contains(task)) {
                        continue;
                    }
                    // New rows start in WAIT with NON_NET_PAUSE. Both the start and last-operation
                    // times are set to now and the finish time to 0; the payload bytes go into
                    // obj.
                    database.execSQL(
                            "insert into k12_download_table ( userId,productId,lessonId,livePartIndex,allLivePartCount,downloadUrl,liveName,downLoadPath,totalSize,downloadedSize,downloadState,lastOperationTime,startDownLoadTime,finishDownLoadTime,obj,isNetPause ) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{info.getUserId(), info.getProductId(), info.getLessonId(), info.getLivePartIndex(), info.getAllLivePartCount(), info.getDownloadUrl(), info.getLiveName(), info.getDownLoadPath(), info.getTotalSize(), info.getDownloadedSize(), DownLoadTaskState.WAIT.value, System.currentTimeMillis(), System.currentTimeMillis(), 0, info.payload, PauseState.NON_NET_PAUSE.value});
                }
                database.setTransactionSuccessful();
                // Reached only after every insert has run, so a failure part-way leaves success
                // false and endTransaction rolls back all inserts.
                success = true;
            }catch (Exception e){
            }finally {
                if(null!=database){
                    database.endTransaction();
                }
            }
        }
        return success;
    }

    /**
     * 按用户id和productId查询
     * @param userId
     * @return
     */
    public List<K12DownLoadInfo> queryByUserAndProduct(String userId,int productId){

        // Returns an empty list when the database is missing or the query fails; a failure in
        // mid-read keeps the rows mapped so far.
        List<K12DownLoadInfo> downLoadInfoList = new ArrayList<>();

        if(null==database){
            return downLoadInfoList;
        }
        String sql=null;
        Cursor cursor=null;
        try{
            sql="select * from k12_download_table where userId =? and productId =?  ";
            // Rows of every state are returned. The payload, pause flag and time columns are not
            // copied into the objects.
            cursor=database.rawQuery(sql,new String[]{ ""+userId,""+productId});
            while (cursor.moveToNext()) {
                K12DownLoadInfo k12DownLoadInfo = new K12DownLoadInfo();
                k12DownLoadInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                k12DownLoadInfo.setProductId(cursor.getInt(cursor.getColumnIndex("productId")));
                k12DownLoadInfo.setLessonId(cursor.getInt(cursor.getColumnIndex("lessonId")));
                k12DownLoadInfo.setLivePartIndex(cursor.getInt(cursor.getColumnIndex("livePartIndex")));
                k12DownLoadInfo.setAllLivePartCount(cursor.getInt(cursor.getColumnIndex("allLivePartCount")));
                k12DownLoadInfo.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("downloadedSize")));
                k12DownLoadInfo.setTotalSize(cursor.getLong(cursor.getColumnIndex("totalSize")));
                k12DownLoadInfo.setLiveName(cursor.getString(cursor.getColumnIndex("liveName")));
                k12DownLoadInfo.setDownloadState(cursor.getInt(cursor.getColumnIndex("downloadState")));
                k12DownLoadInfo.setDownLoadPath(cursor.getString(cursor.getColumnIndex("downLoadPath")));
                k12DownLoadInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));

                downLoadInfoList.add(k12DownLoadInfo);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(null!=cursor){
                cursor.close();
            }
        }
        return downLoadInfoList;
    }


    /**
     * 查询未下载完毕的task
     * @param userId
     * @return
     */
    public List<K12DownLoadInfo> queryUnfinished(String userId){
        List<K12DownLoadInfo> downLoadInfoList = new ArrayList<>();

        if(null==database){
            return downLoadInfoList;
        }
        String sql=null;
        Cursor cursor=null;
        try{
            // The COMPLETE value is joined into the SQL text rather than bound, so every state
            // other than COMPLETE matches.
            sql="select * from k12_download_table where userId =? and downloadState !="+DownLoadTaskState.COMPLETE.value;
            cursor=database.rawQuery(sql,new String[]{ ""+userId});
            while (cursor.moveToNext()) {
                K12DownLoadInfo k12DownLoadInfo = new K12DownLoadInfo();
                k12DownLoadInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                k12DownLoadInfo.setProductId(cursor.getInt(cursor.getColumnIndex("productId")));
                k12DownLoadInfo.setLessonId(cursor.getInt(cursor.getColumnIndex("lessonId")));
                k12DownLoadInfo.setLivePartIndex(cursor.getInt(cursor.getColumnIndex("livePartIndex")));
                k12DownLoadInfo.setAllLivePartCount(cursor.getInt(cursor.getColumnIndex("allLivePartCount")));
                k12DownLoadInfo.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("downloadedSize")));
                k12DownLoadInfo.setTotalSize(cursor.getLong(cursor.getColumnIndex("totalSize")));
                k12DownLoadInfo.setLiveName(cursor.getString(cursor.getColumnIndex("liveName")));
                k12DownLoadInfo.setDownloadState(cursor.getInt(cursor.getColumnIndex("downloadState")));
                k12DownLoadInfo.setDownLoadPath(cursor.getString(cursor.getColumnIndex("downLoadPath")));
                k12DownLoadInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));

                downLoadInfoList.add(k12DownLoadInfo);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(null!=cursor){
                cursor.close();
            }
        }
        return downLoadInfoList;
    }

    /**
     * 查询因网络暂停且未下载完毕的task
     * @param userId
     * @return
     */
    public List<K12DownLoadInfo> queryNetPaused(String userId){
        List<K12DownLoadInfo> downLoadInfoList = new ArrayList<>();

        if(null==database){
            return downLoadInfoList;
        }
        String sql=null;
        Cursor cursor=null;
        try{
            // Matches only rows whose pause flag is NET_PAUSE and that are not COMPLETE;
            // updateStatesWithPause and updateInfoState are the methods here that can set
            // NET_PAUSE.
            sql="select * from k12_download_table where userId =? and isNetPause=? and downloadState !="+DownLoadTaskState.COMPLETE.value;
            cursor=database.rawQuery(sql,new String[]{ ""+userId,""+PauseState.NET_PAUSE.value});
            while (cursor.moveToNext()) {
                K12DownLoadInfo k12DownLoadInfo = new K12DownLoadInfo();
                k12DownLoadInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                k12DownLoadInfo.setProductId(cursor.getInt(cursor.getColumnIndex("productId")));
                k12DownLoadInfo.setLessonId(cursor.getInt(cursor.getColumnIndex("lessonId")));
                k12DownLoadInfo.setLivePartIndex(cursor.getInt(cursor.getColumnIndex("livePartIndex")));
                k12DownLoadInfo.setAllLivePartCount(cursor.getInt(cursor.getColumnIndex("allLivePartCount")));
                k12DownLoadInfo.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("downloadedSize")));
                k12DownLoadInfo.setTotalSize(cursor.getLong(cursor.getColumnIndex("totalSize")));
                k12DownLoadInfo.setLiveName(cursor.getString(cursor.getColumnIndex("liveName")));
                k12DownLoadInfo.setDownloadState(cursor.getInt(cursor.getColumnIndex("downloadState")));
                k12DownLoadInfo.setDownLoadPath(cursor.getString(cursor.getColumnIndex("downLoadPath")));
                k12DownLoadInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
                downLoadInfoList.add(k12DownLoadInfo);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(null!=cursor){
                cursor.close();
            }
        }
        return downLoadInfoList;
    }


    public K12DownLoadInfo queryPart(String userId,int productId,int lessonId,int livePartIndex){
        String sql=null;
        Cursor cursor=null;
        // The object is created before the query, so the caller always gets an instance. When no
        // row matches, the cursor read throws, the exception is caught, and the instance keeps its
        // default fields.
        K12DownLoadInfo k12DownLoadInfo=new K12DownLoadInfo();
        if(null==database){
            return k12DownLoadInfo;
        }
        try{
            sql="select * from k12_download_table where userId =? and productId =? and lessonId=? and livePartIndex=? ";
            cursor=database.rawQuery(sql,new String[]{ userId,""+productId,""+lessonId,""+livePartIndex});
            // Only the first matching row is read, and only identity, size and name fields are
            // copied; state, path and URL stay unset.
            cursor.moveToNext();

            k12DownLoadInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            k12DownLoadInfo.setProductId(cursor.getInt(cursor.getColumnIndex("productId")));
            k12DownLoadInfo.setLessonId(cursor.getInt(cursor.getColumnIndex("lessonId")));
            k12DownLoadInfo.setLivePartIndex(cursor.getInt(cursor.getColumnIndex("livePartIndex")));
            k12DownLoadInfo.setAllLivePartCount(cursor.getInt(cursor.getColumnIndex("allLivePartCount")));
            k12DownLoadInfo.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("downloadedSize")));
            k12DownLoadInfo.setTotalSize(cursor.getLong(cursor.getColumnIndex("totalSize")));
            k12DownLoadInfo.setLiveName(cursor.getString(cursor.getColumnIndex("liveName")));
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(null!=cursor){
                cursor.close();
            }
        }
        return k12DownLoadInfo;
    }

    /**
     * 更新状态
     */
    public void updateState(String userId,int productId,int lessonId,int livePartIndex,DownLoadTaskState downLoadTaskState){
        // The synchronized block locks the shared database object. Nested calls from updateStates
        // reenter the same lock, because Java monitors are reentrant.
        Log.i("Ex---","upstate-"+downLoadTaskState.value);
        synchronized(database) {
        if(null==database){
            return;
        }
        try {
            // COMPLETE stamps finishDownLoadTime and leaves the pause flag alone. Every other
            // state stamps lastOperationTime and resets isNetPause to NON_NET_PAUSE.
            if (downLoadTaskState == DownLoadTaskState.COMPLETE) {
                database.execSQL(
                        "update k12_download_table set downloadState=?, finishDownLoadTime=? where livePartIndex=? and lessonId=? and productId=? and userId=? ",
                        new String[]{"" + downLoadTaskState.value, "" + System.currentTimeMillis(), "" + livePartIndex, "" + lessonId, "" + productId, "" + userId});
            } else {
                database.execSQL(
                        "update k12_download_table set downloadState=? , lastOperationTime=?  , isNetPause=?  where livePartIndex=? and lessonId=? and productId=? and userId=? ",
                        new String[]{"" + downLoadTaskState.value, "" + System.currentTimeMillis(), "" + PauseState.NON_NET_PAUSE.value ,"" + livePartIndex, "" + lessonId, "" + productId, "" + userId});
            }
        }catch (Exception e){
            Log.i("Ex---","upstate-"+e.toString());

        }
    }
    }

    /**
     * 批量更新状态
     */
    public void updateStates(List<K12DownLoadInfo> downLoadInfoList,DownLoadTaskState downLoadTaskState){
        // The whole batch runs in one transaction. Each updateState call catches its own
        // exceptions, so a failed row does not stop the loop, and the transaction still commits.
        synchronized(database) {
            if (downLoadInfoList == null || downLoadInfoList.size() == 0) {
                return;
            } else {
                if(null==database){
                    return;
                }
                database.beginTransaction();
                try {
                    for(K12DownLoadInfo downLoadInfo:downLoadInfoList){
                        // Only the identity fields of each list element are used; its own state is
                        // ignored in favour of downLoadTaskState.
                        updateState(downLoadInfo.getUserId(),downLoadInfo.getProductId(),downLoadInfo.getLessonId()
                        ,downLoadInfo.getLivePartIndex(),downLoadTaskState);
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                   return;
                }finally {
                    if(null!=database){
                        database.endTransaction();
                    }

                }

            }
        }
    }


    /**
     * 批量更新状态
     */
    public void updateStatesWithPause(List<K12DownLoadInfo> downLoadInfoList,DownLoadTaskState downLoadTaskState,PauseState pauseState){
        // Unlike updateStates, this writes the given pauseState rather than resetting it, and
        // always stamps lastOperationTime, even for COMPLETE.
        synchronized(database) {
            if (downLoadInfoList == null || downLoadInfoList.size() == 0) {
                return;
            } else {
                if(null==database){
                    return;
                }
                database.beginTransaction();
                try {
                    for(K12DownLoadInfo downLoadInfo:downLoadInfoList){
                         // The inner try lets the loop go on past a failing row, so the outer
                         // catch is reached only by errors outside the per-row statements.
                         try{
                        database.execSQL(
                                "update k12_download_table set downloadState=? , lastOperationTime=? ,isNetPause=?   where livePartIndex=? and lessonId=? and productId=? and userId=? ",
                                new String[]{"" + downLoadTaskState.value, "" + System.currentTimeMillis(),""+ pauseState.value, "" + downLoadInfo.getLivePartIndex(), "" + downLoadInfo.getLessonId(), "" + downLoadInfo.getProductId(), downLoadInfo.getUserId()});
                    }catch (Exception e){
                    }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    return;
                }finally {
                    if(null!=database){
                        database.endTransaction();
                    }

                }

            }
        }
    }

    /**
     * 更新单个任务的状态
     */
    public void updateInfoState(K12DownLoadInfo downLoadInfo, DownLoadTaskState downLoadTaskState, PauseState pauseState){
        // Single-row form of updateStatesWithPause: one statement, no transaction, and errors are
        // silently dropped.
        synchronized(database) {
                if(null==database){
                    return;
                }
                try {
                        database.execSQL(
                                "update k12_download_table set downloadState=? , lastOperationTime=? ,isNetPause=?   where livePartIndex=? and lessonId=? and productId=? and userId=? ",
                                new String[]{"" + downLoadTaskState.value, "" + System.currentTimeMillis(),""+ pauseState.value, "" + downLoadInfo.getLivePartIndex(), "" + downLoadInfo.getLessonId(), "" + downLoadInfo.getProductId(), downLoadInfo.getUserId()});
                    }catch (Exception e){
                    }

        }
    }


    /**
     * Returns "" when the database is missing or no row matches; when several rows match, the
     * first one's path is used.
     */
    public String queryDownloadPath(String userId,int productId,int lessonId,int livePartIndex){
        String downloadPath="";
        if(null==database){
            return downloadPath;
        }
        Cursor cursor=database.rawQuery("select downLoadPath from k12_download_table where userId =? and productId=? and lessonId =? and livePartIndex =? ",new String[]{ userId,""+productId,""+lessonId,""+livePartIndex});
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            downloadPath=cursor.getString(cursor.getColumnIndex("downLoadPath"));
        }
        cursor.close();
return downloadPath;
    }

    public void updateTotalSize(K12DownLoadInfo k12DownLoadInfo){
     synchronized (database){
        try {
            if(null==database){
                return;
            }
            // Binding through Object[] keeps totalSize as a long and the ids as numbers. Only
            // totalSize is written; state and times are untouched.
            database.execSQL(
                    "update k12_download_table set totalSize=? where livePartIndex=? and userId=? and productId=? and lessonId=? ",
                    new Object[]{k12DownLoadInfo.getTotalSize(),k12DownLoadInfo.getLivePartIndex(),k12DownLoadInfo.getUserId(),k12DownLoadInfo.getProductId(),k12DownLoadInfo.getLessonId()});
        }catch(Exception e){
            e.printStackTrace();
        }}
    }

    public void updateDownloadedSize(K12DownLoadInfo k12DownLoadInfo){
        try {
            if(null==database){
                return;
            }
            // Writes only the downloaded byte count and leaves the state and timestamps unchanged.
            database.execSQL(
                    "update k12_download_table set downloadedSize=? where livePartIndex=? and userId=? and productId=? and lessonId=? ",
                    new Object[]{k12DownLoadInfo.getDownloadedSize(),k12DownLoadInfo.getLivePartIndex(),k12DownLoadInfo.getUserId(),k12DownLoadInfo.getProductId(),k12DownLoadInfo.getLessonId()});
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only COMPLETE rows of the info's user and product are deleted, whatever its lesson and part.
     * The folder path derived from the same info is then removed through
     * DownLoadFileHelper.deleteFile.
     */
    public void deleteTask(K12DownLoadInfo k12DownLoadInfo){
        if(null==database){
            return;
        }
        synchronized (database) {
            try {
                String sql = "delete from k12_download_table where userId=? and productId=? and downloadState =" + DownLoadTaskState.COMPLETE.value;
                // If the delete throws, the folder removal after it is skipped, because both share
                // one try block.
                database.execSQL(sql, new Object[]{k12DownLoadInfo.getUserId(), k12DownLoadInfo.getProductId()});
                String filePath = DownLoadFileHelper.getFolderPath(k12DownLoadInfo);
                File productFolder = new File(filePath);
                DownLoadFileHelper.deleteFile(productFolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteLessons(List<K12DownLoadInfo> k12DownLoadInfos){
        if(null==database){
            return;
        }
        // one entry per lessonId
        Map<Integer,K12DownLoadInfo> lessonIdK12DownLoadInfoMap=new HashMap<>();
        // Keyed only by lessonId, so a later element with the same lessonId replaces an earlier
        // one. For example, lesson 7 parts 0 and 1 plus lesson 8 part 0 leave two entries, which
        // means two deletes.
        for(K12DownLoadInfo k12DownLoadInfo:k12DownLoadInfos){
            lessonIdK12DownLoadInfoMap.put(k12DownLoadInfo.getLessonId(),k12DownLoadInfo);
        }

        List<K12DownLoadInfo> distinctK12DownLoadInfos=new ArrayList<>();

        for(Map.Entry<Integer,K12DownLoadInfo> entry:lessonIdK12DownLoadInfoMap.entrySet()){
            distinctK12DownLoadInfos.add(entry.getValue());
        }

        synchronized (database) {
            try {
                // One exception ends the loop, so lessons after the failing one keep their rows
                // and files.
                for(K12DownLoadInfo k12DownLoadInfo:distinctK12DownLoadInfos){
                // Deletes every part of the lesson in any state, not just completed ones.
                database.execSQL("delete from k12_download_table where userId=? and productId=? and lessonId=?", new Object[]{k12DownLoadInfo.getUserId(), k12DownLoadInfo.getProductId(),k12DownLoadInfo.getLessonId()});
                String filePath = DownLoadFileHelper.getFolderPath(k12DownLoadInfo);
                File productFolder = new File(filePath);
                // Passes the live name along with the folder, so the helper can target that
                // lesson's files inside the folder.
                DownLoadFileHelper.deleteFile(productFolder,k12DownLoadInfo.getLiveName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each element triggers deleteTask, which deletes by user and product; several elements of one
     * product repeat the same delete and folder removal.
     */
    public void deleteTasks(List<K12DownLoadInfo> k12DownLoadInfos){
        if(null==k12DownLoadInfos){
            return;
        }
       for(K12DownLoadInfo k12DownLoadInfo:k12DownLoadInfos){
            deleteTask(k12DownLoadInfo);
        }
    }

    /**
     * 查询已下载完毕的课程
     * @param userId
     * @return
     */
    public List<K12DownLoadInfo> queryCompletedProducts(String userId){
        List<K12DownLoadInfo> downLoadInfoList = new ArrayList<>();

        if(null==database){
            return downLoadInfoList;
        }
        String sql=null;
        Cursor cursor=null;
        try{
            // group by productId yields one row per product, taking its columns from one of the
            // group's rows. Only userId and productId are copied, ordered by that row's
            // finishDownLoadTime, newest first.
            sql="select * from k12_download_table where userId =? and downloadState ="+DownLoadTaskState.COMPLETE.value+" group by productId order by finishDownLoadTime DESC";
            cursor=database.rawQuery(sql,new String[]{ ""+userId});
            while (cursor.moveToNext()) {
                K12DownLoadInfo k12DownLoadInfo = new K12DownLoadInfo();
                k12DownLoadInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                k12DownLoadInfo.setProductId(cursor.getInt(cursor.getColumnIndex("productId")));
                downLoadInfoList.add(k12DownLoadInfo);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(null!=cursor){
                cursor.close();
            }
        }
        return downLoadInfoList;
    }

    /**
     * 查询已下载完毕的课程
     * @param userId
     * @return
     */
    public List<K12DownLoadInfo> queryCompletedLessons(String userId,int productId){
        List<K12DownLoadInfo> downLoadInfoList = new ArrayList<>();

        if(null==database){
            return downLoadInfoList;
        }

        String sql=null;
        Cursor cursor=null;
        try{
            // Sums totalSize over the completed parts of each lesson and reads the sum into
            // totalSize; the other columns come from one row of the group. For example, completed
            // parts of 100 and 250 bytes give totalSize 350.
            sql="select * ,sum(totalSize)allTotalSize   from k12_download_table where userId =? and productId=? and downloadState ="+DownLoadTaskState.COMPLETE.value+"  group by lessonId";
            cursor=database.rawQuery(sql,new String[]{ ""+userId,""+productId});
            while (cursor.moveToNext()) {
                K12DownLoadInfo k12DownLoadInfo = new K12DownLoadInfo();
                k12DownLoadInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                k12DownLoadInfo.setProductId(cursor.getInt(cursor.getColumnIndex("productId")));
                k12DownLoadInfo.setLessonId(cursor.getInt(cursor.getColumnIndex("lessonId")));
                k12DownLoadInfo.setLivePartIndex(cursor.getInt(cursor.getColumnIndex("livePartIndex")));
                k12DownLoadInfo.setAllLivePartCount(cursor.getInt(cursor.getColumnIndex("allLivePartCount")));
                k12DownLoadInfo.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("downloadedSize")));
                k12DownLoadInfo.setTotalSize(cursor.getLong(cursor.getColumnIndex("allTotalSize")));
                k12DownLoadInfo.setLiveName(cursor.getString(cursor.getColumnIndex("liveName")));
                k12DownLoadInfo.setDownloadState(cursor.getInt(cursor.getColumnIndex("downloadState")));
                k12DownLoadInfo.setDownLoadPath(cursor.getString(cursor.getColumnIndex("downLoadPath")));
                // The raw obj bytes are handed back unchanged as payload.
                k12DownLoadInfo.payload=cursor.getBlob(cursor.getColumnIndex("obj"));
                downLoadInfoList.add(k12DownLoadInfo);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(null!=cursor){
                cursor.close();
            }
        }
        return downLoadInfoList;
    }
    /**
     * 查询课程的所有分P
     * @param userId
     * @return
     */
    public List<K12DownLoadInfo> queryLessonParts(String userId,int productId,int lessonId){
        List<K12DownLoadInfo> downLoadInfoList = new ArrayList<>();

        if(null==database){
            return downLoadInfoList;
        }
        String sql=null;
        Cursor cursor=null;
        try{
            // Returns every part of the lesson in any state, including the payload bytes.
            sql="select * from k12_download_table where userId =? and productId=? and lessonId=?  ";
            cursor=database.rawQuery(sql,new String[]{ ""+userId,""+productId,""+lessonId});
            while (cursor.moveToNext()) {
                K12DownLoadInfo k12DownLoadInfo = new K12DownLoadInfo();
                k12DownLoadInfo.payload=cursor.getBlob(cursor.getColumnIndex("obj"));
                k12DownLoadInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                k12DownLoadInfo.setProductId(cursor.getInt(cursor.getColumnIndex("productId")));
                k12DownLoadInfo.setLessonId(cursor.getInt(cursor.getColumnIndex("lessonId")));
                k12DownLoadInfo.setLivePartIndex(cursor.getInt(cursor.getColumnIndex("livePartIndex")));
                k12DownLoadInfo.setAllLivePartCount(cursor.getInt(cursor.getColumnIndex("allLivePartCount")));
                k12DownLoadInfo.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("downloadedSize")));
                k12DownLoadInfo.setTotalSize(cursor.getLong(cursor.getColumnIndex("totalSize")));
                k12DownLoadInfo.setLiveName(cursor.getString(cursor.getColumnIndex("liveName")));
                k12DownLoadInfo.setDownloadState(cursor.getInt(cursor.getColumnIndex("downloadState")));
                k12DownLoadInfo.setDownLoadPath(cursor.getString(cursor.getColumnIndex("downLoadPath")));
                k12DownLoadInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
                downLoadInfoList.add(k12DownLoadInfo);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(null!=cursor){
                cursor.close();
            }
        }
        return downLoadInfoList;
    }

    /**
     * 某个用户有多少条未下载完毕课程的下载任务
     * @param userId
     * @return
     */
    public long countUnfinishedLessons(String userId){
        // The subquery keeps one row per lessonId, so the count is the number of distinct lessons
        // with at least one non-COMPLETE part. The grouping ignores productId.
        String sql=" select count(*) from (select * from k12_download_table where userId=?   and downloadState !="+DownLoadTaskState.COMPLETE.value+" group by lessonId )";
        // Unlike the list queries, there is no null check or catch here, so errors reach the
        // caller.
        Cursor cursor=database.rawQuery(sql,new String[]{userId});
        cursor.moveToFirst();
        long count=cursor.getLong(0);
        cursor.close();
        return count;
    }
    /**
     * 某个用户有多少条已下载完毕课程的下载任务
     * @param userId
     * @return
     */
    public long countCompletedLessons(String userId){
        // Counts distinct lessons with at least one COMPLETE part; a lesson with both complete and
        // unfinished parts is counted here and by countUnfinishedLessons.
        String sql=" select count(*) from (select * from k12_download_table where userId=?   and downloadState ="+DownLoadTaskState.COMPLETE.value+" group by lessonId )";
        Cursor cursor=database.rawQuery(sql,new String[]{userId});
        cursor.moveToFirst();
        long count=cursor.getLong(0);
        cursor.close();
        return count;
    }

    /**
     * 查询当前课程有多少分P已经下载完毕
     * @param userId
     * @param productId
     * @param lessonId
     * @return
     */
    public int countCompletedParts(String userId,int productId,int lessonId){
        // Counts completed rows of one lesson. countFinishedLessons compares this number with the
        // lesson's allLivePartCount.
        String sql="select count(*) from k12_download_table where userId=? and productId=? and lessonId=? and downloadState ="+DownLoadTaskState.COMPLETE.value;
        Cursor cursor=database.rawQuery(sql,new String[]{userId,""+productId,""+lessonId});
        cursor.moveToFirst();
        int count=cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * 查询已经下载完毕的课程总数
     * @param userId
     * @param productId
     * @return
     */
    public long countFinishedLessons(String userId,int productId){
        List<K12DownLoadInfo> finishLessons=new ArrayList<>();

        if(null==database){
            return 0;
        }
        // One row per lesson that has any COMPLETE part, giving the lesson ids and the part count
        // stored on one of its rows.
        String sql="select * from k12_download_table where userId=? and productId=? and downloadState ="+DownLoadTaskState.COMPLETE.value+" group by lessonId";
        Cursor cursor;
        try{
            cursor=database.rawQuery(sql,new String[]{userId,""+productId});
            while (cursor.moveToNext()){
                K12DownLoadInfo k12DownLoadInfo=new K12DownLoadInfo();
                k12DownLoadInfo.setProductId(cursor.getInt(cursor.getColumnIndex("productId")));
                k12DownLoadInfo.setLessonId(cursor.getInt(cursor.getColumnIndex("lessonId")));
                k12DownLoadInfo.setAllLivePartCount(cursor.getInt(cursor.getColumnIndex("allLivePartCount")));
                finishLessons.add(k12DownLoadInfo);
            }
            // The cursor is closed only on the success path.
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        long count=0;
        // Issues one extra count query per lesson. A lesson counts only when all its parts are
        // complete: with allLivePartCount 3, three completed rows add 1, while two add nothing.
        for(K12DownLoadInfo k12DownLoadInfo:finishLessons){
            int countCompleted=countCompletedParts(userId,k12DownLoadInfo.getProductId(),k12DownLoadInfo.getLessonId());
            if(countCompleted==k12DownLoadInfo.getAllLivePartCount()){
                ++count;
            }
        }

        return count;
    }

    /**
     * 查询最近操作的下载任务
     * @param userId
     * @return
     */
    public K12DownLoadInfo queryLastUnfinished(String userId){
        K12DownLoadInfo k12DownLoadInfo=new K12DownLoadInfo();

        if(null==database){
            return k12DownLoadInfo;
        }
        String sql=null;
        Cursor cursor=null;
        try{
            // With a single max() aggregate, SQLite takes the bare columns from the row holding
            // the maximum lastOperationTime. That row is the most recently touched unfinished
            // part.
            sql="select max(lastOperationTime),* from k12_download_table where userId =? and downloadState !="+DownLoadTaskState.COMPLETE.value;
            cursor=database.rawQuery(sql,new String[]{ userId});
            // An aggregate query always returns one row. With no unfinished parts, its columns are
            // null, so userId reads as null and the numbers read as 0.
            cursor.moveToNext();
            k12DownLoadInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            k12DownLoadInfo.setProductId(cursor.getInt(cursor.getColumnIndex("productId")));
            k12DownLoadInfo.setLessonId(cursor.getInt(cursor.getColumnIndex("lessonId")));
            k12DownLoadInfo.setLivePartIndex(cursor.getInt(cursor.getColumnIndex("livePartIndex")));
            k12DownLoadInfo.setAllLivePartCount(cursor.getInt(cursor.getColumnIndex("allLivePartCount")));
            k12DownLoadInfo.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("downloadedSize")));
            k12DownLoadInfo.setTotalSize(cursor.getLong(cursor.getColumnIndex("totalSize")));
            k12DownLoadInfo.setLiveName(cursor.getString(cursor.getColumnIndex("liveName")));
            k12DownLoadInfo.setDownloadState(cursor.getInt(cursor.getColumnIndex("downloadState")));
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(null!=cursor){
                cursor.close();
            }
        }

        return k12DownLoadInfo;
    }

    /**
     * 查询最近操作的且未下载的
     * @param userId
     * @return
     */
    public K12DownLoadInfo queryLastNotStarted(String userId){
        K12DownLoadInfo k12DownLoadInfo=new K12DownLoadInfo();

        if(null==database){
            return k12DownLoadInfo;
        }
        String sql=null;
        Cursor cursor=null;
        try{
            // Same as queryLastUnfinished, but STARTED rows are also excluded, so WAIT and other
            // non-running states remain.
            sql="select max(lastOperationTime),* from k12_download_table where userId =? and downloadState !="+DownLoadTaskState.COMPLETE.value+" and downloadState !="+DownLoadTaskState.STARTED.value;
            cursor=database.rawQuery(sql,new String[]{ userId});
            cursor.moveToNext();
            k12DownLoadInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            k12DownLoadInfo.setProductId(cursor.getInt(cursor.getColumnIndex("productId")));
            k12DownLoadInfo.setLessonId(cursor.getInt(cursor.getColumnIndex("lessonId")));
            k12DownLoadInfo.setLivePartIndex(cursor.getInt(cursor.getColumnIndex("livePartIndex")));
            k12DownLoadInfo.setAllLivePartCount(cursor.getInt(cursor.getColumnIndex("allLivePartCount")));
            k12DownLoadInfo.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("downloadedSize")));
            k12DownLoadInfo.setTotalSize(cursor.getLong(cursor.getColumnIndex("totalSize")));
            k12DownLoadInfo.setLiveName(cursor.getString(cursor.getColumnIndex("liveName")));
            k12DownLoadInfo.setDownloadState(cursor.getInt(cursor.getColumnIndex("downloadState")));
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(null!=cursor){
                cursor.close();
            }
        }

        return k12DownLoadInfo;
    }

    public long sumDownloadedSize(String userId){
        Cursor cursor=null;
        try{
            // The alias reuses the column name, so getColumnIndex finds the sum. It totals bytes
            // across all of the user's rows in any state; the method returns 0 if the query
            // throws.
            String sql="select sum(downloadedSize) downloadedSize  "+ " from k12_download_table where userId=?";
            cursor=database.rawQuery(sql,new String[]{userId});
            cursor.moveToNext();
            return cursor.getLong(cursor.getColumnIndex("downloadedSize"));
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(null!=cursor){
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns null, not an empty list, when the query throws, and an empty list when no part is
     * complete; callers must handle both.
     */
    public List<K12DownLoadInfo> queryCompletedParts(String userId,int productId,int lessonId){
        List<K12DownLoadInfo> downLoadInfoList = new ArrayList<>();
        String sql="select * from k12_download_table where userId=? and productId =?  and lessonId =? and downloadState ="
                + DownLoadTaskState.COMPLETE.value;
        try {
            Cursor cursor = database.rawQuery(sql, new String[]{userId, "" + productId, "" + lessonId});
            while (cursor.moveToNext()) {
                K12DownLoadInfo k12DownLoadInfo = new K12DownLoadInfo();
                k12DownLoadInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                k12DownLoadInfo.setProductId(cursor.getInt(cursor.getColumnIndex("productId")));
                k12DownLoadInfo.setLessonId(cursor.getInt(cursor.getColumnIndex("lessonId")));
                k12DownLoadInfo.setLivePartIndex(cursor.getInt(cursor.getColumnIndex("livePartIndex")));
                k12DownLoadInfo.setAllLivePartCount(cursor.getInt(cursor.getColumnIndex("allLivePartCount")));
                k12DownLoadInfo.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("downloadedSize")));
                k12DownLoadInfo.setTotalSize(cursor.getLong(cursor.getColumnIndex("totalSize")));
                k12DownLoadInfo.setLiveName(cursor.getString(cursor.getColumnIndex("liveName")));
                k12DownLoadInfo.setDownloadState(cursor.getInt(cursor.getColumnIndex("downloadState")));
                k12DownLoadInfo.setDownLoadPath(cursor.getString(cursor.getColumnIndex("downLoadPath")));
                k12DownLoadInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
                downLoadInfoList.add(k12DownLoadInfo);
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return downLoadInfoList;
    }


    /**
     * 插入完成状态的task
     * @param k12DownLoadInfos
     * @return
     */
    public boolean insertCompletedTasks(List<K12DownLoadInfo> k12DownLoadInfos){
        // Inserts every element without the duplicate check of insertNewTasks, so repeating a part
        // adds a second row for it.
        boolean success = false;
        if(k12DownLoadInfos==null || k12DownLoadInfos.size()==0){
            return success;
        }else {
            synchronized(database) {
                if (null == database) {
                    return success;
                }
                try {
                    database.beginTransaction();
                    for (K12DownLoadInfo info : k12DownLoadInfos) {
                        database.execSQL(
                                "insert into k12_download_table ( userId,productId,lessonId,livePartIndex,allLivePartCount,downloadUrl,liveName,downLoadPath,totalSize,downloadedSize,downloadState,lastOperationTime,startDownLoadTime,finishDownLoadTime,obj,isNetPause ) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{info.getUserId(), info.getProductId(), info.getLessonId(), info.getLivePartIndex(), info.getAllLivePartCount(), info.getDownloadUrl(), info.getLiveName(), info.getDownLoadPath(), info.getTotalSize(), info.getDownloadedSize(), DownLoadTaskState.COMPLETE.value,System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis(), info.payload, PauseState.NON_NET_PAUSE.value});
                    }
                    database.setTransactionSuccessful();
                    // Set only after every insert succeeds; any failure leaves false, and
                    // endTransaction rolls the batch back.
                    success = true;
                } catch (Exception e) {
                } finally {
                    if (null != database) {
                        database.endTransaction();
                    }
                }
            }
        }
        return success;
    }
}
