package cn.galsalor.classinsdk.classroom.util;

import java.util.Calendar;

/**
 * 把时间戳拆成 年、月、日、时（24小时制）、分
 */
public class TimeSplitter {

    /**
     * @param mills milliseconds since the epoch, read in the default time zone
     * @return {year, month 1..12, day of month, hour of day 0..23, minute}
     */
    public static int[] split(long mills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        return new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)
        };
    }
}
