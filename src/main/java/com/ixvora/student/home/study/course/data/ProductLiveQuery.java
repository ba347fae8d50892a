/*
 * Finds the stored ProductLive row of type 1 for the current user, a product and a lesson. The
 * query is built once per instance and reused, with the ids rebound on each call.
 */
package com.ixvora.student.home.study.course.data;

import com.ixvora.student.K12App;
import com.ixvora.student.greendao.ProductLiveDao;
import com.ixvora.student.model.ProductLive;
import com.ixvora.student.utils.AppPrefs;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ProductLiveQuery {

    private ProductLiveDao productLiveDao;
    private Query<ProductLive> query;

    public ProductLiveQuery() {
        productLiveDao = K12App.getDaoSession().getProductLiveDao();
    }

    public ProductLive queryProductLive(int productId, int lessonId) {
        if (query == null) {
            WhereCondition userIdWhere = ProductLiveDao.Properties.userId.eq(AppPrefs.getUserId());
            WhereCondition productIdWhere = ProductLiveDao.Properties.productId.eq(productId);
            WhereCondition lessonIdWhere = ProductLiveDao.Properties.lessonId.eq(lessonId);
            WhereCondition typeWhere = ProductLiveDao.Properties.type.eq(1);
            QueryBuilder<ProductLive> builder = productLiveDao.queryBuilder();
            builder.where(userIdWhere, productIdWhere, lessonIdWhere, typeWhere);
            query = builder.build();
        }
        // forCurrentThread gives a copy the calling thread may use. Parameters 0 to 2 replace the
        // user, product and lesson values in the order the conditions were added, and the type
        // condition keeps its built value.
        Query<ProductLive> currentQuery = query.forCurrentThread();
        currentQuery.setParameter(0, AppPrefs.getUserId());
        currentQuery.setParameter(1, productId);
        currentQuery.setParameter(2, lessonId);
        List<ProductLive> productLives = currentQuery.list();
        // When several rows match, the first in query order is returned; none yields null.
        if (productLives != null && productLives.size() > 0) {
            return productLives.get(0);
        }
        
        return null;
    }
}
