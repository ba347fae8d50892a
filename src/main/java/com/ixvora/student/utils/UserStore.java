package com.ixvora.student.utils;

import com.ixvora.student.BaseApplication;
import com.ixvora.student.greendao.UserDao;
import com.ixvora.student.model.User;

import java.util.List;

/**
 * The signed-in user, kept as the single row of the greenDAO USER table.
 */
public class UserStore {

    private static UserDao dao() {
        return BaseApplication.getDaoSession().getUserDao();
    }

    public static User loadUser() {
        List<User> users = dao().loadAll();
        return users.isEmpty() ? null : users.get(0);
    }

    public static boolean hasUser() {
        return loadUser() != null;
    }

    /** Replaces any stored user by this one; its session (sid, id, name) is what AppPrefs reads. */
    public static void saveUser(User user) {
        dao().deleteAll();
        dao().insertOrReplace(user);
        AppPrefs.setSid(user.getSid());
        AppPrefs.setUserId(user.getUser_id());
        AppPrefs.setUserName(user.getUser_name());
    }

    public static void deleteUser(User user) {
        dao().delete(user);
    }

    public static void clearUser() {
        dao().deleteAll();
        AppPrefs.setSid(null);
        AppPrefs.setUserId(null);
        AppPrefs.setUserName(null);
    }
}
