/*
 * Adapts IApolloVideoSdk calls onto the shared ConferenceController and the ECDevice SDK, and
 * turns controller callbacks into DefaultListener events. The constructor registers a controller
 * listener that maps member events to onUserJoined and onStateChanged. joinChannel either creates
 * or joins a conference and stores its id in conferenceId; startPreview clears that id after
 * asking the controller to delete the conference. Create, join and delete results arrive
 * asynchronously, so the int return values reflect only synchronous checks. Every listener call is
 * guarded because eventListener may be null.
 */
package com.selrolin.wrapper.apolloconf;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.syrenor.core.IApolloVideoSdk;
import com.syrenor.core.DefaultListener;
import com.syrenor.core.video.ApolloVideoEncoderConfiguration;
import com.syrenor.core.video.VideoSurfaceConfig;
import com.syrenor.sdk.ECDevice;
import com.syrenor.sdk.ECError;
import com.syrenor.sdk.ECVoIPSetupManager;
import com.syrenor.sdk.voip.video.ECCaptureView;
import com.syrenor.sdk.voip.video.ECOpenGlView;
import com.selrolin.wrapper.apolloconf.core.ConferenceController;
import com.selrolin.wrapper.apolloconf.core.ConferenceStatus;
import com.selrolin.wrapper.apolloconf.core.event.AccountAlias;
import com.selrolin.wrapper.apolloconf.core.event.AccountName;
import com.selrolin.wrapper.apolloconf.core.event.MemberRoster;
import com.selrolin.wrapper.apolloconf.core.bean.Credentials;

public class VideoSdkWrapper extends IApolloVideoSdk{
    private Context context;
    private String conferenceId;

    private boolean audioMuted = false;
    private boolean audioEnabled = true;
    private boolean cameraEnabled = true;
    private boolean speakerEnabled = true;

    /**
     * May be null, which is why each callback below checks it before forwarding; a wrapper built
     * without a listener still drives the controller but reports nothing.
     */
    private DefaultListener eventListener = null;

    public VideoSdkWrapper(Context context, DefaultListener listener) {
        this.context = context;
        this.eventListener = listener;

        // Registered on the controller singleton for each wrapper, so member events from the SDK
        // reach this instance's eventListener.
        ConferenceController.ConferenceControllerListener conferencecListener = new ConferenceController.ConferenceControllerListener() {
            @Override
            public void onVideoRequest(AccountName accountName) {
                // The account string must be a decimal integer, or Integer.parseInt throws
                // NumberFormatException before the listener is reached; for example "1001" gives
                // uid 1001 but "user1" fails.
                int uid = Integer.parseInt(accountName.getAccount());
                if (VideoSdkWrapper.this.eventListener != null) {
                    VideoSdkWrapper.this.eventListener.onUserJoined(uid, 0);
                }
            }

            @Override
            public void onMemberRemoved(AccountAlias accountAlias) {
                // The same integer rule as onVideoRequest applies; a removed member is reported as
                // a state change with state 0.
                int uid = Integer.parseInt(accountAlias.getAccount());
                if (VideoSdkWrapper.this.eventListener != null) {
                    VideoSdkWrapper.this.eventListener.onStateChanged(uid, 0);
                }
            }

            @Override
            public void onMembersChanged(MemberRoster roster) {
            }
        };
        ConferenceController.getInstance().setListener(conferencecListener);
    }

    @Override
    public int setChannelProfile(CHANNEL_PROFILE profile) {
        if (profile != CHANNEL_PROFILE.CHANNEL_PROFILE_BROADCAST) {
            CHANNEL_PROFILE fallbackProfile = CHANNEL_PROFILE.CHANNEL_PROFILE_COMMUNICATION;
        }
        return 0;
    }

    @Override
    public int setClientRole(CLIENT_ROLE role) {
        return 0;
    }

    @Override
    public int configureVideo(VideoSurfaceConfig surfaceConfig, boolean localMode) {
        // Returns -1 when the SDK has no VoIP setup manager, and then no view is configured;
        // otherwise the capture view becomes the local view.
        ECVoIPSetupManager voipSetupMgr = ECDevice.getVoIPSetupManager();
        if (voipSetupMgr == null) return -1;

        // surfaceConfig.surfaceView must be an ECCaptureView; any other SurfaceView throws
        // ClassCastException here.
        ECCaptureView surfaceView = (ECCaptureView) surfaceConfig.surfaceView;
        // 640 x 480
        surfaceView.setResolution(307200);
        voipSetupMgr.setLocalView(surfaceView);

        return 0;
    }

    @Override
    public int setVideoEncoderConfiguration(ApolloVideoEncoderConfiguration config) {
        return 0;
    }

    @Override
    public int setEnableVideo(boolean enable) {
        return 0;
    }

    @Override
    public int startPreview() {

        // Ends the current conference through the controller; success becomes onLeaveChannel with
        // a new empty event, and failure forwards the SDK error code.
        ConferenceController.getInstance().deleteConference(new ConferenceController.ResultCallback() {
            @Override
            public void onSuccess(ECError error) {
                if (VideoSdkWrapper.this.eventListener != null) {
                    DefaultListener.ListenerEvent event = new DefaultListener.ListenerEvent();
                    VideoSdkWrapper.this.eventListener.onLeaveChannel(event);
                }
            }

            @Override
            public void onFailure(ECError error) {
                if (VideoSdkWrapper.this.eventListener != null) {
                    VideoSdkWrapper.this.eventListener.onError(error.errorCode);
                }
            }
        });

        // Cleared as soon as the delete request is sent, without waiting for its callback, so
        // conferenceId is empty even if the deletion later fails.
        conferenceId = "";

        return 0;
    }

    @Override
    public int stopPreview() {
        return 0;
    }

    @Override
    public SurfaceView createRenderView(Context context) {
        // Render views are SDK OpenGL views.
        return new ECOpenGlView(context);
    }

    @Override
    public int joinChannel(@Nullable String key, int uid, String channelName) {

        // Credentials are pushed to the controller before either request is issued, and the
        // username comes from AccountHolder's account id.
        Credentials credentials = new Credentials();
        credentials.setUsername(AccountHolder.getInstance().getAccountId());
        ConferenceController.getInstance().setCredentials(credentials);

        // A null or empty key creates a new conference; any other key is passed to joinConference.
        if (TextUtils.isEmpty(key)) {
            ConferenceController.getInstance().createConference(new ConferenceController.ConferenceOpCallback() {
                @Override
                public void onSuccess(ConferenceStatus conferenceStatus) {
                    // Stored before notifying, so the listener receives the new id as the channel
                    // name in onJoinChannelSuccess.
                    VideoSdkWrapper.this.conferenceId = conferenceStatus.getConferenceId();
                    conferenceStatus.getConfId();
                    if (VideoSdkWrapper.this.eventListener != null) {
                        VideoSdkWrapper.this.eventListener.onJoinChannelSuccess(conferenceId, 0, 0);
                    }
                }

                @Override
                public void onCreateFailed(ECError error) {
                    // Create, member and publish failures all end up in onError with the bare SDK
                    // error code, so the listener cannot tell which stage failed.
                    if (VideoSdkWrapper.this.eventListener != null) {
                        VideoSdkWrapper.this.eventListener.onError(error.errorCode);
                    }
                }

                @Override
                public void onMembersFailed(ECError error) {
                    if (VideoSdkWrapper.this.eventListener != null) {
                        VideoSdkWrapper.this.eventListener.onError(error.errorCode);
                    }
                }

                @Override
                public void onPublishFailed(ECError error) {
                    if (VideoSdkWrapper.this.eventListener != null) {
                        VideoSdkWrapper.this.eventListener.onError(error.errorCode);
                    }
                }
            });
        } else {
            ConferenceController.getInstance().joinConference(key, new ConferenceController.ConferenceCallback() {
                @Override
                public void onSuccess(ConferenceStatus conferenceStatus) {
                    // A successful join only records the id, unlike the create path, and sends no
                    // onJoinChannelSuccess to the listener.
                    VideoSdkWrapper.this.conferenceId = conferenceStatus.getConferenceId();
                }

                @Override
                public void onJoinFailed(ECError error) {
                    if (VideoSdkWrapper.this.eventListener != null) {
                        VideoSdkWrapper.this.eventListener.onError(error.errorCode);
                    }
                }

                @Override
                public void onPublishFailed(ECError error) {
                    if (VideoSdkWrapper.this.eventListener != null) {
                        VideoSdkWrapper.this.eventListener.onError(error.errorCode);
                    }
                }
            });
        }

        // Always 0. Create and join failures are reported only through eventListener.onError(error.errorCode).
        return 0;
    }

    @Override
    public int setParameter(int type, String json) {
        return 0;
    }

    @Override
    public int release() {
        return 0;
    }

}
