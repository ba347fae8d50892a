/*
 * Builds the live status bar into a bare RelativeLayout with a LiveInfo for a class that is not
 * live, then checks its title, status text, clock and battery level. The battery level is fed by
 * sending ACTION_BATTERY_CHANGED and idling the main looper so the broadcast is delivered. Taps go
 * to the back image, whose clicks the listener counts in backClicks, and to the container, whose
 * clicks arrive as LiveBarClickEvent on the default EventBus and are counted in barClicks.
 * bar.release(activity) runs in finally, before the test leaves the bus.
 */
package module.classroom.sxclive.widget.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import module.classroom.sxclive.R;
import module.classroom.sxclive.event.LiveBarClickEvent;
import module.classroom.sxclive.widget.BatteryView;

/** Status bar: title, live state, clock and battery; taps reach the listener and the bus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveStatusBarTest {
    private int barClicks;
    private int backClicks;

    @Subscribe
    public void onBarClick(LiveBarClickEvent event) {
        barClicks++;
    }

    @Test
    public void showsClassAndForwardsTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        LiveStatusBar.LiveInfo info = new LiveStatusBar.LiveInfo();
        info.title = "数学";
        // With isLiving false, the status line is expected to read act_live_bar_record.
        info.isLiving = false;
        // Registering before the bar is built means no bar click can be missed.
        EventBus.getDefault().register(this);
        LiveStatusBar bar = new LiveStatusBar(activity, container, info, new LiveStatusBar.LiveBarListener() {
            @Override
            public void onBackClick() {
                backClicks++;
            }

            @Override
            public void onSwitchRouteClick() {
            }
        });
        try {
            assertEquals("数学", ((TextView) container.findViewById(R.id.mLiveClassTitle)).getText().toString());
            assertEquals(activity.getString(R.string.act_live_bar_record),
                    ((TextView) container.findViewById(R.id.mLiveStatus)).getText().toString());
            // The clock is only checked for its shape, H:MM or HH:MM, because its value depends on
            // when the test runs.
            assertTrue(((TextView) container.findViewById(R.id.mTime)).getText().toString().matches("\\d{1,2}:\\d{2}"));

            Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
            battery.putExtra(BatteryManager.EXTRA_LEVEL, 30);
            battery.putExtra(BatteryManager.EXTRA_SCALE, 200);
            activity.sendBroadcast(battery);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // Level 30 on a scale of 200 gives 30 / 200 * 100 = 15, the percentage getPower is
            // expected to return.
            assertEquals(15, ((BatteryView) container.findViewById(R.id.mBatteryView)).getPower());

            container.findViewById(R.id.mBackImg).performClick();
            container.performClick();
            // Each counter ends at one, so the back click reaches only the listener and the
            // container click only the bus.
            assertEquals(1, backClicks);
            assertEquals(1, barClicks);
        } finally {
            bar.release(activity);
            EventBus.getDefault().unregister(this);
        }
    }
}
