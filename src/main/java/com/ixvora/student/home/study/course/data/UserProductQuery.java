/*
 * Reads and replaces the locally stored UserProduct rows of the user held in AppPrefs.
 * queryUserProduct builds a fresh query on each call and returns the first row for a product id,
 * or null. replaceUserProducts swaps a user's rows for one live status.
 */
package com.ixvora.student.home.study.course.data;

import com.ixvora.student.K12App;
import com.ixvora.student.greendao.UserProductDao;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.utils.AppPrefs;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserProductQuery {

    private UserProductDao userProductDao;
    private Query<UserProduct> query;

    public UserProductQuery() {
        userProductDao = K12App.getDaoSession().getUserProductDao();
    }


    public UserProduct queryUserProduct(int productId) {
        QueryBuilder<UserProduct> builder = userProductDao.queryBuilder();
        builder.where(UserProductDao.Properties.userId.eq(AppPrefs.getUserId()),
                UserProductDao.Properties.productId.eq(productId));
        query = builder.build();
        List<UserProduct> products = query.forCurrentThread().list();
        if (products != null && products.size() > 0) {
            return products.get(0);
        }
        return null;
    }

    /**
     * 当前用户的UserProduct都存储为一份，用User_Id区分
     */
    public void replaceUserProducts(List<UserProduct> products,int status) {
        // Locking on the DAO class serializes replacements made through any instance, so another
        // replace cannot split a delete from its insert.
        synchronized (UserProductDao.class) {
            if (userProductDao == null) {
                userProductDao = K12App.getDaoSession().getUserProductDao();
            }
            userProductDao.getDatabase().execSQL("delete from USER_PRODUCT where USER_ID=? and PRODUCT_LIVE_STATUS=?",
                    new Object[]{AppPrefs.getUserId(), status});
            for (UserProduct product : products) {
                // Incoming products are stamped with the current user id before the batch insert,
                // which runs in one transaction.
                product.setUserId(AppPrefs.getUserId());
            }
            userProductDao.insertInTx(products);
        }
    }
}
