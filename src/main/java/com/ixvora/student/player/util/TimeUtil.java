/*
 * Turns milliseconds into clock text and measures whole hours between two timestamps.
 */
package com.ixvora.student.player.util;

public class TimeUtil {
    /**
     * Input is in milliseconds. Hours appear only from one hour up: 3725000 becomes "01:02:05",
     * and 65000 becomes "01:05".
     */
    public static String formatDuration(int duration) {
        if(duration == 0) {
            return "00:00";
        } else {
            StringBuilder sb = new StringBuilder();
            // Truncates to whole seconds, so 999 ms goes through the normal path and prints
            // "00:00".
            duration /= 1000;

            int m;
            if(duration / 3600 > 0) {
                m = duration / 3600;
                if(m < 10) {
                    sb.append("0");
                }

                sb.append(m).append(":");
            }

            m = duration % 3600 / 60;
            if(m < 10) {
                sb.append("0");
            }

            sb.append(m).append(":");
            // Equal to duration % 60, giving the seconds within the minute.
            m = duration % 3600 % 60;
            if(m < 10) {
                sb.append("0");
            }

            sb.append(m);
            return sb.toString();
        }
    }

    /**
     * Integer division truncates toward zero: 7199999 ms gives 1, and first earlier than second
     * gives a negative or zero result.
     */
    public static long hoursBetween(long first, long second) {
        return (first - second) / 1000L / 3600L;
    }
}
