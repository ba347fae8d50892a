/*
 * Shows one participant's live video tile, with a decoding LivePlayer, a LiveRecorder camera
 * preview, or both, added at index 0 beneath the inflated overlays: camera mask, loading mask,
 * name, hand-up icon and a one-pixel sound bar. Remote frames come in through feedSlice. Player
 * callbacks hide the loading mask on the UI thread and post frame-loss events tagged with this
 * view's uid. The muted and enableMicrophone flags are shared by setMute, setEnableMicrophone,
 * updateSoundMark and setVolume. layoutAt positions the tile either with a 250 ms bounds animation
 * or directly through margins.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.SdkConfig;
import cn.galsalor.classinsdk.classroom.event.LossFrameEvent;
import cn.galsalor.classinsdk.classroom.model2.TimedData;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;
import cn.galsalor.classinsdk.classroom.util.DeviceInfo;
import cn.galsalor.livemedia.widget.LivePlayer;
import cn.galsalor.livemedia.widget.LiveRecorder;

import org.greenrobot.eventbus.EventBus;

/**
 * 封装了直播基本 View 和相关控制接口
 */
public class EEOLiveView extends FrameLayout implements LivePlayer.OnDecodeStateChangedListener,
        LivePlayer.OnLossFrameListener {
    private ImageView cameraMask;
    private TextView nameView;
    private long uid;
    private int zIndex;

    /**
     * Two density-independent pixels converted to pixels; layoutAt applies this as left and right
     * padding for tiles placed in the upper half of baseHeight.
     */
    private int sidePadding = DensityUtil.toPx(getContext(), 2.0F);
    final String tag = EEOLiveView.class.getSimpleName();
    /**
     * Height captured once by initPadding; zero means it has not been captured yet, and layoutAt
     * uses half of it as the padding threshold.
     */
    private int baseHeight;

    private boolean mirrored;
    private volatile LivePlayer player;
    private LiveRecorder recorder;
    private boolean muted;

    private boolean onStage = true;
    /**
     * Checked by isAtBounds so that a layout request for a target already recorded here does not
     * start another animation.
     */
    volatile Rect lastBounds;
    private boolean enableCamera = true;
    private boolean enableMicrophone = true;

    private ImageView handUp;
    private float volume;
    private View loadMask;

    /**
     * Chains to the two-argument constructor first so the FrameLayout is set up before the layout
     * is inflated into it.
     */
    public EEOLiveView(@NonNull Context context, int initPadding, long uid, boolean disablePlayer) {
        this(context, null);
        LayoutInflater.from(context).inflate(R.layout.layout_live, this, true);
        this.uid = uid;


        cameraMask = (ImageView) findViewById(R.id.iv_mask);
        loadMask = findViewById(R.id.iv_load_mask);
        nameView = (TextView) findViewById(R.id.tv_name);
        soundMark = findViewById(R.id.sound_mark);
        handUp = (ImageView) findViewById(R.id.iv_hand_up);

        // With disablePlayer true, player stays null; setMirrored and feedSlice check for that.
        if (!disablePlayer) {
            player = createPlayer(context);
            // Index 0 puts the video behind the inflated overlays, because FrameLayout draws later
            // children on top.
            addView(player, 0);
        }
        // Posted so that initPadding reads getHeight after this message has finished rather than
        // during construction.
        post(() -> {
            initPadding(initPadding);
        });
    }

    /**
     * Returns true when the target equals lastBounds (if set) or the view's current frame, meaning
     * no movement is needed.
     */
    private boolean isAtBounds(int l, int t, int r, int b) {
        if (lastBounds != null) {
            if (lastBounds.left == l && lastBounds.top == t &&
                    lastBounds.right == r && lastBounds.bottom == b) {
                return true;
            }
        }

        if (getLeft() == l && getTop() == t && getRight() == r && getBottom() == b)
            return true;
        return false;
    }


    private void hideLoadMask() {
        loadMask.setVisibility(GONE);
    }

    View soundMark;

    /**
     * The bar is grey when the microphone is disabled, whatever the mute state; otherwise it is
     * red when muted and green when not.
     */
    private void updateSoundMark() {
        soundMark.setBackgroundColor(enableMicrophone ? (
                muted ? 0xFFFF0000 : 0xFF00FF00
        ) : 0xFF888888);
    }

    public EEOLiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }


    public void releaseCamera() {
        if (recorder != null) {
            recorder.releaseCamera();
            recorder.setOnVideoDataListener(null);
        }
    }

    public long getUid() {
        return uid;
    }

    public int getzIndex() {
        return zIndex;
    }

    @Override
    public void onLossFrame(int[] errorFrames) {
        // The lost frame numbers are wrapped with this tile's uid so subscribers can tell which
        // participant lost video.
        EventBus.getDefault().post(
                new LossFrameEvent(
                        new TimedData(uid, errorFrames)
                        , LossFrameEvent.Event.LOSS_VIDEO_FRAME)
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes rather than the measured sizes, so the 4:3 preview follows whatever
        // space the parent offers.
        adjustPreviewSize(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onStartDecoder() {
        // Decoder callbacks may not arrive on the UI thread, so the visibility change is posted.
        post(() -> hideLoadMask());
    }

    public void setAuthorized(byte authorized) {
        // Zero selects white; any other value selects the authorized colour.
        int nameColor = authorized == 0
                ? getResources().getColor(android.R.color.white)
                : getResources().getColor(R.color.class_room_video_auth);
        nameView.setTextColor(nameColor);
    }


    public void setEnableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
        cameraMask.setImageResource(R.drawable.camera_mask_disable);
        cameraMask.setVisibility(enableCamera ? View.GONE : View.VISIBLE);
    }

    public void setEnableMicrophone(boolean enableMicrophone) {
        this.enableMicrophone = enableMicrophone;

        // The bar spans the full width unless the microphone is enabled and not muted, in which
        // case its width is zero.
        LayoutParams layoutParams = new LayoutParams(enableMicrophone
                && !muted ? 0 : LayoutParams.MATCH_PARENT, 1);
        layoutParams.gravity = Gravity.BOTTOM;
        soundMark.setLayoutParams(layoutParams);

        updateSoundMark();
    }

    public void setHandUp(boolean handUp) {
        this.handUp.setVisibility(handUp ? VISIBLE : GONE);
    }

    public void setMute(boolean mute) {
        this.muted = mute;

        // The width here depends only on mute; the colour then also takes enableMicrophone into
        // account.
        LayoutParams layoutParams = new LayoutParams(mute ? LayoutParams.MATCH_PARENT : 0, 1);
        layoutParams.gravity = Gravity.BOTTOM;
        soundMark.setLayoutParams(layoutParams);

        updateSoundMark();
    }

    public void setOnStage(boolean onStage) {
        this.onStage = onStage;
    }

    public void setTitle(String name) {
        nameView.setText(name);
    }

    public void setZindex(int zIndex) {
        this.zIndex = zIndex;
    }


    private void animateLayout(int l, int t, int r, int b) {
        EOLogger.d(tag,
                "anim to layout {left:%d,top:%d,right:%d,bottom:%d}",
                l, t, r, b
        );
        // Interpolates from the current frame to the target over 250 ms; the updater and listener
        // receive this view and the target so they can apply each step.
        ValueAnimator anim = ValueAnimator.ofObject(
                new RectEvaluator(),
                new Rect(getLeft(), getTop(), getRight(), getBottom()),
                new Rect(l, t, r, b)
        );
        anim.setDuration(250);

        anim.addUpdateListener(new LiveViewBoundsUpdater(EEOLiveView.this));

        anim.addListener(new LiveViewAnimListener(EEOLiveView.this, l, t, r, b));
        anim.start();
    }


    public static EEOLiveView createInstance(Context context, int initPadding, long uid, boolean disablePlayer) {
        return new EEOLiveView(context, initPadding,uid,disablePlayer);
    }

    public boolean isOnStage() {
        return onStage;
    }


    /**
     * Runs only while baseHeight is zero, so padding is applied once; if the height is still zero
     * at that point, baseHeight stays zero.
     */
    private void initPadding(int initPadding) {
        if (baseHeight == 0) {
            baseHeight = getHeight();
            setPadding(initPadding, 0, initPadding, 0);
        }
    }

    private LivePlayer createPlayer(Context context) {
        LivePlayer player = LivePlayer.newInstance(context,
                SdkConfig.INSTANCE.getSoftAvcDecoder());
        player.setOnLossFrameListener(this);
        player.setOnDecodeStateChangedListener(this);
        return player;
    }

    /**
     * The recorder is created and sized only on the first call; every call, including that one,
     * releases the camera and then installs the given data listener.
     */
    public void startRecording(Context context, int openedCameraId, int previewWidth,
                               int previewHeight, LiveRecorder.OnVideoDataListener listener) {
        if (recorder == null) {
            recorder = new LiveRecorder(context, openedCameraId, previewWidth, previewHeight);
            adjustPreviewSize(previewWidth, previewHeight);
            addView(recorder, 0);
            // Re-applies the stored mirror flag so a recorder created after setMirrored still gets
            // the matching flip.
            setMirrored(mirrored);
        }
        recorder.releaseCamera();
        recorder.setOnVideoDataListener(listener);
    }


    private void adjustPreviewSize(int parentWidth, int parentHeight) {
        if (recorder != null) {
            LayoutParams lp;
            // Keeps the preview at 4:3 and large enough to cover the parent, centred so any
            // overflow is split evenly; for example, a 400x400 parent gives 533x400, and an
            // 800x400 parent gives 800x600.
            if ((float) parentHeight / parentWidth > 3 / 4f) {
                lp = new LayoutParams((int) (parentHeight / 0.75), parentHeight);
            } else {
                lp = new LayoutParams(parentWidth, (int) (parentWidth * 0.75));
            }
            EOLogger.d(tag, "parent:[%d,%d] preview:[%d, %d]",
                    parentWidth, parentHeight, lp.width, lp.height);
            lp.gravity = Gravity.CENTER;
            recorder.setLayoutParams(lp);
        }
    }

    /**
     * The player and the recorder are flipped in opposite senses; for example, mirrored true flips
     * the player and leaves the recorder unflipped, and false does the reverse.
     */
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        if (player != null)
            player.setScaleX(mirrored ? -1 : 1);
        if (recorder != null)
            recorder.setScaleX(mirrored ? 1 : -1);
    }

    public boolean isMuted() {
        return muted;
    }

    public synchronized void layoutAt(int l, int t, int r, int b) {
        // For example, with baseHeight 200, any top below 100 gets side padding and lower tops get
        // none.
        if (t < baseHeight / 2) {
            setPadding(sidePadding, 0, sidePadding, 0);
        } else {
            setPadding(0, 0, 0, 0);
        }

        // On matching devices the move is animated, skipped if already at the target; elsewhere
        // the tile is placed at once.
        if (DeviceInfo.brandMatched) {
            if (!isAtBounds(l, t, r, b))
                animateLayout(l, t, r, b);
        } else {
            // 用 Margin 直接定位

            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) EEOLiveView.this.getLayoutParams();

            layoutParams.width = r - l;
            layoutParams.height = b - t;

            layoutParams.setMargins(l, t, 0, 0);

            this.setLayoutParams(layoutParams);
        }
    }

    public void setVolume(float volume) {

        // A volume only counts when the sound bar is live, meaning the microphone is enabled and
        // not muted, and it differs from the last stored value; values arriving while muted are
        // dropped without updating the stored volume.
        if (isMicrophoneEnabled() && !isMuted()) {
            if (volume != this.volume) {
                EOLogger.d(tag, "Vol %f Width:%d", volume, getWidth());
                post(new LiveViewScaleTask(this, volume));
                this.volume = volume;
            }
        }
    }

    public boolean isMicrophoneEnabled() {
        return enableMicrophone;
    }

    public LiveRecorder getLiveRecorder() {
        // Posts the loading-mask hide as a side effect, so a local camera tile stops showing the
        // loading overlay once its recorder is fetched.
        onStartDecoder();
        return recorder;
    }

    /**
     * Synchronized so that slices are fed one at a time; it is a no-op when the view was built
     * with the player disabled.
     */
    public synchronized void feedSlice(int m, int n, int w, int h, byte[] data) {
        if (player != null)
            player.feedLiveSlice(m, n, w, h, data);
    }
}
