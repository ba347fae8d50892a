/*
 * Maps User objects to and from rows of a SQLite table named USER for greenDAO's AbstractDao,
 * which runs the actual inserts, updates, loads and deletes, keyed by the string user id. One
 * column order, 0 to 38, is shared by the Properties ordinals, the CREATE TABLE column list, the
 * parameter indices in both bindValues overloads, the cursor offsets in both readEntity methods
 * and the User constructor's arguments. Adding, removing or moving a column therefore means
 * editing all of them together. Booleans are stored as 0/1 integers and null strings as SQL NULL.
 */
package com.ixvora.student.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvora.student.model.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The String type argument is the key type, matching the TEXT primary key USER_ID; readKey, getKey
 * and updateKeyAfterInsert all return values of this type.
 */
public class UserDao extends AbstractDao<User, String> {

    /**
     * createTable and dropTable write the quoted name "USER" into their SQL themselves instead of
     * reading this constant, so a rename has to change this value and both literals to keep them
     * in agreement.
     */
    public static final String TABLENAME = "USER";

    /**
     * Column descriptors; each takes the ordinal, Java type, property name, primary-key flag and
     * column name. The ordinal equals the column's position in createTable and its offset within a
     * cursor row. bindValues binds it at ordinal plus one, since statement parameters count from 1
     * while cursor columns count from 0. For example, email has ordinal 13, is read from offset +
     * 13 and is bound at parameter 14.
     */
    public static class Properties {
        /**
         * userId is the only property whose primary-key flag is true, matching the USER_ID TEXT
         * PRIMARY KEY NOT NULL column in createTable.
         */
        public final static Property userId = new Property(0, String.class, "user_id", true, "USER_ID");
        public final static Property sid = new Property(1, String.class, "sid", false, "SID");
        public final static Property sex = new Property(2, String.class, "sex", false, "SEX");
        public final static Property headImage = new Property(3, String.class, "headImage", false, "HEAD_IMAGE");
        public final static Property realName = new Property(4, String.class, "real_name", false, "REAL_NAME");
        public final static Property userBindQqName = new Property(5, String.class, "user_bindQQName", false, "USER_BIND_QQNAME");
        public final static Property userName = new Property(6, String.class, "user_name", false, "USER_NAME");
        public final static Property bindingMobile = new Property(7, String.class, "binding_mobile", false, "BINDING_MOBILE");
        public final static Property bindingEmail = new Property(8, String.class, "binding_email", false, "BINDING_EMAIL");
        public final static Property address = new Property(9, String.class, "address", false, "ADDRESS");
        public final static Property mobileNumber = new Property(10, String.class, "mobile_number", false, "MOBILE_NUMBER");
        public final static Property nickName = new Property(11, String.class, "nick_name", false, "NICK_NAME");
        public final static Property qqNumber = new Property(12, String.class, "qq_number", false, "QQ_NUMBER");
        public final static Property email = new Property(13, String.class, "email", false, "EMAIL");
        public final static Property countryCode = new Property(14, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property countryKey = new Property(15, String.class, "country_key", false, "COUNTRY_KEY");
        /**
         * This and the other boolean properties are stored as INTEGER NOT NULL columns holding 1
         * or 0. bindValues binds them unconditionally, so rows written through this DAO never hold
         * NULL there.
         */
        public final static Property realNameLocked = new Property(16, boolean.class, "realNameLocked", false, "REAL_NAME_LOCKED");
        public final static Property isBindQq = new Property(17, boolean.class, "isBindQQ", false, "IS_BIND_QQ");
        public final static Property isBindWeibo = new Property(18, boolean.class, "isBindWeibo", false, "IS_BIND_WEIBO");
        public final static Property isBindBaidu = new Property(19, boolean.class, "isBindBaidu", false, "IS_BIND_BAIDU");
        public final static Property isBindWechat = new Property(20, boolean.class, "isBindWechat", false, "IS_BIND_WECHAT");
        public final static Property bindWeChatName = new Property(21, String.class, "bindWeChatName", false, "BIND_WE_CHAT_NAME");
        public final static Property bindQqName = new Property(22, String.class, "bindQQName", false, "BIND_QQNAME");
        public final static Property bindBaiDuName = new Property(23, String.class, "bindBaiDuName", false, "BIND_BAI_DU_NAME");
        public final static Property bindSinaName = new Property(24, String.class, "bindSinaName", false, "BIND_SINA_NAME");
        public final static Property learningSummaryUrl = new Property(25, String.class, "learningSummaryUrl", false, "LEARNING_SUMMARY_URL");
        public final static Property registerTime = new Property(26, String.class, "registerTime", false, "REGISTER_TIME");
        /**
         * wxStatus is the only int property. It is also NOT NULL and is bound and read as a plain
         * number, not folded into a 0/1 flag like the booleans.
         */
        public final static Property wxStatus = new Property(27, int.class, "wxStatus", false, "WX_STATUS");
        public final static Property isBind = new Property(28, boolean.class, "isBind", false, "IS_BIND");
        public final static Property birthday = new Property(29, String.class, "birthday", false, "BIRTHDAY");
        public final static Property city = new Property(30, String.class, "city", false, "CITY");
        public final static Property cityName = new Property(31, String.class, "city_name", false, "CITY_NAME");
        public final static Property grade = new Property(32, String.class, "grade", false, "GRADE");
        public final static Property gradeName = new Property(33, String.class, "grade_name", false, "GRADE_NAME");
        public final static Property province = new Property(34, String.class, "province", false, "PROVINCE");
        public final static Property provinceName = new Property(35, String.class, "province_name", false, "PROVINCE_NAME");
        public final static Property schoolName = new Property(36, String.class, "school_name", false, "SCHOOL_NAME");
        public final static Property token = new Property(37, String.class, "token", false, "TOKEN");
        /**
         * needLearningSummary has the highest ordinal, 38, so the table has 39 columns and the
         * highest statement parameter used by bindValues is 39.
         */
        public final static Property needLearningSummary = new Property(38, boolean.class, "needLearningSummary", false, "NEED_LEARNING_SUMMARY");
    }


    /**
     * Passes the config and session straight to AbstractDao; the config carries the table name and
     * column metadata that the base class builds its statements from.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "USER" and does
        // nothing on an existing table, leaving its columns as they are even if they differ from
        // this list. With false, execSQL fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of columns here fixes the ordinals: USER_ID is column 0 and
        // NEED_LEARNING_SUMMARY column 38. String columns are nullable TEXT. The boolean columns
        // and WX_STATUS are INTEGER NOT NULL with no default, so any insert that leaves one of
        // them out is rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: user_id
                "\"SID\" TEXT," + // 1: sid
                "\"SEX\" TEXT," + // 2: sex
                "\"HEAD_IMAGE\" TEXT," + // 3: headImage
                "\"REAL_NAME\" TEXT," + // 4: real_name
                "\"USER_BIND_QQNAME\" TEXT," + // 5: user_bindQQName
                "\"USER_NAME\" TEXT," + // 6: user_name
                "\"BINDING_MOBILE\" TEXT," + // 7: binding_mobile
                "\"BINDING_EMAIL\" TEXT," + // 8: binding_email
                "\"ADDRESS\" TEXT," + // 9: address
                "\"MOBILE_NUMBER\" TEXT," + // 10: mobile_number
                "\"NICK_NAME\" TEXT," + // 11: nick_name
                "\"QQ_NUMBER\" TEXT," + // 12: qq_number
                "\"EMAIL\" TEXT," + // 13: email
                "\"COUNTRY_CODE\" TEXT," + // 14: country_code
                "\"COUNTRY_KEY\" TEXT," + // 15: country_key
                "\"REAL_NAME_LOCKED\" INTEGER NOT NULL ," + // 16: realNameLocked
                "\"IS_BIND_QQ\" INTEGER NOT NULL ," + // 17: isBindQQ
                "\"IS_BIND_WEIBO\" INTEGER NOT NULL ," + // 18: isBindWeibo
                "\"IS_BIND_BAIDU\" INTEGER NOT NULL ," + // 19: isBindBaidu
                "\"IS_BIND_WECHAT\" INTEGER NOT NULL ," + // 20: isBindWechat
                "\"BIND_WE_CHAT_NAME\" TEXT," + // 21: bindWeChatName
                "\"BIND_QQNAME\" TEXT," + // 22: bindQQName
                "\"BIND_BAI_DU_NAME\" TEXT," + // 23: bindBaiDuName
                "\"BIND_SINA_NAME\" TEXT," + // 24: bindSinaName
                "\"LEARNING_SUMMARY_URL\" TEXT," + // 25: learningSummaryUrl
                "\"REGISTER_TIME\" TEXT," + // 26: registerTime
                "\"WX_STATUS\" INTEGER NOT NULL ," + // 27: wxStatus
                "\"IS_BIND\" INTEGER NOT NULL ," + // 28: isBind
                "\"BIRTHDAY\" TEXT," + // 29: birthday
                "\"CITY\" TEXT," + // 30: city
                "\"CITY_NAME\" TEXT," + // 31: city_name
                "\"GRADE\" TEXT," + // 32: grade
                "\"GRADE_NAME\" TEXT," + // 33: grade_name
                "\"PROVINCE\" TEXT," + // 34: province
                "\"PROVINCE_NAME\" TEXT," + // 35: province_name
                "\"SCHOOL_NAME\" TEXT," + // 36: school_name
                "\"TOKEN\" TEXT," + // 37: token
                "\"NEED_LEARNING_SUMMARY\" INTEGER NOT NULL );"); // 38: needLearningSummary
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true the call
        // succeeds either way. Every row is lost, and createTable must run again before the DAO
        // can store anything.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The same prepared statement may be bound for one entity after another. A null string
        // field skips its bind call, so without this clearing the parameter would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Each string field is bound only when non-null, at parameter ordinal + 1; user_id,
        // ordinal 0, goes to parameter 1. A null user_id leaves parameter 1 as NULL, which the NOT
        // NULL primary key rejects on insert.
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
 
        // From here on the pattern repeats per string column: sid, ordinal 1, binds at 2, sex at
        // 3, and so on up to country_key, ordinal 15, at 16.
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }
 
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(4, headImage);
        }
 
        String real_name = entity.getReal_name();
        if (real_name != null) {
            stmt.bindString(5, real_name);
        }
 
        String user_bindQQName = entity.getUser_bindQQName();
        if (user_bindQQName != null) {
            stmt.bindString(6, user_bindQQName);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(7, user_name);
        }
 
        String binding_mobile = entity.getBinding_mobile();
        if (binding_mobile != null) {
            stmt.bindString(8, binding_mobile);
        }
 
        String binding_email = entity.getBinding_email();
        if (binding_email != null) {
            stmt.bindString(9, binding_email);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
 
        String mobile_number = entity.getMobile_number();
        if (mobile_number != null) {
            stmt.bindString(11, mobile_number);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(12, nick_name);
        }
 
        String qq_number = entity.getQq_number();
        if (qq_number != null) {
            stmt.bindString(13, qq_number);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(14, email);
        }
 
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(15, country_code);
        }
 
        String country_key = entity.getCountry_key();
        if (country_key != null) {
            stmt.bindString(16, country_key);
        }
        // Booleans become 1L or 0L at parameters 17 to 21, which are ordinals 16 to 20. When read
        // back, any nonzero value turns into true, so a stored 1 round-trips as true.
        stmt.bindLong(17, entity.getRealNameLocked() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsBindQQ() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsBindWeibo() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsBindBaidu() ? 1L: 0L);
        stmt.bindLong(21, entity.getIsBindWechat() ? 1L: 0L);
 
        // The string run resumes after the flags: bindWeChatName, ordinal 21, binds at 22, through
        // registerTime, ordinal 26, at 27.
        String bindWeChatName = entity.getBindWeChatName();
        if (bindWeChatName != null) {
            stmt.bindString(22, bindWeChatName);
        }
 
        String bindQQName = entity.getBindQQName();
        if (bindQQName != null) {
            stmt.bindString(23, bindQQName);
        }
 
        String bindBaiDuName = entity.getBindBaiDuName();
        if (bindBaiDuName != null) {
            stmt.bindString(24, bindBaiDuName);
        }
 
        String bindSinaName = entity.getBindSinaName();
        if (bindSinaName != null) {
            stmt.bindString(25, bindSinaName);
        }
 
        String learningSummaryUrl = entity.getLearningSummaryUrl();
        if (learningSummaryUrl != null) {
            stmt.bindString(26, learningSummaryUrl);
        }
 
        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(27, registerTime);
        }
        // The int widens to long with its sign kept. A wxStatus of -1 is stored as -1, and getInt
        // in readEntity gives back -1.
        stmt.bindLong(28, entity.getWxStatus());
        stmt.bindLong(29, entity.getIsBind() ? 1L: 0L);
 
        // The remaining string columns, birthday through token, bind at 30 to 38, each again
        // skipped when null so it stays NULL.
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(30, birthday);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(31, city);
        }
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(32, city_name);
        }
 
        String grade = entity.getGrade();
        if (grade != null) {
            stmt.bindString(33, grade);
        }
 
        String grade_name = entity.getGrade_name();
        if (grade_name != null) {
            stmt.bindString(34, grade_name);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(35, province);
        }
 
        String province_name = entity.getProvince_name();
        if (province_name != null) {
            stmt.bindString(36, province_name);
        }
 
        String school_name = entity.getSchool_name();
        if (school_name != null) {
            stmt.bindString(37, school_name);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(38, token);
        }
        // Parameter 39, for ordinal 38, is the last binding. Like the other flags it is always
        // bound, so the NOT NULL column is always satisfied.
        stmt.bindLong(39, entity.getNeedLearningSummary() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Performs the same bindings on Android's SQLiteStatement instead of greenDAO's
        // DatabaseStatement wrapper. Both bodies must stay identical, index for index, so an
        // entity is stored the same way whichever overload runs.
        stmt.clearBindings();
 
        // Same rule as above: index is ordinal + 1, and a null string stays NULL because
        // clearBindings ran first.
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(3, sex);
        }
 
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(4, headImage);
        }
 
        String real_name = entity.getReal_name();
        if (real_name != null) {
            stmt.bindString(5, real_name);
        }
 
        String user_bindQQName = entity.getUser_bindQQName();
        if (user_bindQQName != null) {
            stmt.bindString(6, user_bindQQName);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(7, user_name);
        }
 
        String binding_mobile = entity.getBinding_mobile();
        if (binding_mobile != null) {
            stmt.bindString(8, binding_mobile);
        }
 
        String binding_email = entity.getBinding_email();
        if (binding_email != null) {
            stmt.bindString(9, binding_email);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }
 
        String mobile_number = entity.getMobile_number();
        if (mobile_number != null) {
            stmt.bindString(11, mobile_number);
        }
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(12, nick_name);
        }
 
        String qq_number = entity.getQq_number();
        if (qq_number != null) {
            stmt.bindString(13, qq_number);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(14, email);
        }
 
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(15, country_code);
        }
 
        String country_key = entity.getCountry_key();
        if (country_key != null) {
            stmt.bindString(16, country_key);
        }
        // Flags at parameters 17 to 21 as 1L or 0L, mirroring the other overload.
        stmt.bindLong(17, entity.getRealNameLocked() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsBindQQ() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsBindWeibo() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsBindBaidu() ? 1L: 0L);
        stmt.bindLong(21, entity.getIsBindWechat() ? 1L: 0L);
 
        String bindWeChatName = entity.getBindWeChatName();
        if (bindWeChatName != null) {
            stmt.bindString(22, bindWeChatName);
        }
 
        String bindQQName = entity.getBindQQName();
        if (bindQQName != null) {
            stmt.bindString(23, bindQQName);
        }
 
        String bindBaiDuName = entity.getBindBaiDuName();
        if (bindBaiDuName != null) {
            stmt.bindString(24, bindBaiDuName);
        }
 
        String bindSinaName = entity.getBindSinaName();
        if (bindSinaName != null) {
            stmt.bindString(25, bindSinaName);
        }
 
        String learningSummaryUrl = entity.getLearningSummaryUrl();
        if (learningSummaryUrl != null) {
            stmt.bindString(26, learningSummaryUrl);
        }
 
        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(27, registerTime);
        }
        // Same sign-preserving widening of wxStatus as in the DatabaseStatement overload.
        stmt.bindLong(28, entity.getWxStatus());
        stmt.bindLong(29, entity.getIsBind() ? 1L: 0L);
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(30, birthday);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(31, city);
        }
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(32, city_name);
        }
 
        String grade = entity.getGrade();
        if (grade != null) {
            stmt.bindString(33, grade);
        }
 
        String grade_name = entity.getGrade_name();
        if (grade_name != null) {
            stmt.bindString(34, grade_name);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(35, province);
        }
 
        String province_name = entity.getProvince_name();
        if (province_name != null) {
            stmt.bindString(36, province_name);
        }
 
        String school_name = entity.getSchool_name();
        if (school_name != null) {
            stmt.bindString(37, school_name);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(38, token);
        }
        // Last binding, parameter 39; a new column must be appended here and in the other overload
        // with the same index.
        stmt.bindLong(39, entity.getNeedLearningSummary() ? 1L: 0L);
    }

    /**
     * Reads only the key column. offset is the cursor column where this entity's columns begin, so
     * with offset 0 the key is column 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // A SQL NULL in the key column yields a null key instead of a string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The arguments follow the User constructor's parameter order, which must match column
        // order 0 to 38. Each string column becomes null when SQL NULL. Boolean columns are read
        // with getShort, so 0 gives false and any other value gives true. wxStatus is read with
        // getInt. With offset 3, for example, token (ordinal 37) comes from cursor column 40.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // user_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headImage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // real_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // user_bindQQName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // user_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // binding_mobile
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // binding_email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // address
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mobile_number
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // nick_name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // qq_number
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // email
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // country_code
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // country_key
            cursor.getShort(offset + 16) != 0, // realNameLocked
            cursor.getShort(offset + 17) != 0, // isBindQQ
            cursor.getShort(offset + 18) != 0, // isBindWeibo
            cursor.getShort(offset + 19) != 0, // isBindBaidu
            cursor.getShort(offset + 20) != 0, // isBindWechat
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // bindWeChatName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // bindQQName
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // bindBaiDuName
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // bindSinaName
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // learningSummaryUrl
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // registerTime
            cursor.getInt(offset + 27), // wxStatus
            cursor.getShort(offset + 28) != 0, // isBind
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // birthday
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // city
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // city_name
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // grade
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // grade_name
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // province
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // province_name
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // school_name
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // token
            cursor.getShort(offset + 38) != 0 // needLearningSummary
        );
        // A fresh instance is built on every call; the overload below writes into an existing
        // object instead.
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of the given entity, the key included, from the row beginning at
        // offset. No field keeps its earlier value, so the object ends up matching the row
        // exactly.
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReal_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUser_bindQQName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUser_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBinding_mobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBinding_email(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMobile_number(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNick_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setQq_number(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEmail(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCountry_code(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCountry_key(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Same getShort != 0 rule as the constructor path: 0 means false, anything else true.
        entity.setRealNameLocked(cursor.getShort(offset + 16) != 0);
        entity.setIsBindQQ(cursor.getShort(offset + 17) != 0);
        entity.setIsBindWeibo(cursor.getShort(offset + 18) != 0);
        entity.setIsBindBaidu(cursor.getShort(offset + 19) != 0);
        entity.setIsBindWechat(cursor.getShort(offset + 20) != 0);
        entity.setBindWeChatName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBindQQName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setBindBaiDuName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBindSinaName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLearningSummaryUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setRegisterTime(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // wxStatus is read with getInt, matching the int type declared in Properties.
        entity.setWxStatus(cursor.getInt(offset + 27));
        entity.setIsBind(cursor.getShort(offset + 28) != 0);
        entity.setBirthday(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCity(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setCity_name(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setGrade(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setGrade_name(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setProvince(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setProvince_name(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setSchool_name(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setToken(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // The last read is at offset + 38, so the cursor row must hold at least offset + 39
        // columns.
        entity.setNeedLearningSummary(cursor.getShort(offset + 38) != 0);
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        // rowId is ignored because the key is the user id stored in the entity, not SQLite's row
        // id. The entity's existing user id is returned unchanged as its key.
        return entity.getUser_id();
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports User instances as updatable; the in-place readEntity overload above relies on
        // User offering a setter for each column.
        return true;
    }
    

    /**
     * Null-safe: a null entity yields a null key instead of throwing; otherwise it returns the
     * entity's current user id.
     */
    @Override
    public String getKey(User entity) {
        return entity != null ? entity.getUser_id() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
        // Any non-null user id counts as a key, whether or not a matching row exists.
        return entity.getUser_id() != null;
    }
}
