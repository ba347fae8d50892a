/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern in the device's default time zone and
 * locale.
 */
package com.ixvora.student.player.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    static final String TAG = "com.ixvora.student.player.a.c";
    public static final TimeZone shanghaiZone = TimeZone.getTimeZone("Asia/Shanghai");

    public static String formatNow(String format) {
        return format(System.currentTimeMillis(), format);
    }

    public static String format(long time, String format) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

}
