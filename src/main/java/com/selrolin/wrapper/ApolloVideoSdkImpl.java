/*
 * Adapts IApolloVideoSdk onto an io.agora.rtc.RtcEngine created in the constructor. Most overrides
 * make one call on the engine and return its int result unchanged. Apollo configuration objects go
 * through ConfigMapper, and Apollo enums are turned into the engine's integer codes here. Engine
 * errors are relayed to the DefaultListener passed at construction.
 */
package com.selrolin.wrapper;

import android.content.Context;
import android.view.SurfaceView;

import com.syrenor.core.DefaultListener;
import com.syrenor.core.IApolloVideoSdk;
import com.syrenor.core.video.ApolloVideoEncoderConfiguration;
import com.syrenor.core.video.VideoSurfaceConfig;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class ApolloVideoSdkImpl extends IApolloVideoSdk {

    private io.agora.rtc.RtcEngine engine;
    private String channelName = null;
    private boolean audioMuted = false;
    private boolean speakerEnabled = true;
    private boolean videoEnabled = true;
    private boolean cameraEnabled = true;
    private Context context;

    /**
     * RtcEngine.create may throw, which is why the constructor declares Exception. Only onError is
     * overridden, so no other engine event reaches the listener. A null listener silently drops
     * errors.
     */
    public ApolloVideoSdkImpl(Context context, String appId, DefaultListener listener) throws Exception {
        super();
        this.context = context;
        this.engine = io.agora.rtc.RtcEngine.create(this.context, appId, new io.agora.rtc.IRtcEngineEventHandler() {
            @Override
            public void onError(int errorCode) {
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }
        });
    }

    @Override
    public int setVideoEncoderConfiguration(ApolloVideoEncoderConfiguration config) {
        VideoEncoderConfiguration agoraConfig = ConfigMapper.toAgoraConfig(config);

        return engine.setVideoEncoderConfiguration(agoraConfig);
    }

    @Override
    public int joinChannel(String channel, int uid, String token) {
        // The engine takes the token before the channel name, the reverse of this method's
        // parameter order. channelName is updated only when the engine returns 0; on failure it
        // keeps its previous value.
        int result = engine.joinChannel(token, channel, "OpenLive", uid);
        if (result == 0) {
            channelName = channel;
        }

        return result;

    }

    @Override
    public int startPreview() {
        channelName = "";
        return engine.leaveChannel();
    }

    @Override
    public int setEnableVideo(boolean enable) {
        if (enable) {
            int result = engine.enableVideo();
            if (result == 0) {
                audioMuted = true;
            }
            return result;
        } else {
            int result = engine.disableVideo();
            if (result == 0) {
                audioMuted = false;
            }
            return result;
        }
    }

    @Override
    public int setChannelProfile(CHANNEL_PROFILE channelProfile) {
        int profile;
        // Broadcast maps to 1 and communication to 0. Any other value, null included, falls
        // through to 2.
        if (channelProfile == CHANNEL_PROFILE.CHANNEL_PROFILE_BROADCAST) {
            profile = 1;
        } else if (channelProfile == CHANNEL_PROFILE.CHANNEL_PROFILE_COMMUNICATION) {
            profile = 0;
        } else {
            profile = 2;
        }

        return engine.setChannelProfile(profile);
    }

    @Override
    public int setClientRole(CLIENT_ROLE clientRole) {
        int role;
        // Audience maps to 2 and broadcaster to 1. Any other value, null included, becomes 0.
        if (clientRole == CLIENT_ROLE.AUDIENCE) {
            role = 2;
        } else if (clientRole == CLIENT_ROLE.BROADCASTER) {
            role = 1;
        } else {
            role = 0;
        }

        return engine.setClientRole(role);
    }

    @Override
    public int configureVideo(VideoSurfaceConfig config, boolean local) {
        io.agora.rtc.video.VideoCanvas canvas = ConfigMapper.toAgoraCanvas(config);

        // The same canvas conversion serves both paths; the flag only chooses which side the view
        // is attached to.
        return local ? engine.setupLocalVideo(canvas) : engine.setupRemoteVideo(canvas);
    }

    @Override
    public int stopPreview() {

        return engine.startPreview();
    }

    @Override
    public int release() {
        return engine.stopPreview();
    }

    @Override
    public int setParameter(int paramtype, String path) {
        return engine.setLogFile(path);
    }

    @Override
    public SurfaceView createRenderView(Context context) {
        // Uses the static factory rather than the engine instance, and the given context rather
        // than the one stored at construction.
        return io.agora.rtc.RtcEngine.CreateRendererView(context);
    }
}
