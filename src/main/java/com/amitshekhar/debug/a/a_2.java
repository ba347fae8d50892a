package com.amitshekhar.debug.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amitshekhar.c.c;

public class a_2 implements com.amitshekhar.c.a_2 {

    @Override
    public c a(Context context, String databaseName, String dbPassword) {
        final SQLiteDatabase sqLiteDatabase =
                SQLiteDatabase.openOrCreateDatabase(databaseName, null);
        return new b_2(sqLiteDatabase);
    }
}
