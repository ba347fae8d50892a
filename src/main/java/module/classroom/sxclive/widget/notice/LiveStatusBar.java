/*
 * Drives the overlay bars of a live-class screen. The constructor inflates a header and footer
 * into the given container and hands them to a ViewPopupHelper. It also registers a battery
 * receiver for the header's BatteryView and starts a background thread that refreshes the clock
 * once a second through a Handler. A click anywhere on the container toggles the helper between
 * paused and resumed and posts a LiveBarClickEvent, while the back and switch-route icons go to
 * the LiveBarListener. release() must get the same Activity so it can unregister the receiver and
 * end the clock thread.
 */
package module.classroom.sxclive.widget.notice;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;

import module.classroom.sxclive.R;
import module.classroom.sxclive.event.LiveBarClickEvent;
import module.classroom.sxclive.util.ViewPopupHelper;
import module.classroom.sxclive.widget.BatteryView;

import org.greenrobot.eventbus.EventBus;

public class LiveStatusBar implements View.OnClickListener {

    /**
     * Set by release(). TimeTicker checks it before each one-second sleep, so the thread ends at
     * most one tick after release.
     */
    private boolean stopped = false;
    private LiveInfo info;

    private TextView timeText;
    private BatteryView batteryView;
    private BatteryView.PowerViewChangeReceiver batteryReceiver;

    private ViewGroup container;
    private LiveBarListener listener;

    private ViewPopupHelper helper;
    /**
     * Records whether the last container click paused the helper. It starts false, so the first
     * click pauses. Calling pause() or resume() from outside leaves it unchanged, so the next
     * click still decides by this flag.
     */
    private boolean paused;

    /**
     * This Handler is created with the object and bound to the constructing thread's looper.
     * updateTime therefore touches the TextView there, never on the ticker thread.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateTime();
        }
    };

    public class TimeTicker implements Runnable {

        @Override
        public void run() {
            // Any exception is swallowed and the loop keeps going, including an interrupt during
            // sleep. Only the stopped flag ends the loop.
            while (!stopped) {
                try {
                    Thread.sleep(1000);
                    timeHandler.sendEmptyMessage(0);
                } catch (Exception ignored) {

                }
            }
        }
    }

    public LiveStatusBar(Activity context, ViewGroup container, LiveInfo info, LiveBarListener listener) {
        this.container = container;
        this.listener = listener;

        //load header
        View header = ViewPopupHelper.inflate(context.getLayoutInflater(), R.layout.steep_bar_live_header, container);
        batteryView = (BatteryView) header.findViewById(R.id.mBatteryView);
        timeText = (TextView) header.findViewById(R.id.mTime);

        //load footer
        View footer = ViewPopupHelper.inflate(context.getLayoutInflater(), R.layout.steep_bar_live_footer, container);
        ImageView animationIcon = (ImageView) footer.findViewById(R.id.mAnimation);
        // The living animation is set as the icon's background and started once here, so it runs
        // for as long as the footer is shown.
        animationIcon.setBackgroundResource(R.drawable.anim_living);
        AnimationDrawable drawable = (AnimationDrawable) animationIcon.getBackground();
        drawable.start();

        helper = new ViewPopupHelper();
        helper.setContainer(container).setHeader(header).setFooter(footer).setAnimDuration(300).setDisplayTime(5000);

        registerBatteryReceiver(context);

        startTicker();

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LiveStatusBar.this.toggleState();
                EventBus.getDefault().post(new LiveBarClickEvent());
            }
        });

        header.findViewById(R.id.mBackImg).setOnClickListener(this);
        footer.findViewById(R.id.mSwitchRouteImg).setOnClickListener(this);

        // A null info leaves the title and status text as inflated. The info field then stays
        // null, and later toggles skip rebinding.
        if (info != null) {
            this.info = info;
            bindInfo(info);
        }
    }

    private void registerBatteryReceiver(Activity context) {
        batteryReceiver = new BatteryView.PowerViewChangeReceiver(batteryView);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, intentFilter);
    }

    private void startTicker() {
        // Shows the time at once instead of leaving the text blank until the ticker's first
        // message a second later.
        updateTime();
        TimeTicker ticker = new TimeTicker();
        new Thread(ticker).start();
    }

    private void updateTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Reads the 24-hour clock, with the hour unpadded and the minute padded to two digits:
        // 9:05 gives "9:05" and 14:30 gives "14:30".
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        timeText.setText(hour + ":" + minuteStr);
    }

    /**
     * Writes the title into the header, or an empty string when the title is null. It picks the
     * living or recorded status text for the footer from isLiving.
     */
    private void bindInfo(LiveInfo info) {
        if (info == null)
            return;
        View header = helper.getHeader();
        View footer = helper.getFooter();
        ((TextView) header.findViewById(R.id.mLiveClassTitle)).setText(info.title == null ? "" : info.title);
        ((TextView) footer.findViewById(R.id.mLiveStatus))
                .setText(footer.getContext().getResources()
                        .getText(info.isLiving
                                ? R.string.act_live_bar_living : R.string.act_live_bar_record));

    }

    private void toggleState() {
        // Rebinds before switching, so any change to the fields of the shared LiveInfo object
        // since construction appears on the next click.
        bindInfo(info);
        if (!paused) {
            pause();
        } else {
            resume();
        }
        paused = !paused;
    }

    public void pause() {
        helper.pause();
    }

    public void resume() {
        helper.resume();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Without a listener, back and switch-route clicks do nothing.
        if (listener == null)
            return;

        int id = v.getId();
        if (id == R.id.mBackImg) {
            listener.onBackClick();
        } else if (id == R.id.mSwitchRouteImg) {
            listener.onSwitchRouteClick();
        }
    }

    /**
     * Must receive the Activity used at construction. Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver not registered there, so a second call also throws.
     */
    public void release(Activity context) {
        helper.release();
        context.unregisterReceiver(batteryReceiver);
        stopped = true;

    }

    public interface LiveBarListener {
        void onBackClick();

        void onSwitchRouteClick();
    }

    public static class LiveInfo {
        public String title;
        /**
         * Defaults to false, which selects the recorded status text.
         */
        public boolean isLiving = false;
    }

}
