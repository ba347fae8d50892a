/*
 * Shows a centered time label while the user drags to seek, with the target time in a highlight
 * color over the total duration. onSeekDelta receives the running horizontal drag distance, turns
 * it into a target position relative to the current time and asks the MediaController to seek.
 * onSeekEnd finishes the seek, clears the stored distance and hides the label. accumulatedDelta
 * carries the drag from one call to the next.
 */
package com.ixvora.student.player;

import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.player.util.TimeUtil;
import com.ixvora.student.player.util.TimeUtil;
import com.ixvora.student.utils.AppUtils;

public class SeekProgressOverlay{

    private MediaController mediaController;

    private View seekView;
    private TextView timeText;

    private RelativeLayout parentLayout;

    /**
     * The last total drag distance received. A value within 0.0001 of zero means no drag is under
     * way, so the first call of a gesture only records its starting value.
     */
    private float accumulatedDelta = 0;

    /**
     * Captured once at construction and used to scale drag distance to time; it is not refreshed
     * when the device rotates.
     */
    private int screenWidthPx;

    public SeekProgressOverlay(RelativeLayout parentLayout, MediaController mediaController) {
        this.mediaController = mediaController;
        this.parentLayout = parentLayout;
        screenWidthPx = AppUtils.getScreenWidth(parentLayout.getContext());
        ensureSeekView();
    }

    /**
     * Inflates the overlay once and attaches it centered in the parent. The label is looked up
     * through the parent after the overlay has been added.
     */
    public View ensureSeekView() {

        if (seekView == null) {
            seekView = View.inflate(parentLayout.getContext(), R.layout.player_seek_monitor_view, null);
            RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rootViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            seekView.setLayoutParams(rootViewParams);
            parentLayout.addView(seekView);
            timeText = (TextView) parentLayout.findViewById(R.id.dragTimeTv);
        }
        return seekView;
    }

    /**
     * The time string is shown as given, and the total comes from the MediaController, not from
     * totalDuration.
     */
    public void showSeekTime(String seekDelta, int totalDuration) {
        if (seekView == null) {
            ensureSeekView().setVisibility(View.VISIBLE);
        }

        if (timeText != null) {
            timeText.setText(seekDelta);
            String time = "<font color='#16C996'>" + seekDelta + "</font>";
            time = time + "/" + TimeUtil.formatDuration(mediaController.getDuration());
            timeText.setText(Html.fromHtml(time));
        }

        seekView.setVisibility(View.VISIBLE);
        seekView.setOnClickListener(null);
    }

    public void onSeekDelta(float totalSeekDelta) {
        if (seekView != null)
            seekView.setVisibility(View.VISIBLE);

        boolean mLastEventInProgress = !(accumulatedDelta <= 0.0001f && accumulatedDelta > -0.0001f);
        if (!mLastEventInProgress) {
            accumulatedDelta = totalSeekDelta;
            return;
        }

        // accumulatedDelta is updated before the dead-zone test, so steps under 3 are discarded
        // instead of adding up.
        float deltaX = totalSeekDelta - accumulatedDelta;
        accumulatedDelta = totalSeekDelta;

        final int totalDuration = mediaController.getDuration();
        if (mediaController != null && totalDuration != -1) {
            mediaController.getProgress();

            if (Math.abs(deltaX) < 3) {
                return;
            }

            toSeekOffset(deltaX);
            // Offsets the current time by the whole drag, scaled so one screen width equals the
            // full duration, then clamps the result to 0..duration. For example, 300 px on a 1080
            // px screen with a duration of 600000 adds 300*600000/1080, about 166666.
            int target = (int) (mediaController.getCurrentTime() + (accumulatedDelta * mediaController.getDuration() / screenWidthPx));
            if (target > totalDuration)
                target = totalDuration;
            if (target < 0)
                target = 0;

            mediaController.beginSeek(target);

            updateTimeLabel(target, totalDuration);
        }

    }

    /**
     * Resetting the distance to zero makes the next gesture start fresh.
     */
    public void onSeekEnd() {
        if (mediaController != null) {
            mediaController.endSeek();
            accumulatedDelta = 0;
            hideSeekView();
        }
    }

    /**
     * Clamps negative targets to zero and builds the same highlighted "target/total" text as
     * showSeekTime.
     */
    private void updateTimeLabel(int target, int totalDuration) {
        if (target < 0) target = 0;
        String time = TimeUtil.formatDuration(target);
        if (timeText != null) {
            String duration = TimeUtil.formatDuration(totalDuration);
            time = "<font color='#16C996'>" + time + "</font>";
            time = time + "/" + duration;
            timeText.setText(Html.fromHtml(time));
        }
    }

    /**
     * Maps a pixel offset so that one full display width equals 100000. For example, 540 px on a
     * 1080 px display gives 540*100*1000/1080 = 50000.
     */
    public int toSeekOffset(float screenOffset) {
        int displayWidth = parentLayout.getContext().getResources().getDisplayMetrics().widthPixels;
        return (int) (screenOffset * 100.0F * (1000.0F / displayWidth));
    }

    /**
     * Hides only an overlay that already exists; ensureSeekView then returns it without inflating
     * a new one.
     */
    public void hideSeekView() {
        if (seekView != null) {
            View seekView = ensureSeekView();
            seekView.setVisibility(View.GONE);
        }
    }
}
