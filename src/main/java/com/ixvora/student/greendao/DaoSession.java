/*
 * Gives one unit of work access to all eleven DAOs. For each DAO, the constructor copies its
 * config from the map DaoMaster built and sets up an identity scope of the requested type on that
 * copy. It then constructs the DAO on the copy, with this session as owner. Finally it registers
 * the DAO under its entity class, so AbstractDaoSession's operations that take an entity instead
 * of a DAO can find it. The getters return those same DAO instances for the life of the session.
 */
package com.ixvora.student.greendao;

import com.ixvora.student.home.im.model.contact.IMFriend;
import com.ixvora.student.home.im.model.contact.IMGroups;
import com.ixvora.student.model.AdModel;
import com.ixvora.student.model.CacheData;
import com.ixvora.student.model.CourseList;
import com.ixvora.student.model.ProductLive;
import com.ixvora.student.model.SearchRecord;
import com.ixvora.student.model.StudyRecord;
import com.ixvora.student.model.User;
import com.ixvora.student.model.UserProduct;
import com.ixvora.student.player.progress.DurationRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs, carrying this session's identity scope
     * instead of touching the shared originals.
     */
    private final DaoConfig imFriendConfig;
    private final DaoConfig imGroupsConfig;
    private final DaoConfig adModelConfig;
    private final DaoConfig cacheDataConfig;
    private final DaoConfig courseListConfig;
    private final DaoConfig productLiveConfig;
    private final DaoConfig searchRecordConfig;
    private final DaoConfig studyRecordConfig;
    private final DaoConfig userConfig;
    private final DaoConfig userProductConfig;
    private final DaoConfig durationRecordConfig;

    /**
     * There is one DAO per entity, created once in the constructor and returned by the getters
     * below.
     */
    private final IMFriendDao imFriendDao;
    private final IMGroupsDao imGroupsDao;
    private final AdModelDao adModelDao;
    private final CacheDataDao cacheDataDao;
    private final CourseListDao courseListDao;
    private final ProductLiveDao productLiveDao;
    private final SearchRecordDao searchRecordDao;
    private final StudyRecordDao studyRecordDao;
    private final UserDao userDao;
    private final UserProductDao userProductDao;
    private final DurationRecordDao durationRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the config in DaoMaster's map unchanged for later
        // sessions. If IMFriendDao was never registered there, get returns null and clone throws
        // NullPointerException. The same holds for every block below.
        imFriendConfig = daoConfigMap.get(IMFriendDao.class).clone();
        imFriendConfig.initIdentityScope(type);

        imGroupsConfig = daoConfigMap.get(IMGroupsDao.class).clone();
        imGroupsConfig.initIdentityScope(type);

        adModelConfig = daoConfigMap.get(AdModelDao.class).clone();
        adModelConfig.initIdentityScope(type);

        cacheDataConfig = daoConfigMap.get(CacheDataDao.class).clone();
        cacheDataConfig.initIdentityScope(type);

        courseListConfig = daoConfigMap.get(CourseListDao.class).clone();
        courseListConfig.initIdentityScope(type);

        productLiveConfig = daoConfigMap.get(ProductLiveDao.class).clone();
        productLiveConfig.initIdentityScope(type);

        searchRecordConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordConfig.initIdentityScope(type);

        studyRecordConfig = daoConfigMap.get(StudyRecordDao.class).clone();
        studyRecordConfig.initIdentityScope(type);

        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        userProductConfig = daoConfigMap.get(UserProductDao.class).clone();
        userProductConfig.initIdentityScope(type);

        durationRecordConfig = daoConfigMap.get(DurationRecordDao.class).clone();
        durationRecordConfig.initIdentityScope(type);

        // The DAOs are built only after all configs have their identity scope, since each DAO is
        // constructed from its config copy together with this session.
        imFriendDao = new IMFriendDao(imFriendConfig, this);
        imGroupsDao = new IMGroupsDao(imGroupsConfig, this);
        adModelDao = new AdModelDao(adModelConfig, this);
        cacheDataDao = new CacheDataDao(cacheDataConfig, this);
        courseListDao = new CourseListDao(courseListConfig, this);
        productLiveDao = new ProductLiveDao(productLiveConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordConfig, this);
        studyRecordDao = new StudyRecordDao(studyRecordConfig, this);
        userDao = new UserDao(userConfig, this);
        userProductDao = new UserProductDao(userProductConfig, this);
        durationRecordDao = new DurationRecordDao(durationRecordConfig, this);

        // This maps the entity class to its DAO. AbstractDaoSession uses the map when a caller
        // passes an entity, so for example insert(user) on the session is routed to userDao.
        registerDao(IMFriend.class, imFriendDao);
        registerDao(IMGroups.class, imGroupsDao);
        registerDao(AdModel.class, adModelDao);
        registerDao(CacheData.class, cacheDataDao);
        registerDao(CourseList.class, courseListDao);
        registerDao(ProductLive.class, productLiveDao);
        registerDao(SearchRecord.class, searchRecordDao);
        registerDao(StudyRecord.class, studyRecordDao);
        registerDao(User.class, userDao);
        registerDao(UserProduct.class, userProductDao);
        registerDao(DurationRecord.class, durationRecordDao);
    }
    
    /**
     * Returns the instance built in the constructor, not a new DAO per call, so every caller of
     * this session shares its identity scope.
     */
    public IMFriendDao getIMFriendDao() {
        return imFriendDao;
    }

    public IMGroupsDao getIMGroupsDao() {
        return imGroupsDao;
    }

    public AdModelDao getAdModelDao() {
        return adModelDao;
    }

    public CacheDataDao getCacheDataDao() {
        return cacheDataDao;
    }

    public CourseListDao getCourseListDao() {
        return courseListDao;
    }

    public ProductLiveDao getProductLiveDao() {
        return productLiveDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

    public StudyRecordDao getStudyRecordDao() {
        return studyRecordDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserProductDao getUserProductDao() {
        return userProductDao;
    }

    /**
     * Like the other getters, this works only after the constructor has finished, because the
     * field is assigned there.
     */
    public DurationRecordDao getDurationRecordDao() {
        return durationRecordDao;
    }

}
