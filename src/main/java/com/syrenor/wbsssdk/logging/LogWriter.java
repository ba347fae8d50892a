/*
 * Appends one log line, made of a timestamp, a level string and a tag string ending with CRLF, to
 * a PrintStream. Nothing is written when the stream is null or the buffer, level or tag is empty.
 */
package com.syrenor.wbsssdk.logging;

import android.text.format.DateFormat;

import java.io.PrintStream;

public class LogWriter {


    public static void write(PrintStream stream, byte[] buffer, String level, String tag) {

        if ((stream == null) || (SdkUtils.isEmpty(buffer))
                || (SdkUtils.isEmpty(level)) || (SdkUtils.isEmpty(tag))) {
            return;
        }
        // Locking on the stream keeps concurrent callers from interleaving parts of their lines.
        synchronized (stream) {
            StringBuilder builder = new StringBuilder();

            // "kk" is Android's 1 to 24 hour field, so the stamp reads month-day, then
            // hour:minute:second.
            builder.append(DateFormat.format("MM-dd kk:mm:ss",
                    System.currentTimeMillis())).append(" ");
            builder.append(level).append(" ");
            builder.append(tag);

            try {
                stream.write(builder.toString().getBytes());
                stream.write("\r\n".getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            stream.flush();
        }
    }
}
