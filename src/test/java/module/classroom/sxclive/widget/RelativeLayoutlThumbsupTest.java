/*
 * Checks the thumbs-up widget built with a null attribute set while the static wheatType is
 * UnConnect. It starts with a count of 3. Each tap, sent as a raw down and up touch, lowers the
 * count and posts a ThumbsUpEvent, which this test counts in posted through the default EventBus.
 * After three taps the count reads 0, the button is disabled and the status line shows the used-up
 * message.
 */
package module.classroom.sxclive.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import module.classroom.sxclive.R;
import module.classroom.sxclive.event.ThumbsUpEvent;

/** Thumbs-up: each tap spends one of the three thumbs and is posted; at zero the button is disabled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RelativeLayoutlThumbsupTest {
    private int posted;

    @Subscribe
    public void onThumbsUp(ThumbsUpEvent event) {
        posted++;
    }

    @Test
    public void tapsCountDownToZeroAndDisable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // wheatType is static, so it must be set before the widget is constructed, and the value
        // stays set for later code in the same process.
        RelativeLayoutlThumbsup.wheatType = RelativeLayoutlThumbsup.WheatType.UnConnect;
        RelativeLayoutlThumbsup thumbs = new RelativeLayoutlThumbsup(activity, null);
        activity.setContentView(thumbs);
        // Registered before any tap so that all three posts are counted; finally removes the
        // subscription.
        EventBus.getDefault().register(this);
        try {
            TextView count = thumbs.findViewById(R.id.tv_thumbs_nums);
            View button = thumbs.findViewById(R.id.rl_layout_thumbs_up);
            assertEquals("3", count.getText().toString());
            for (int i = 0; i < 3; i++) {
                tap(button);
            }
            // Three taps from a start of 3 leave 0, with exactly one post per tap.
            assertEquals("0", count.getText().toString());
            assertEquals(3, posted);
            assertFalse(button.isEnabled());
            assertEquals("点赞次数已用完", ((TextView) thumbs.findViewById(R.id.tv_describe_statue)).getText().toString());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A tap is sent through dispatchTouchEvent rather than performClick, so the widget's touch
     * handling sees both the down and the up event.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp and use coordinates (1, 1) inside the view, with no meta
        // state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
