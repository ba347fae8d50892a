/* Stand-in for the debug-db library (com.amitshekhar): not the real library; it runs no debug web server. */
package com.amitshekhar;

import android.content.Context;
import android.util.Log;

import com.amitshekhar.sqlite.DBFactory;

/** Entry point of the database debug browser; the stand-in keeps the factory and serves nothing. */
public class DebugDB {
    private static DBFactory dbFactory;

    private DebugDB() {
    }

    public static void initialize(Context context, DBFactory factory) {
        dbFactory = factory;
    }

    public static String getAddressLog() {
        String address = "debug database server not running";
        Log.d("DebugDB", address);
        return address;
    }
}
