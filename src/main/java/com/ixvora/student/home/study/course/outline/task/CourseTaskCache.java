/*
 * Stores one JSON copy of a CourseTaskResponse per signed-in user and product/lesson key in the
 * greenDAO CourseList table, and reads it back. A read runs on the caller's thread and reports
 * only through onSuccess. A write deletes any matching rows before inserting the new one.
 */
package com.ixvora.student.home.study.course.outline.task;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixvora.student.K12App;
import com.ixvora.student.greendao.CourseListDao;
import com.ixvora.student.home.study.course.ResultCallback;
import com.ixvora.student.model.CourseList;
import com.ixvora.student.model.CourseTaskResponse;
import com.ixvora.student.utils.AppPrefs;

public class CourseTaskCache {
    private CourseListDao dao;
    private String key;
    public CourseTaskCache(int productId, int lessonId) {
        this.dao = K12App.getDaoSession().getCourseListDao();
        // The key is the two ids' decimal strings joined together, e.g. productId 12 and lessonId
        // 5 give "125".
        this.key = ""+productId+lessonId;
    }

    public void loadFromCache(ResultCallback<CourseTaskResponse> callback) {
        CourseList courseList = queryCourseList();
        if (courseList == null) {
            // A cache miss gives a freshly built response instead of null or an error, so the
            // caller always gets something to render.
            callback.onSuccess(new CourseTaskResponse());
        } else {
            callback.onSuccess(new Gson().fromJson(courseList.getCourseListJson(), CourseTaskResponse.class));
        }
    }

    private CourseList queryCourseList() {
        // Filters on both the user id and the key; greenDAO's unique() returns null when no row
        // matches.
        return dao.queryBuilder()
                .where(CourseListDao.Properties.UserId.eq(AppPrefs.getUserId()))
                .where(CourseListDao.Properties.Key.eq(key))
                .unique();
    }


    public void saveResponse(CourseTaskResponse response) {
        replaceCacheEntry(response);
    }

    private void replaceCacheEntry(CourseTaskResponse response) {
        CourseList newEntry = new CourseList();
        newEntry.setUserId(AppPrefs.getUserId());
        newEntry.setKey(key);
        newEntry.setCourseListJson(new Gson().toJson(response));
        // Locking on the dao stops another save through the same dao object from running between
        // this delete and insert.
        synchronized (dao) {
            try {
                dao.getDatabase().execSQL("delete from COURSE_LIST where KEY=" + key + " and USER_ID=" + AppPrefs.getUserId());
                dao.insert(newEntry);
            } catch (Exception e) {
                if (e instanceof SQLiteFullException) {
                }
            }
        }
    }


}
