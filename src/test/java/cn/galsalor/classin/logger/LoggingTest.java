/*
 * Enables only INFO and ERROR in the shared DuckLoggerConfig and logs at three levels through a
 * Logging-made logger and once through EOLogger. The output is read back from Robolectric's
 * ShadowLog by tag.
 */
package cn.galsalor.classin.logger;

import static org.junit.Assert.assertEquals;

import android.util.Log;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The logging facade writes only the enabled levels, under the class name cut to 23 characters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoggingTest {

    /**
     * Its simple name has 38 characters; the first 23 are "AClassWhoseNameIsLonger", the tag
     * queried below.
     */
    static class AClassWhoseNameIsLongerThanTheTagLimit {
    }

    @After
    public void tearDown() {
        // DuckLoggerConfig.INSTANCE is shared, so it is reset to no levels to keep later tests
        // from inheriting INFO and ERROR.
        DuckLoggerConfig.INSTANCE.setEnableLevel(Collections.emptyList());
    }

    @Test
    public void writesEnabledLevelsUnderTheClassTag() {
        DuckLoggerConfig.INSTANCE.setEnableLevel(List.of(DuckLoggerLevel.INFO, DuckLoggerLevel.ERROR));
        DuckLogger logger = Logging.INSTANCE.DuckLogger(AClassWhoseNameIsLongerThanTheTagLimit.class);
        Logging.INSTANCE.info(logger, () -> "engine connected");
        // DEBUG is not enabled, so this line must leave no log item.
        Logging.INSTANCE.debug(logger, () -> "not written");
        // A supplier returning null is expected to be written as the text "null".
        Logging.INSTANCE.error(logger, () -> null);
        EOLogger.e("from the Java side");

        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("AClassWhoseNameIsLonger");
        // Two items: the INFO and the ERROR entry, in call order.
        assertEquals(2, items.size());
        assertEquals(Log.INFO, items.get(0).type);
        assertEquals("engine connected", items.get(0).msg);
        assertEquals(Log.ERROR, items.get(1).type);
        assertEquals("null", items.get(1).msg);
        assertEquals("from the Java side", ShadowLog.getLogsForTag("EOLogger").get(0).msg);
    }
}
