/*
 * Stands in for whichever video backend is currently selected: each IApolloVideoSdk call is
 * forwarded to the backend registered under the selected SDK_INSTANCE_TYPE and returns that
 * backend's result. Both the registry and the selection are static, so they are shared by the
 * whole process. A backend must be registered with registerSdk and chosen with setInstanceType
 * before any forwarded call.
 */
package com.syrenor.core;

import android.content.Context;
import android.view.SurfaceView;

import com.syrenor.core.video.ApolloVideoEncoderConfiguration;
import com.syrenor.core.video.VideoSurfaceConfig;

import java.util.HashMap;

public class VideoSdkRouter extends IApolloVideoSdk {
    /**
     * Holds one backend per type; registering a second backend for the same type replaces the
     * first.
     */
    private static HashMap<SDK_INSTANCE_TYPE,IApolloVideoSdk>  sdkRegistry= new HashMap<SDK_INSTANCE_TYPE, IApolloVideoSdk>();
    /**
     * Stays null until setInstanceType is called.
     */
    private static IApolloVideoSdk.SDK_INSTANCE_TYPE instanceType2;
    private static VideoSdkRouter instance = null;

    public static VideoSdkRouter getInstance() {
        if (instance == null) {
            synchronized (VideoSdkRouter.class) {
                if (instance == null) {
                    instance = new VideoSdkRouter();
                }
            }
        }
        return instance;
    }

    private VideoSdkRouter()
    {

    }

    /**
     * Synchronized on the class, so concurrent registrations do not corrupt the map.
     */
    public static synchronized void registerSdk(SDK_INSTANCE_TYPE type, IApolloVideoSdk sdk)
    {
        sdkRegistry.put(type,sdk);
    }

    /**
     * Though this is an instance method, it changes the static selection for every caller.
     */
    public void setInstanceType(SDK_INSTANCE_TYPE type)
    {
        instanceType2 = type;
    }


    @Override
    public int setParameter(int key, String json) {
        // The backend is looked up on each call, so switching the type redirects all later calls;
        // for example, selecting APOLLO after AGORA sends the next setParameter to the APOLLO
        // backend.
        return sdkRegistry.get(instanceType2).setParameter(key,json);
    }

    @Override
    public int setChannelProfile(CHANNEL_PROFILE mode) {
        return sdkRegistry.get(instanceType2).setChannelProfile(mode);
    }

    @Override
    public int setClientRole(CLIENT_ROLE role) {
        return sdkRegistry.get(instanceType2).setClientRole(role);
    }

    @Override
    public int setVideoEncoderConfiguration(ApolloVideoEncoderConfiguration config) {
        return sdkRegistry.get(instanceType2).setVideoEncoderConfiguration(config);
    }

    @Override
    public int configureVideo(VideoSurfaceConfig config, boolean enable) {
        return sdkRegistry.get(instanceType2).configureVideo(config,enable);
    }

    @Override
    public int joinChannel(String roomName, int uid, String request) {
        return  sdkRegistry.get(instanceType2).joinChannel(roomName,uid,request);
    }

    @Override
    public int setEnableVideo(boolean flag) {
        return sdkRegistry.get(instanceType2).setEnableVideo(flag);
    }

    @Override
    public SurfaceView createRenderView(Context context) {
        return sdkRegistry.get(instanceType2).createRenderView(context);
    }

    @Override
    public int startPreview() {
        return sdkRegistry.get(instanceType2).startPreview();
    }

    @Override
    public int stopPreview() {
        return sdkRegistry.get(instanceType2).stopPreview();
    }

    @Override
    public int release() {
        return sdkRegistry.get(instanceType2).release();
    }
}
