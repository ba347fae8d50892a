/*
 * Holds static values shared by the document screens, a 16 dp margin in pixels and a player URL
 * formed by appending a player path to AppContext.getAppKey(), plus a helper that returns the
 * current time in milliseconds after a round trip through Greenwich-formatted text.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.annotation.SuppressLint;

import cn.galsalor.classinsdk.classroom.util.DensityUtil;
import cn.galsalor.classinsdk.common.AppContext;
import cn.galsalor.classinsdk.SdkConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Computed once at class load; requireNonNull throws if the SDK context is not yet set when
     * this class is first touched.
     */
    public static int margin = DensityUtil.dpToPx(Objects.requireNonNull(SdkConfig.INSTANCE.getContext()), 16.0F);

    public static final String basePath = AppContext.getAppKey();
    public static final String playerUrl = basePath.concat("client/player/edp/edpplayer.html?ln=");

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

    /**
     * The current Greenwich date and time, written out and read back in the same zone, as epoch
     * millis.
     */
    static long getGreenwichTimeMillis() {
        // Both formats use the same zone and keep milliseconds, so parsing the formatted text
        // gives back the same instant as new Date().
        dateFormat.setTimeZone(TimeZone.getTimeZone("Etc/Greenwich"));
        parseFormat.setTimeZone(TimeZone.getTimeZone("Etc/Greenwich"));
        String currentTime = dateFormat.format(new Date());
        Date currentDate = null;
        try {
            currentDate = parseFormat.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The assert only runs when assertions are enabled; otherwise a null date makes getTime()
        // throw NullPointerException.
        assert currentDate != null;
        return currentDate.getTime();
    }
}
