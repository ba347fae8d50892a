/*
 * Brightness overlay: each adjustBrightness call moves the window brightness one step, saves it in
 * AppPrefs, applies it and shows the percentage.
 */
package com.ixvora.student.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixvora.student.R;
import com.ixvora.student.player.util.BrightnessUtils;
import com.ixvora.student.utils.AppPrefs;

public class GestureBrightness extends GestureView {

    /**
     * Adds a full-size overlay to the parent and returns it for later adjustBrightness calls.
     */
    public static GestureBrightness attachTo(final RelativeLayout parent) {
        GestureBrightness view = new GestureBrightness(parent.getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        parent.addView(view);
        return view;
    }

    public GestureBrightness(Context context) {
        super(context);
    }

    public void adjustBrightness(Activity activity, float delta) {
        int preVal = (int) (BrightnessUtils.getCurrentBrightness(activity) * 255);
        // When the scaled reading is negative, the system brightness is used as the starting point
        // instead.
        if (preVal < 0) {
            preVal = BrightnessUtils.getSystemBrightness(activity);
        }
        int val = computeBrightness(delta, preVal);
        AppPrefs.setCurrentBrightness(val);
        BrightnessUtils.setBrightness(activity, val);
        // Integer percent of 255: a value of 83 shows 32%.
        setPercent(val * 100 / 255);
        show();
    }

    private void setPercent(int percent) {
        percentText.setText(percent + "%");
    }

    @Override
    protected int getTextMarginTop() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.y16);
    }

    private int computeBrightness(float delta, int brightness) {
        final int maxBrightness = 255;
        final int minBrightness = 2;
        // A positive delta dims by 17 out of 255 and a negative one brightens; 100 becomes 83,
        // while 10 would become -7 and is clamped to 2, so the value never reaches 0.
        if (delta > 0) {
            brightness = brightness - 17;
        } else if (delta < 0) {
            brightness = brightness + 17;
        }
        if (brightness > maxBrightness)
            brightness = maxBrightness;
        if (brightness < minBrightness)
            brightness = minBrightness;
        return brightness;
    }

    @Override
    protected int getIcon() {
        return R.drawable.player_icon_light;
    }
}
