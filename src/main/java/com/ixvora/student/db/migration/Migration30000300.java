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
        // False means no IF NOT EXISTS. If a table already exists, the statement throws. The
        // tables after it in this list are then not created, and the upgrade loop stops.
        CourseListDao.createTable( db, false );
        ProductLiveDao.createTable( db, false );
        StudyRecordDao.createTable(db,false );
        UserDao.createTable(db,false );
        UserProductDao.createTable(db,false );
        AdModelDao.createTable(db,false );
        IMFriendDao.createTable( db, false );
        IMGroupsDao.createTable( db, false );
        SearchRecordDao.createTable( db, false );
        CacheDataDao.createTable(db,false );
    }
}
