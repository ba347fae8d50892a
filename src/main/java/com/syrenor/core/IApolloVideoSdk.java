/*
 * Defines the operations every video backend provides, from channel profile and client role
 * through encoder and surface setup, joining a channel, preview and release; each returns an int
 * status from the backend except createRenderView, which returns the view to draw into.
 */
package com.syrenor.core;

import android.content.Context;
import android.view.SurfaceView;

import com.syrenor.core.video.ApolloVideoEncoderConfiguration;
import com.syrenor.core.video.VideoSurfaceConfig;

public abstract class IApolloVideoSdk {

    public enum CHANNEL_PROFILE {
        /**
         *  Set the channel profile as broadcast.
         */
        CHANNEL_PROFILE_BROADCAST,
        /**
         *  Set the channel profile as communication.
         */
        CHANNEL_PROFILE_COMMUNICATION
    }

    /**
     * Names the available backends; VideoSdkRouter uses these values as registry keys.
     */
    public enum SDK_INSTANCE_TYPE {
        AGORA,
        APOLLO
    }


    /**
     *  The role of a user.
     */
    public enum CLIENT_ROLE {
        BROADCASTER,

        AUDIENCE
    }
    private SDK_INSTANCE_TYPE instanceType = SDK_INSTANCE_TYPE.AGORA;

    public abstract int setParameter(int key, String json);
    public abstract int setChannelProfile(CHANNEL_PROFILE mode);
    public abstract int setClientRole(CLIENT_ROLE role);
    public abstract int setVideoEncoderConfiguration(ApolloVideoEncoderConfiguration config);
    public abstract int configureVideo(VideoSurfaceConfig config, boolean enable);
    public abstract int joinChannel(String roomName, int uid, String request);
    public abstract int setEnableVideo(boolean flag);
    public abstract SurfaceView createRenderView(Context context);
    public abstract int startPreview();
    public abstract int stopPreview();
    public abstract int release();
}
