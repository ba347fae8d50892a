/*
 * Shows a snack built from snack_network_lost with a 1000 ms duration over a plain FrameLayout and
 * watches the activity's content view. While the snack is shown, it is a second child after the
 * anchor. Once the looper clock has moved five seconds ahead, the snack has been removed and
 * reports that it is no longer shown.
 */
package module.classroom.sxclive.widget.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import module.classroom.sxclive.R;
import module.classroom.sxclive.widget.RelativelyoutSnack;

/** A snack notice is added to the window's content, shown for its duration, then removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnackTest {

    @Test
    public void noticeShowsForItsDurationThenGoes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        ViewGroup content = activity.findViewById(android.R.id.content);

        Snack snack = Snack.make(anchor, R.layout.snack_network_lost).setDuration2(1000);
        snack.show();
        // The snack's attachment only takes effect once the main looper runs, so the looper is
        // idled before the children are counted.
        ShadowLooper.idleMainLooper();
        // Child 0 is the anchor set by setContentView; child 1 is the snack added on top of it.
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(1) instanceof RelativelyoutSnack);

        // Five seconds is well past the 1000 ms duration set above.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, content.getChildCount());
        assertFalse(snack.isShown());
    }
}
