package com.ixvora.student.db.migration;

import com.ixvora.student.greendao.AdModelDao;
import com.ixvora.student.greendao.CacheDataDao;
import com.ixvora.student.greendao.CourseListDao;
import com.ixvora.student.greendao.IMFriendDao;
import com.ixvora.student.greendao.IMGroupsDao;
import com.ixvora.student.greendao.ProductLiveDao;
import com.ixvora.student.greendao.SearchRecordDao;
import com.ixvora.student.greendao.StudyRecordDao;
import com.ixvora.student.greendao.UserDao;
import com.ixvora.student.greendao.UserProductDao;

import org.greenrobot.greendao.database.Database;

public class Migration30000300 implements Migration {

    @Override
    public void migrate(Database db, int oldVersion) {
        // True means IF NOT EXISTS. A table that already exists is left as it is, and the
        // tables after it in this list are still created.
        CourseListDao.createTable( db, true );
        ProductLiveDao.createTable( db, true );
        StudyRecordDao.createTable(db,true );
        UserDao.createTable(db,true );
        UserProductDao.createTable(db,true );
        AdModelDao.createTable(db,true );
        IMFriendDao.createTable( db, true );
        IMGroupsDao.createTable( db, true );
        SearchRecordDao.createTable( db, true );
        CacheDataDao.createTable(db,true );
    }
}
