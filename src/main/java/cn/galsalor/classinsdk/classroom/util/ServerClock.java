/*
 * Process-wide clock giving local time shifted by the remote offset stored in DataDepot.
 */
package cn.galsalor.classinsdk.classroom.util;

import cn.galsalor.logic.DataDepot;

public class ServerClock {
    private static ServerClock instance = null;

    public static synchronized ServerClock getInstance() {
        if(instance == null) {
            instance = new ServerClock();
        }

        return instance;
    }

    public long currentTimeMillis() {
        // For example, local 10000 ms with offset -250 gives 9750.
        return System.currentTimeMillis() + DataDepot.INSTANCE.getRemoteTimeOffset();
    }

    public int currentTimeSeconds() {
        // Integer division truncates: 9750 ms gives 9 seconds.
        return (int) (currentTimeMillis() / 1000);
    }
}
