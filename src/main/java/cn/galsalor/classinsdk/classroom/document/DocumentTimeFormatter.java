/*
 * Formats a duration in milliseconds as mm:ss, or as h:mm:ss from one hour up, rounded to the
 * nearest second.
 */
package cn.galsalor.classinsdk.classroom.document;

import java.util.Formatter;
import java.util.Locale;

public class DocumentTimeFormatter {

    private StringBuilder builder;
    private Formatter formatter;

    public DocumentTimeFormatter() {
        builder = new StringBuilder();
        formatter = new Formatter(builder, Locale.getDefault());
    }

    public String formatTime(long timeMs) {

        // 未设置或为负的时长按 0 处理
        long totalSeconds = ((timeMs == -9223372036854775807L || timeMs < 0 ? 0 : timeMs) + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        // The Formatter writes into the shared builder, so the builder is cleared first or earlier
        // results would stay in the returned string.
        builder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
