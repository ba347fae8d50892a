/*
 * Volume overlay: adjustVolume steps AudioManager stream 3 by one unit per call, clamped to its
 * range, and shows the result as a percent of that stream's maximum.
 */
package com.ixvora.student.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixvora.student.R;

public class GestureVolumn extends GestureView {

    public static GestureVolumn attachTo(final RelativeLayout parent) {
        final GestureVolumn view = new GestureVolumn(parent.getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        parent.addView(view);
        return view;
    }

    public GestureVolumn(Context context) {
        super(context);
    }

    public void adjustVolume(Activity activity, float delta) {
        final AudioManager audioManager = (AudioManager) activity.getSystemService("audio");
        int maxVolume = audioManager.getStreamMaxVolume(3);
        final int preVal = audioManager.getStreamVolume(3);
        int val = computeVolume(delta, maxVolume, preVal);
        audioManager.setStreamVolume(3, val, 8);
        // Guards the percent division; with a maximum of 0 the text keeps its last value, but the
        // overlay still shows.
        if (maxVolume != 0) {
            setPercent(val * 100 / maxVolume);
        }
        show();
    }

    private void setPercent(int percent) {
        percentText.setText(percent + "%");
    }

    @Override
    protected int getTextMarginTop() {
        return getResources().getDimensionPixelSize(R.dimen.y16);
    }

    private int computeVolume(float delta, int maxVolume, int volume) {
        final int minVolume = 0;
        // A positive delta lowers the volume by one step, a negative one raises it, and zero
        // leaves it; for example, maximum 15 at 7 with a positive delta gives 6, shown as 40%.
        if (delta > 0) {
            volume = volume - 1;
        } else if (delta < 0) {
            volume = volume + 1;
        }
        if (volume > maxVolume)
            volume = maxVolume;
        if (volume < minVolume)
            volume = minVolume;
        return volume;
    }

    @Override
    protected int getIcon() {
        return R.drawable.player_icon_vol;
    }
}
