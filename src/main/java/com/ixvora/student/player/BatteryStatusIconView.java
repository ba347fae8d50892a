/*
 * Shows a battery icon whose drawable BatteryLevelCache picks from the charging flag and the
 * stored level.
 */
package com.ixvora.student.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class BatteryStatusIconView extends AppCompatImageView {
    private boolean charging;
    private int level;

    public BatteryStatusIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        charging = false;
    }

    /**
     * Left empty, so resource ids passed here never replace the cached battery drawables.
     */
    @Override
    public void setImageResource(int resId) {
    }

    @Override
    public void setImageLevel(int level) {
        this.level = level;
        super.setImageLevel(level);
        invalidate();
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
        // setImageLevel alone keeps the current drawable; only this method fetches a new one,
        // using the level stored by the last setImageLevel call, then reapplies that level.
        setImageDrawable(getIcon());
        setImageLevel(level);
    }

    protected Drawable getIcon() {
        if (charging) {
            return BatteryLevelCache.getInstance(getContext().getApplicationContext())
                    .getChargingDrawable(level);
        }
        return BatteryLevelCache.getInstance(getContext().getApplicationContext())
                .getBatteryDrawable(level);
    }
}
