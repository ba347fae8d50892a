/*
 * Reads and writes the old app's saved user profile string in the private preferences file
 * ixvora_user_cache, through one lazily created instance.
 */
package com.ixvora.student.olddata;

import android.app.Application;
import android.content.SharedPreferences;

import com.ixvora.student.K12App;

/**
 * 类描述:老版本SharedPreferences 保存数据的功能类
 */
public class OldSharedPreferences {
    private static OldSharedPreferences instance;
    private static SharedPreferences.Editor mUserEditor;
    private static SharedPreferences mUserShareParences;

    private static final String USER_CACHE = "ixvora_user_cache";


    private OldSharedPreferences() {
        if (mUserShareParences == null) {
            mUserShareParences = K12App.getBaseApplication().getSharedPreferences(USER_CACHE, Application.MODE_PRIVATE);
            mUserEditor = mUserShareParences.edit();
        }
    }

    /**
     * The double check keeps concurrent first calls to a single instance.
     */
    public static OldSharedPreferences getInstance() {
        if (null == instance) {
            synchronized (OldSharedPreferences.class) {
                if (null == instance) {
                    instance = new OldSharedPreferences();
                }
            }
        }
        return instance;
    }

    public void saveUserData(String userData) {
        // apply() writes in the background; passing an empty string is how the upgrade clears the
        // profile.
        mUserEditor.putString("ixvora_student_user_data", userData).apply();
    }

    public String getUserData() {
        // Returns an empty string when nothing was saved.
        return mUserShareParences.getString("ixvora_student_user_data", "");
    }
}
