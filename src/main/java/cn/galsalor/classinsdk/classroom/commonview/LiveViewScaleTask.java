/*
 * A Runnable that sets the width of an EEOLiveView's soundMark bar to a fraction of the live
 * view's current width.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import android.view.Gravity;
import android.widget.FrameLayout;

class LiveViewScaleTask implements Runnable {
    final EEOLiveView liveView;
    final float scale;

    LiveViewScaleTask(EEOLiveView eEOLiveView, float adjustedScale) {
        this.liveView = eEOLiveView;
        this.scale = adjustedScale;
    }

    @Override // java.lang.Runnable
    public void run() {
        int originalWidth = this.liveView.getWidth();
        // The scale is boosted by 1.5 and capped at 1. For example, 0.4 becomes 0.6, so a 300 px
        // view gets a 180 px bar; 0.8 becomes 1.2, which is capped to 1.0 for a full-width bar.
        float adjustedScale = this.scale * 1.5f;
        if (adjustedScale > 1.0f) {
            adjustedScale = 1.0f;
        }
        // The width is read when the task runs, so a view that has not been laid out yet yields a
        // 0 px bar.
        int barWidth = (int) (((float) originalWidth) * adjustedScale);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(barWidth, 1);
        // A 1px bar pinned to the bottom edge.
        params.gravity = Gravity.BOTTOM;
        this.liveView.soundMark.setLayoutParams(params);
    }
}
