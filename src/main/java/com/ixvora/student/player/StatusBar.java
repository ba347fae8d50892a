/*
 * Top bar of the player controls showing the current time and battery level. When it or its parent
 * changes visibility outside a 500 ms debounce window, it writes the time as HH:mm and, on
 * becoming visible, registers the inner BatteryController. That receiver handles one battery
 * broadcast, updates the percentage text and icon, then unregisters, so the battery display
 * refreshes once per showing.
 */
package com.ixvora.student.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.player.util.DateUtil;

public class StatusBar extends RelativeLayout {

    private TextView currentTimeText;
    private TextView powerText;
    private BatteryStatusIconView batteryIcon;
    private BatteryController batteryController;
    private long lastToggleTime;

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built once per bar on the application context, which is the context later used to
        // register and unregister it.
        initBatteryController();
    }

    private void initBatteryController() {
        batteryController = new BatteryController(getContext().getApplicationContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        currentTimeText = (TextView) findViewById(R.id.tv_current_time);
        powerText = (TextView) findViewById(R.id.tv_current_power);
        batteryIcon = (BatteryStatusIconView) findViewById(R.id.view_battery);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isDebounced()) return;
        // Visibility callbacks also arrive for changes higher up the tree; only this view or its
        // direct parent trigger an update.
        if (changedView == this || changedView == getParent()) {
            // 设置时间
            currentTimeText.setText(DateUtil.formatNow("HH:mm"));
            if (visibility == VISIBLE) {
                batteryController.register(powerText, batteryIcon);
            }
        }
    }

    private boolean isDebounced() {

        long nowTime = System.currentTimeMillis();
        long elapsed = nowTime - lastToggleTime;
        // With the last accepted call at 10000 ms, a call at 10300 ms is skipped and leaves
        // lastToggleTime unchanged; the first call, or an elapsed time of 0 or less, is accepted.
        if (0 < elapsed && elapsed < 500) {
            return true;
        }
        lastToggleTime = nowTime;
        return false;
    }

    public class BatteryController extends BroadcastReceiver {
        private TextView powerText;
        private BatteryStatusIconView batteryIcon;
        private boolean plugged = false;

        private Context context;

        public BatteryController(Context context) {
            this.context = context;
        }

        public void register(TextView powerText, BatteryStatusIconView batteryIcon) {
            this.powerText = powerText;
            this.batteryIcon = batteryIcon;
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(this, batteryFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                boolean oldPlugged = plugged;
                plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
                if (oldPlugged != plugged) {
                    BatteryLevelCache.getInstance(this.context).reset();
                }
                int levelValue = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scaleValue = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Example: level 45 on scale 50 gives 90; a missing scale defaults to 100, so the
                // level is used as a percentage. The icon below gets the raw level.
                int currLevel = levelValue * 100 / scaleValue;
                powerText.setText(getResources().getString(R.string.player_cur_power, currLevel));
                batteryIcon.setImageLevel(levelValue);

                batteryIcon.setCharging(plugged);
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the
                // current state at once; unregistering here makes each register() a one-shot read.
                StatusBar.this.batteryController.unregister();
            }
        }

        public void unregister() {
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                // receiver was not registered
            }
        }
    }
}
