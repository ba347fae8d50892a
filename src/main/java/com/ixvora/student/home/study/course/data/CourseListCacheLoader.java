/*
 * Serves and stores the course-list cache in the local greenDAO database. load looks up one
 * CourseList row by user id and by the key userId+liveStatus, parses its stored JSON with Gson and
 * hands it to the callback. saveCourseList and saveUserProducts write the rows that later load
 * calls read.
 */
package com.ixvora.student.home.study.course.data;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixvora.student.K12App;
import com.ixvora.student.greendao.CourseListDao;
import com.ixvora.student.greendao.UserProductDao;
import com.ixvora.student.home.study.course.CoursePresenter;
import com.ixvora.student.home.study.course.ResultCallback;
import com.ixvora.student.model.CourseList;
import com.ixvora.student.model.CourseListResponse;
import com.ixvora.student.model.UserProduct;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class CourseListCacheLoader implements CourseListSource<CourseListResponse> {

    private String userId = "";
    private final CourseListDao courseListDao;
    private UserProductDao userProductDao;
    private ResultCallback callback;

    public CourseListCacheLoader(String userId) {
        this.userId = userId;
        courseListDao = K12App.getDaoSession().getCourseListDao();
        userProductDao = K12App.getDaoSession().getUserProductDao();
    }

    @Override
    public void load(ResultCallback<CourseListResponse> callback,int productLiveStatus) {
        this.callback = callback;
        if (this.callback == null) {
            return;
        }
        // The key is the user id string with the status appended, so user "42" with status 1 looks
        // up key "421".
        CourseList courseList = queryCourseList(userId, userId+productLiveStatus);
        // On a cache miss the callback is never called; only CoursePresenter.loadingCount is reset
        // to 0.
        if (courseList == null){
            CoursePresenter.loadingCount = 0;
            return;
        }
        CourseListResponse response = new Gson().fromJson(courseList.getCourseListJson(), CourseListResponse.class);
        this.callback.onSuccess(response);
    }

    public void saveCourseList(CourseList courseList) {
        // Locking on the DAO keeps the delete and insert of one save from interleaving with
        // another save locked on the same DAO.
        synchronized (courseListDao) {
            try {
                // Removes any earlier row for this key and this loader's user before inserting, so
                // each key keeps one row per user.
                courseListDao.getDatabase().execSQL("delete from COURSE_LIST where KEY=? and USER_ID=?",
                        new Object[]{courseList.getKey(), userId});
                courseListDao.insertOrReplace(courseList);
            } catch (Exception e) {
                if (e instanceof SQLiteFullException) {

                }
            }
        }
    }

    /**
     * Null or empty lists return early, leaving the stored products in place.
     */
    public void saveUserProducts(List<UserProduct> products,int productLiveStatus) {
        if (products == null || products.size() == 0) {
            return;
        }
        UserProductQuery userProductQuery = new UserProductQuery();
        userProductQuery.replaceUserProducts(products,productLiveStatus);
    }

    private CourseList queryCourseList(String userId,String key) {
        return courseListDao.queryBuilder().where(CourseListDao.Properties.UserId.eq(userId), new WhereCondition[0])
                .where(CourseListDao.Properties.Key.eq(key), new WhereCondition[0]).unique();
    }
}
