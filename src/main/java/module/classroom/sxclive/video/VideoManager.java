/*
 * Singleton that drives one video session on the shared Apollo SDK worker. startVideo stores the
 * role and uid, configures the encoder and starts preview; joinChannel joins with that uid;
 * leaveChannel or release leave the channel and stop preview. Every engine call goes through
 * ApolloSdkManager.getInstance(), so the worker must exist before any method here runs. A
 * broadcaster's local SurfaceView is created once and kept until release.
 */
package module.classroom.sxclive.video;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.SurfaceView;

import com.syrenor.core.IApolloVideoSdk;
import com.syrenor.core.video.ApolloVideoEncoderConfiguration;
import com.syrenor.sdk.voip.video.ECCaptureView;
import com.selrolin.wrapper.EngineEventListener;

import module.classroom.sxclive.apollo.ApolloSdkManager;
import module.classroom.sxclive.apollo.ApolloWorkerThread;
import module.classroom.sxclive.apollo.ChannelConfig;
import module.classroom.sxclive.apollo.EncoderPresets;
import module.classroom.sxclive.apollo.EngineEventDispatcher;

public class VideoManager {
    private static VideoManager instance;
    private int uid;
    private String channelName;
    private IApolloVideoSdk.CLIENT_ROLE clientRole = IApolloVideoSdk.CLIENT_ROLE.AUDIENCE;
    /**
     * Defaults to AGORA; it only decides which local view class startVideo creates.
     */
    private IApolloVideoSdk.SDK_INSTANCE_TYPE instanceType = IApolloVideoSdk.SDK_INSTANCE_TYPE.AGORA;
    private boolean isBroadcaster = false;
    private ApolloSdkManager sdk;

    private SurfaceView localView;
    private SurfaceView remoteView;
    private EngineEventListener eventHandler;

    private VideoManager() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static VideoManager getInstance() {
        if (instance == null) {
            synchronized (VideoManager.class) {
                if (instance == null) {
                    instance = new VideoManager();
                }
            }
        }
        return instance;
    }

    public void setSdk(ApolloSdkManager sdk) {
        this.sdk = sdk;
    }

    public void setInstanceType(IApolloVideoSdk.SDK_INSTANCE_TYPE instanceType) {
        this.instanceType = instanceType;
    }

    /**
     * The views are cleared before leaveChannel runs, so its preview call gets a null local view.
     * The channel left is the one stored by the last joinChannel, or null if there was none.
     */
    public void release() {

        // 移除事件监听
        if (eventHandler != null) {
            getVideoHelper().removeListener(eventHandler);
        }

        // 释放SurfaceView.
        localView = null;
        remoteView = null;

        // 离开当前频道
        leaveChannel(this.channelName);
    }


    /**
     * Get RtcEngine Instance
     *
     * @return the worker thread of the shared sdk manager
     */
    public final ApolloWorkerThread getRtcEngine() {
        return ApolloSdkManager.getInstance().getWorker();
    }

    /**
     * Get Configs
     *
     * @return the channel config of the worker thread
     */
    public final ChannelConfig getSdkSettings() {
        return ApolloSdkManager.getInstance().getWorker().getConfig();
    }

    /**
     * Get sdk event helper
     *
     * @return the event dispatcher of the worker thread
     */
    public final EngineEventDispatcher getVideoHelper() {
        return ApolloSdkManager.getInstance().getWorker().getEventDispatcher();
    }

    //保存并注册事件监听
    public void setEventHandler(EngineEventListener handler) {
        // Only the latest handler is kept for release to remove; an earlier one passed here stays
        // on the dispatcher.
        this.eventHandler = handler;
        getVideoHelper().addListener(eventHandler);
    }

    /***
     * 按角色启动视频：主播创建本地画面，观众不创建
     */
    public SurfaceView startVideo(IApolloVideoSdk.CLIENT_ROLE role, int uid) {
        this.clientRole = role;
        this.uid = uid;  //用户id
        // 设置视频编码配置
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ApolloSdkManager.getInstance().getContext());
        // Falls back to preset 4 when the stored index is past the end of EncoderPresets; for
        // example, with five presets a saved 7 becomes 4.
        int profileIndex = pref.getInt("pref_profile_index", 4);
        if (profileIndex > EncoderPresets.encoderPresets.length - 1) {
            profileIndex = 4;
        }
        ApolloVideoEncoderConfiguration.VideoProfile config = EncoderPresets.encoderPresets[profileIndex];
        // 设置引擎参数
        getRtcEngine().configEngine(role, config);
        // 处理广播操作
        if (clientRole == IApolloVideoSdk.CLIENT_ROLE.BROADCASTER) {  //主播
            // The view is created once and reused on later broadcaster calls. An instance type
            // other than AGORA or APOLLO leaves it null.
            if (localView == null) {  //本地画面
                // instanceType follows the engine the router was set to: Agora renders into the
                // engine's view, the conference SDK captures into an ECCaptureView.
                if (instanceType == IApolloVideoSdk.SDK_INSTANCE_TYPE.AGORA) {  //Agora引擎
                    localView = getRtcEngine().createRenderView(ApolloSdkManager.getInstance().getContext());
                } else if (instanceType == IApolloVideoSdk.SDK_INSTANCE_TYPE.APOLLO) { //Apollo引擎
                    localView = new ECCaptureView(ApolloSdkManager.getInstance().getContext());
                }
            }
            isBroadcaster = true;  //是否是主播身份
        } else {  //观众
            isBroadcaster = false;
        }
        // 开启本地视频预览
        getRtcEngine().preview(isBroadcaster, localView, this.uid);
        // 设置用户标识
        getSdkSettings().uid = this.uid;
        return localView;
    }

    public int joinChannel(String channelName) {
        this.channelName = channelName;
        // 加入频道
        getRtcEngine().joinChannel(channelName, uid);
        return 0;
    }

    public int leaveChannel(String channelName) {
        getRtcEngine().leaveChannel(channelName);

        // Preview is called with false to stop the local preview. The channel left is the
        // argument, which need not match the stored channelName.
        isBroadcaster = false;
        // 停止本地视频预览
        getRtcEngine().preview(isBroadcaster, localView, uid);
        return 0;
    }
}
