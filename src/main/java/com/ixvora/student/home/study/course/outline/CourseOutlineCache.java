/*
 * Stores and reads the course outline for one product and the current user through greenDAO.
 * loadOutline answers synchronously from the COURSE_LIST row, which holds the whole response as
 * JSON. saveLiveList rewrites that row and the PRODUCT_LIVE rows for the same product and user,
 * stamping each live with this order number.
 */
package com.ixvora.student.home.study.course.outline;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixvora.student.K12App;
import com.ixvora.student.greendao.CourseListDao;
import com.ixvora.student.greendao.ProductLiveDao;
import com.ixvora.student.home.study.course.ResultCallback;
import com.ixvora.student.model.CourseList;
import com.ixvora.student.model.CourseOutLineResponse;
import com.ixvora.student.model.ProductLive;
import com.ixvora.student.utils.AppPrefs;

import java.util.List;

/**
 * 读取/保存课表到缓存(数据库)
 */
public class CourseOutlineCache {

    private String orderNo;
    private int productId;
    private ProductLiveDao productLiveDao;
    private CourseListDao courseListDao;

    public CourseOutlineCache(String orderNo, int productId) {
        this.orderNo = orderNo;
        this.productId = productId;
        productLiveDao = K12App.getDaoSession().getProductLiveDao();
        courseListDao = K12App.getDaoSession().getCourseListDao();
    }


    /**
     * 读取课表缓存
     */
    public void loadOutline(ResultCallback<CourseOutLineResponse> callback) {
        // 读取缓存
        CourseList cachedCourseList = readCachedCourseList();
        // With no cached row, the callback gets an empty response instead of an error; onError is
        // never called here.
        if (cachedCourseList == null) {
            callback.onSuccess(new CourseOutLineResponse());
        } else {
            CourseOutLineResponse response = new Gson().fromJson(cachedCourseList.getCourseListJson(), CourseOutLineResponse.class);
            callback.onSuccess(response);
        }
    }


    private CourseList readCachedCourseList() {
       // saveCourseList deletes before it inserts for this user and product, which keeps this
       // query to one row at most, as unique() expects.
       return courseListDao.queryBuilder().where(CourseListDao.Properties.UserId.eq(AppPrefs.getUserId()))
                .where(CourseListDao.Properties.ProductId.eq(productId)).unique();
    }


    /**
     * 写缓存
     */
    public void saveLiveList(CourseOutLineResponse courseOutLineResponse) {
        // The JSON copy is written first and on its own, so it is stored even if writing the live
        // rows below fails.
        saveCourseList(courseOutLineResponse);

        // A null obj or live list, or a database error, ends this block in the empty catch without
        // rethrowing.
        try {
            List<ProductLive> listItems = courseOutLineResponse.getObj().getLiveList();
            // 添加订单号到数据库
            for (ProductLive live : listItems) {
                live.setOrderNo(orderNo);
                live.setUserId(AppPrefs.getUserId());
            }
            // Deleting this product's and user's rows first leaves the table holding only the
            // newly inserted list.
            productLiveDao.getDatabase().execSQL("delete from PRODUCT_LIVE where PRODUCT_ID=" + productId
                    + " and USER_ID=" + AppPrefs.getUserId());
            productLiveDao.insertOrReplaceInTx(listItems);

        } catch (Exception ignored) {}

    }

    private void saveCourseList(CourseOutLineResponse courseOutLineResponse) {
        // 将数据保存到CourseList
        CourseList courseList = new CourseList();
        courseList.setUserId(AppPrefs.getUserId());
        courseList.setProductId(productId);
        courseList.setCourseListJson(new Gson().toJson(courseOutLineResponse));
        // Synchronized on the DAO so that saves sharing it do not interleave their delete and
        // insert.
        synchronized (courseListDao) {
            try {
                courseListDao.getDatabase().execSQL("delete from COURSE_LIST where PRODUCT_ID=" + productId
                        + " and USER_ID=" + AppPrefs.getUserId());
                courseListDao.insertOrReplace(courseList);
            } catch (Exception e) {
                // A full database ends the save quietly; other exceptions also end the method
                // without rethrowing.
                if (e instanceof SQLiteFullException) {
                    // 满了就不保存了
                    return;
                }
            }
        }
    }


}
