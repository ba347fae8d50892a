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
     * Computed once when the class loads, as 16 dp in pixels. SdkConfig must already hold a
     * context, or loading this class throws.
     */
    public static int margin = DensityUtil.dpToPx(Objects.requireNonNull(SdkConfig.INSTANCE.getContext()), 16.0F);

    public static final String basePath = AppContext.getAppKey();
    public static final String playerUrl = basePath.concat("client/player/edp/edpplayer.html?ln=");

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat parseFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");

    /**
     * The pattern has no year. The result is the current Greenwich month, day and time, read back
     * as 1970 in the default time zone of parseFormat.
     */
    static long getGreenwichTimeMillis() {
        dateFormat.setTimeZone(TimeZone.getTimeZone("Etc/Greenwich"));
        String currentTime = dateFormat.format(new Date());
        Date currentDate = null;
        try {
            currentDate = parseFormat.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        assert currentDate != null;
        return currentDate.getTime();
    }
}
