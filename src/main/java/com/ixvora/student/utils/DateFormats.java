package com.ixvora.student.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date texts of the cache screens and the staleness rule of the location check.
 */
public class DateFormats {
    /** How long the location check keeps asking after its stored time. */
    public static final long STALE_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The location check's rule (MainActivity.checkLocation): the stored time is when the picker last
     * opened, or now when it never did; the user's missing place counts as stale, and is asked for,
     * until a day after that time.
     */
    public static boolean isStale(long timeMillis) {
        return System.currentTimeMillis() - timeMillis < STALE_MILLIS;
    }

    /** "MM月dd日" of a time in milliseconds. */
    public static String formatMonthDay(long timeMillis) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(timeMillis);
    }

    /** "yyyy年MM月dd日" of a time in milliseconds. */
    public static String formatChineseDate(long timeMillis) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(timeMillis);
    }

    /** Milliseconds of a "yyyy/MM/dd" date; 0 when the text is not one. */
    public static long parseSlashDate(String date) {
        if (date == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
