/*
 * Sets up the whiteboard through WbssManager with a test config, then takes it from WbssSdk. It
 * checks that pen, colour and eraser settings reach the room shadow once restoreSettings runs. It
 * also checks that scaleDocument calls back and leaves the document shadow at the expected zoom.
 */
package com.syrenor.wbsssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.syrenor.core.WbssManager;
import com.syrenor.standin.ShadowJDocument;
import com.syrenor.standin.ShadowJRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.syrenor.wbsssdk.core.jni"},
        shadows = {ShadowJDocument.class, ShadowJRoom.class})
public class WbssSdkTest {

    @Test
    public void theBoardSetUpThroughWbssManagerTakesPenSettingsAndAnswersAScale() {
        WbssManager.WbssConfig config = new WbssManager.WbssConfig();
        config.appId = "app-1";
        config.appKey = "key-1";
        config.userId = "teacher2001";
        config.token = "127.0.0.1";
        // initialize must return 0 before WbssSdk.getWhiteboard is used.
        assertEquals(0, WbssManager.getInstance().initialize(RuntimeEnvironment.getApplication(), config));
        WhiteboardApi board = WbssSdk.getWhiteboard();

        board.getPen(3, 2);
        ((com.syrenor.wbsssdk.core.WhiteboardImpl) board).setLineColor(new ECWBSSColor(255, 0, 0, 255), 3);
        board.getEraser(3);
        board.restoreSettings();
        // The pen for id 3 is read from the room shadow after restoreSettings and holds 2, 1 and
        // the red colour.
        int[] pen = ShadowJRoom.getPenOf(3);
        assertEquals(2, pen[0]);
        assertEquals(1, pen[1]);
        assertEquals(0xffff0000, pen[2]);

        final ECWBSSError[] result = {null};
        board.scaleDocument(0, 0, 0.5f, 100, 100, new DocumentOps.ScaleCallback() {
            @Override
            public void onResult(ECWBSSError error) {
                result[0] = error;
            }
        });
        // The callback reaches the main looper; idling it runs the callback before result[0] is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(result[0]);
        // Scaling by 0.5 must leave the shadow document's zoom at 1.5, within 0.001.
        assertEquals(1.5f, ShadowJDocument.getZoom(), 0.001f);
    }
}
