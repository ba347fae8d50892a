/*
 * Shows the local camera as a broadcaster in a video channel as soon as the view is built. Every
 * constructor ends in initView, which inflates the layout, points the VideoManager singleton at
 * the ApolloSdkManager singleton and then calls startLocalVideo. That method registers an event
 * handler, sets the stream mode, starts video, puts the returned SurfaceView in the container and
 * joins a fixed channel. Detaching the view from its window releases the VideoManager.
 */
package module.classroom.sxclive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrenor.core.IApolloVideoSdk;
import com.selrolin.util.ToastUtil;
import com.selrolin.wrapper.EngineEventListener;

import module.classroom.sxclive.R;
import module.classroom.sxclive.apollo.ApolloSdkManager;
import module.classroom.sxclive.video.VideoManager;

public class RelativeLayoutClassmateVideo extends RelativeLayout {
    /**
     * Passed to startVideo; this view takes the BROADCASTER role, where the teacher view holds
     * AUDIENCE.
     */
    private IApolloVideoSdk.CLIENT_ROLE clientRole = IApolloVideoSdk.CLIENT_ROLE.BROADCASTER;
    private View view;
    private SurfaceView surfaceView;
    private RelativeLayout container;
    private Context context;

    public RelativeLayoutClassmateVideo(Context context, AttributeSet attrs,
                                        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public RelativeLayoutClassmateVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeLayoutClassmateVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    /**
     * setSdk has to run before startLocalVideo, because that method reads the settings and starts
     * video through the manager.
     */
    public void initView(Context context) {
        this.context = context;
        view = inflate(this.context, R.layout.layout_classmate_video, this);
        container = (RelativeLayout) view.findViewById(R.id.rl_classmate_view_video);
        view.findViewById(R.id.tv_get_cup_num);
        VideoManager.getInstance().setSdk(ApolloSdkManager.getInstance());

        startLocalVideo();

    }

    /**
     * Every callback in this handler is empty, so join, remote-state, status and error events
     * arrive but change nothing here.
     */
    private void startLocalVideo() {
        VideoManager.getInstance().setEventHandler(new EngineEventListener() {
            @Override
            public void onJoinSuccess(String channel, int uid, int elapsed) {

            }

            @Override
            public void onRemoteStateChanged(int uid, int state) {

            }

            @Override
            public void onStatusChanged(int channelState, int userCount) {

            }

            @Override
            public void onError(int err) {

            }
        });

        VideoManager.getInstance().getSdkSettings().streamMode = 0;
        surfaceView = VideoManager.getInstance()
                .startVideo(clientRole, 0);
        // startVideo can return null; then the container keeps its old content and a toast is
        // shown, but the channel is still joined below.
        if (surfaceView != null) {
            container.removeAllViews();
            container.addView(surfaceView);
        } else {
            ToastUtil.show(getContext(), "mLocalSurfaceView is null");
        }

        VideoManager.getInstance().joinChannel("1233");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The video session lasts only while this view is attached; the teacher view releases the
        // same singleton on its own detach, so detaching either one releases it for both.
        super.onDetachedFromWindow();
        VideoManager.getInstance().release();
    }


}
