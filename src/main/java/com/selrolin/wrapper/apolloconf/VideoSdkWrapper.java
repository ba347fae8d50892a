package com.selrolin.wrapper.apolloconf;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.syrenor.core.IApolloVideoSdk;
import com.syrenor.core.f;
import com.syrenor.core.video.ApolloVideoEncoderConfiguration;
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

/**
 * Adapts the IApolloVideoSdk calls onto ConferenceController. Most overrides here return 0 without
 * acting, so 0 does not mean the request took effect.
 */
public class VideoSdkWrapper extends IApolloVideoSdk{
    private Context context;
    private String conferenceId;

    private boolean audioMuted = false;
    private boolean audioEnabled = true;
    private boolean cameraEnabled = true;
    private boolean speakerEnabled = true;

    private f eventListener = null;

    /**
     * Registers the callbacks on the shared ConferenceController instance, so events reach
     * whichever listener was passed to this wrapper.
     */
    public VideoSdkWrapper(Context context, f listener) {
        this.context = context;
        this.eventListener = listener;

        ConferenceController.ConferenceControllerListener conferencecListener = new ConferenceController.ConferenceControllerListener() {
            @Override
            public void onAccountName(AccountName accountName) {
                // Integer.parseInt throws NumberFormatException unless the account is a decimal
                // that fits in an int. For example, "12345678901" overflows and "abc" fails.
                int uid = Integer.parseInt(accountName.getAccount());
                if (VideoSdkWrapper.this.eventListener != null) {
                    VideoSdkWrapper.this.eventListener.a(uid, 0);
                }
            }

            @Override
            public void onAccountAlias(AccountAlias accountAlias) {
                int uid = Integer.parseInt(accountAlias.getAccount());
                if (VideoSdkWrapper.this.eventListener != null) {
                    VideoSdkWrapper.this.eventListener.b(uid, 0);
                }
            }

            @Override
            public void onMemberRoster(MemberRoster roster) {
            }
        };
        ConferenceController.getInstance().setListener(conferencecListener);
    }

    @Override
    public int a(CHANNEL_PROFILE profile) {
        if (profile != CHANNEL_PROFILE.CHANNEL_PROFILE_BROADCAST) {
            CHANNEL_PROFILE fallbackProfile = CHANNEL_PROFILE.CHANNEL_PROFILE_COMMUNICATION;
        }
        return 0;
    }

    @Override
    public int a(CLIENT_ROLE role) {
        return 0;
    }

    @Override
    public int a(com.syrenor.core.video.a_2 surfaceConfig, boolean localMode) {
        ECVoIPSetupManager voipSetupMgr = ECDevice.g();
        // Returns -1 before touching the view when no setup manager is available.
        if (voipSetupMgr == null) return -1;

        // Throws ClassCastException unless the configured view is an ECCaptureView.
        ECCaptureView surfaceView = (ECCaptureView) surfaceConfig.a;
        // 640 x 480
        surfaceView.setResolution(307200);
        voipSetupMgr.a(surfaceView);

        return 0;
    }

    @Override
    public int a(ApolloVideoEncoderConfiguration config) {
        return 0;
    }

    @Override
    public int a(boolean enable) {
        return 0;
    }

    @Override
    public int b() {

        // Deletion completes asynchronously. This method returns 0 before the outcome is known,
        // and the result reaches eventListener through one of the callbacks below.
        ConferenceController.getInstance().deleteConference(new ConferenceController.ResultCallback() {
            @Override
            public void onSuccess(ECError error) {
                if (VideoSdkWrapper.this.eventListener != null) {
                    f.a_2 event = new f.a_2();
                    VideoSdkWrapper.this.eventListener.a(event);
                }
            }

            @Override
            public void onFailure(ECError error) {
                if (VideoSdkWrapper.this.eventListener != null) {
                    VideoSdkWrapper.this.eventListener.a(error.a);
                }
            }
        });

        // Cleared at once rather than in onSuccess, so the id is gone even if deletion later
        // fails.
        conferenceId = "";

        return 0;
    }

    @Override
    public int c() {
        return 0;
    }

    @Override
    public SurfaceView a(Context context) {
        return new ECOpenGlView(context);
    }

    @Override
    public int a(@Nullable String key, int uid, String channelName) {

        // Credentials are set before the create or join call below so that call runs under the
        // current account id.
        Credentials credentials = new Credentials();
        credentials.setUsername(AccountHolder.getInstance().getAccountId());
        ConferenceController.getInstance().setCredentials(credentials);

        // A null or empty key creates a new conference. Any other key is passed to joinConference.
        // uid and channelName are not used.
        if (TextUtils.isEmpty(key)) {
            ConferenceController.getInstance().createConference(new ConferenceController.ConferenceOpCallback() {
                @Override
                public void onSuccess(ConferenceStatus conferenceStatus) {
                    // conferenceId is only valid after this callback runs. The event below reads
                    // the value just stored.
                    VideoSdkWrapper.this.conferenceId = conferenceStatus.getConferenceId();
                    conferenceStatus.getConfId();
                    if (VideoSdkWrapper.this.eventListener != null) {
                        VideoSdkWrapper.this.eventListener.a(conferenceId, 0, 0);
                    }
                }

                @Override
                public void onCreateFailed(ECError error) {
                    if (VideoSdkWrapper.this.eventListener != null) {
                        VideoSdkWrapper.this.eventListener.a(error.a);
                    }
                }

                @Override
                public void onJoinFailed(ECError error) {
                    if (VideoSdkWrapper.this.eventListener != null) {
                        VideoSdkWrapper.this.eventListener.a(error.a);
                    }
                }

                @Override
                public void onMediaFailed(ECError error) {
                    if (VideoSdkWrapper.this.eventListener != null) {
                        VideoSdkWrapper.this.eventListener.a(error.a);
                    }
                }
            });
        } else {
            // A successful join only stores the id. Unlike create, it sends no success event to
            // eventListener.
            ConferenceController.getInstance().joinConference(key, new ConferenceController.ConferenceCallback() {
                @Override
                public void onSuccess(ConferenceStatus conferenceStatus) {
                    VideoSdkWrapper.this.conferenceId = conferenceStatus.getConferenceId();
                }

                @Override
                public void onJoinFailed(ECError error) {
                    if (VideoSdkWrapper.this.eventListener != null) {
                        VideoSdkWrapper.this.eventListener.a(error.a);
                    }
                }

                @Override
                public void onMediaFailed(ECError error) {
                    if (VideoSdkWrapper.this.eventListener != null) {
                        VideoSdkWrapper.this.eventListener.a(error.a);
                    }
                }
            });
        }

        // Always 0. Create and join failures are reported only through eventListener.a(error.a).
        return 0;
    }

    @Override
    public int a(int type, String json) {
        return 0;
    }

    @Override
    public int d() {
        return 0;
    }

}
