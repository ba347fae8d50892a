/*
 * Shows one user's shared screen with a LivePlayer added at index 0 under the inflated layout.
 * setBounds moves and resizes the view: on API 18 and later, where RectEvaluator exists, it
 * animates the bounds over 250 ms and writes each frame through applyAnimatedBounds as size plus
 * margins; on earlier versions it sets the margins at once. Lost frames are posted to EventBus as
 * a share-video loss event tagged with the uid.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.SdkConfig;
import cn.galsalor.classinsdk.classroom.event.LossFrameEvent;
import cn.galsalor.classinsdk.classroom.model2.TimedData;
import cn.galsalor.livemedia.widget.LivePlayer;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ViewConstructor")
public class EEOScreenSharePlayerView extends FrameLayout implements LivePlayer.OnLossFrameListener {
    private LivePlayer player;
    private long uid;

    public EEOScreenSharePlayerView(@NonNull Context context, long uid) {
        super(context);
        this.uid = uid;
        LayoutInflater.from(context).inflate(R.layout.layout_screen_share_player, this, true);
        // Index 0 keeps the decoded video beneath whatever the inflated layout contains.
        player = LivePlayer.newInstance(context,
                SdkConfig.INSTANCE.getSoftAvcDecoder());
        player.setOnLossFrameListener(this);
        addView(player, 0);
    }

    public void setBounds(int l, int t, int r, int b) {
        // RectEvaluator requires API 18, so older devices take the direct-margin branch.
        if (Build.VERSION.SDK_INT >= 18) {
            android.animation.ValueAnimator anim =
                    android.animation.ValueAnimator.ofObject(
                            new android.animation.RectEvaluator(),
                            new android.graphics.Rect(getLeft(), getTop(), getRight(), getBottom()),
                            new android.graphics.Rect(l, t, r, b)
                    );
            anim.setDuration(250);

            anim.addUpdateListener(
                    animation -> applyAnimatedBounds(animation)
            );
            anim.start();
        } else {
            // Needs FrameLayout.LayoutParams from the parent; for a target of (10, 20, 110, 80)
            // this gives a 100x60 view at margins 10, 20.
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) EEOScreenSharePlayerView.this.getLayoutParams();

            layoutParams.width = r - l;
            layoutParams.height = b - t;

            layoutParams.setMargins(l, t, 0, 0);

            this.setLayoutParams(layoutParams);
        }
    }

    /**
     * Called on every animation frame and turns the interpolated rect into width, height and
     * left/top margins, the same placement the non-animated branch uses.
     */
    private void applyAnimatedBounds(android.animation.ValueAnimator animation) {
        android.graphics.Rect animatedValue = (android.graphics.Rect)
                animation.getAnimatedValue();
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.width = animatedValue.right - animatedValue.left;
        layoutParams.height = animatedValue.bottom - animatedValue.top;
        layoutParams.setMargins(animatedValue.left, animatedValue.top, 0, 0);
        setLayoutParams(layoutParams);
    }

    public LivePlayer getPlayer() {
        return player;
    }

    @Override
    public void onLossFrame(int[] errorFrames) {
        // Uses the share-video event type so subscribers can tell a loss in the screen share apart
        // from a loss in a participant's camera video.
        EventBus.getDefault().post(
                new LossFrameEvent(
                        new TimedData(uid, errorFrames)
                        , LossFrameEvent.Event.LOSS_SHARE_VIDEO_FRAME)
        );
    }
}
