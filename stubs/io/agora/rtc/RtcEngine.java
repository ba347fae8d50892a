// Stand-in for Agora's RTC SDK (io.agora.rtc), which Maven Central does not serve. No media engine
// is rebuilt: the stand-in keeps the engine's settings and channel state so the project's calls
// run, renders nothing and sends nothing. Every call answers 0 (success) as the real engine does.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private String token;
    private String channelName;
    private int uid;
    private int channelProfile;
    private int clientRole;
    private boolean videoEnabled;
    private boolean previewing;
    private String logFile;
    private VideoEncoderConfiguration encoderConfiguration;
    private VideoCanvas localVideo;
    private VideoCanvas remoteVideo;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("context and appId are required");
        }
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    /**
     * No join event reaches the handler here, while Agora's engine reports a joined channel to its
     * event handler.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        this.token = token;
        this.channelName = channelName;
        this.uid = optionalUid;
        return 0;
    }

    /**
     * Leaving only clears the channel name; the token and uid stay, and no leave event reaches the
     * handler as it does with Agora.
     */
    public int leaveChannel() {
        channelName = null;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localVideo = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteVideo = canvas;
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    public String getToken() {
        return token;
    }

    public String getChannelName() {
        return channelName;
    }

    public VideoCanvas getRemoteVideo() {
        return remoteVideo;
    }

    public boolean isPreviewing() {
        return previewing;
    }
}
