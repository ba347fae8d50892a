/*
 * Connects an app to a remote VoIP service. Call and setup requests are forwarded to VoIPService
 * and VoIPSetupService, and any RemoteException is caught there. A binder callback object receives
 * the service's events and media. Events for the app's call listener are reposted to the UI
 * thread, and serial-numbered error replies go to whatever listener CallbackRegistry holds for
 * that number. Remote video frames go either to an app frame listener or to a per-account render
 * kept in renders, next to the surface view kept in surfaceViews; local camera frames arrive
 * through onFrame. One instance is shared through getInstance until release clears it.
 */
package com.syrenor.sdk.core.call;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.syrenor.sdk.CameraInfo;
import com.syrenor.sdk.ECDeviceType;
import com.syrenor.sdk.ECVoIPCallManager;
import com.syrenor.sdk.ECVoIPSetupManager;
import com.syrenor.sdk.VideoRatio;
import com.syrenor.sdk.VoipMediaChangedInfo;
import com.syrenor.sdk.core.CaptureDataUtils;
import com.syrenor.sdk.core.InnerCallBytes;
import com.syrenor.sdk.core.VideoCaptureController;
import com.syrenor.sdk.core.callback.VoIPService;
import com.syrenor.sdk.core.callback.VoIPSetupService;
import com.syrenor.sdk.core.callback.ICallBytesCallback;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.model.CallbackRegistry;
import com.syrenor.sdk.core.setup.CallEvents;
import com.syrenor.sdk.core.setup.DeviceIdManager;
import com.syrenor.sdk.core.video.FrameRender;
import com.syrenor.sdk.core.video.PreviewFrameCallback;
import com.syrenor.sdk.core.video.SurfaceHolderCallback;
import com.syrenor.sdk.core.video.VideoCaptureListener;
import com.syrenor.sdk.media.AudioCodec;
import com.syrenor.sdk.media.AudioDataProvider;
import com.syrenor.sdk.media.VideoCodec;
import com.syrenor.sdk.util.ThreadUtil;
import com.syrenor.sdk.voip.video.CallSetupReceiver;
import com.syrenor.sdk.voip.video.ECCaptureView;
import com.syrenor.sdk.voip.video.ECOpenGlRender;
import com.syrenor.sdk.voip.video.ECOpenGlView;

import java.util.HashMap;

/**
 * Implements both the call and setup manager interfaces. It is also a PreviewFrameCallback and a
 * FrameRender.Listener, so it can pass itself to the capture controller and to each FrameRender it
 * creates.
 */
public class VoipCallManagerImpl implements ECVoIPCallManager, ECVoIPSetupManager, PreviewFrameCallback, FrameRender.Listener {

    final static String TAG = Logger.tagOf(VoipCallManagerImpl.class);

    /**
     * Built lazily by getInstance and reset to null by release, so the next getInstance builds a
     * fresh manager with new services.
     */
    private static VoipCallManagerImpl instance = null;

    /**
     * serviceCallback is registered here in the constructor, and this field is nulled in release
     * only when unregistering succeeds; the forwarding methods that use it expect it to be set.
     */
    private VoIPService voipService;
    private VoIPSetupService callSetupService;
    /**
     * Set after construction through setVideoManager. Whether it is set is the whole test in
     * isVideoSupported, so every video method depends on it.
     */
    VideoCaptureController videoManager;
    /**
     * Passed to every FrameRender when it is initialised. A non-null holder marks the surface
     * ready and a null holder marks it gone; onThumbnail drops thumbnails while the surface is not
     * ready.
     */
    public final SurfaceHolderCallback holderCallback = new SurfaceHolderCallback() {
        @Override
        public void onSurfaceChanged(SurfaceHolder holder) {
            VoipCallManagerImpl.this.surfaceReady = holder != null;
        }
    };

    /**
     * One render per key. onFrameData looks up the raw object string the service sends, including
     * any '@' suffix, so entries meant for remote frames must be stored under that same form.
     */
    HashMap<String, VideoCaptureListener> renders = new HashMap<String, VideoCaptureListener>();

    /**
     * Holds the surface view for each account, paired with renders. bindRender and registerRender
     * read the view from here when they initialise a FrameRender.
     */
    HashMap<String, SurfaceView> surfaceViews = new HashMap<String, SurfaceView>();
    /**
     * Cleared and set to null by release.
     */
    private HashMap<String, Integer> pendingValues = new HashMap<String, Integer>();
    /**
     * The app's call listener. Each callback that reports to it checks it on the binder thread
     * before posting, and checks it again inside the runnable, because release can null it in
     * between.
     */
    ECVoIPCallManager.CallEventListener callListener;
    /**
     * Frame listeners are tried in this order before any render. When videoDataListener is set it
     * receives every frame, and frameListener and the renders are skipped.
     */
    VoipFrameListener videoDataListener;
    VoipDataListener frameListener;
    /**
     * Receives raw audio from onDataReceived and raw video from onBlobChanged, each with the codec
     * parsed from the service's descriptor string.
     */
    ECVoIPSetupManager.RawFrameListener dataCallback;
    /**
     * Encrypts outgoing payloads in onFlagCallBytes. It decrypts only when it is also a
     * VoipDecipher.
     */
    ECVoIPCallManager.VoipCipher videoProcessor;
    /**
     * Asked for audio bytes in onCallBytes; the bytes are stored in the passed object's signature
     * field.
     */
    public AudioDataProvider audioProvider;

    /**
     * Reported in updateVideoView's state. It is cleared by onReady and by release.
     */
    SurfaceView localView;
    /**
     * Holds the same view as localView while set. attachRenderer branches on its type to decide
     * how the controller previews.
     */
    SurfaceView captureView;
    private TextureView textureView;

    /**
     * Written only by holderCallback and read only by onThumbnail.
     */
    boolean surfaceReady = false;
    /**
     * frameReceiveEnabled stops both remote and preview frames. frameDrawEnabled stops remote
     * frames only after the buffer has been sized. previewEnabled stops only preview frames.
     * release resets the last two to true.
     */
    boolean frameReceiveEnabled = true;
    boolean frameDrawEnabled = true;
    private boolean previewEnabled = true;

    /**
     * Registers serviceCallback before storing the setup service. A null call service throws
     * IllegalArgumentException, which the RemoteException handler does not catch. If registration
     * fails, the stack trace is printed and callSetupService stays unassigned.
     */
    protected VoipCallManagerImpl(VoIPService voipService, VoIPSetupService callSetupService) {
        try {
            this.voipService = voipService;
            if (this.voipService == null) {
                throw new IllegalArgumentException("IVoIPService null");
            }
            this.voipService.registerListener(this.serviceCallback);
            this.callSetupService = callSetupService;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be set before any video use, because every video method checks for it through
     * isVideoSupported.
     */
    public void setVideoManager(VideoCaptureController videoManager) {
        this.videoManager = videoManager;
    }

    /**
     * 是否支持视频
     *
     * @return 是否支持视频
     */
    public boolean isVideoSupported() {
        boolean isSupport = videoManager != null;

        Logger.debug(TAG, " isSupport video %b ", isSupport);

        return isSupport;
    }

    /**
     * No effect without a video manager, and the flag is inverted before it is passed to setPaused.
     */
    public void enableVideo(boolean isEnable) {
        if (isVideoSupported()) {
            videoManager.setPaused(!isEnable);
        }
    }

    /**
     * Empties both maps, detaches serviceCallback, resets the flags, listener, processor and
     * views, and clears the shared instance. The two maps stay usable afterwards, but
     * pendingValues becomes null.
     */
    public void release() {
        clearCaptureRenders();
        clearCaptureViews();
        if (voipService != null) {
            try {
                voipService.unregisterListener(serviceCallback);
                voipService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (pendingValues != null) {
            pendingValues.clear();
            pendingValues = null;
        }
        previewEnabled = true;
        frameDrawEnabled = true;
        callListener = null;
        this.videoProcessor = null;
        this.callSetupService = null;
        localView = null;
        instance = null;
    }

    /**
     * Synchronized so that concurrent callers share one instance. The arguments are used only when
     * no instance exists yet, so later calls ignore them.
     */
    public static synchronized VoipCallManagerImpl getInstance(VoIPService voipService, VoIPSetupService callSetupService) {
        if (instance == null) {
            instance = new VoipCallManagerImpl(voipService, callSetupService);
        }
        return instance;
    }

    /**
     * Hands the pending intent to the call service to send. A RemoteException is only logged.
     */
    public void rejectCall(PendingIntent pending) {
        try {
            this.voipService.sendPendingIntent(pending);
        } catch (RemoteException e) {
            Logger.error(TAG, e, "get RemoteException on rejectCall");
        }
    }

    /**
     * An OpenGL capture view is previewed with no texture view, and this manager becomes the frame
     * callback. Any other view, or the texture view, that is a CallSetupReceiver is given this
     * manager as its setup service, and then both views are passed to the preview. startPreview
     * runs afterwards in every case, even when video is unsupported.
     */
    private void attachRenderer() {
        if (isVideoSupported()) {
            if (captureView instanceof ECOpenGlView) {
                videoManager.setPreview(captureView, null);
                videoManager.setFrameCallback(this);
            } else {

                if (captureView instanceof CallSetupReceiver) {
                    ((CallSetupReceiver) captureView).setCallSetupService(this);
                } else if (textureView instanceof CallSetupReceiver) {
                    ((CallSetupReceiver) textureView).setCallSetupService(this);
                }
                videoManager.setPreview(captureView, textureView);

            }
        }
        startPreview();
    }

    @Override
    public void endCall(String session) {
        try {
            this.voipService.releaseCall(session);
        } catch (RemoteException e) {
            Logger.error(TAG, e, "get RemoteException on releaseCall");
        }
    }

    @Override
    public String getLocalIp() {
        try {
            return callSetupService.getCurrentCallId();
        } catch (RemoteException e) {
            Logger.error(TAG, e, "get RemoteException on getCurrentCall");
        }
        return null;
    }

    /**
     * 获取摄像头信息
     *
     * @return 摄像头信息
     */
    public CameraInfo[] getCameraInfos() {
        if (isVideoSupported()) {
            try {
                return this.callSetupService.getCameraInfo();
            } catch (RemoteException e) {
                Logger.error(TAG, e, "get RemoteException on getCameraInfos");
            }
        }
        // An empty array, never null, comes back when video is unsupported or the remote call
        // fails.
        return new CameraInfo[0];
    }


    /**
     * 选择摄像头
     * 将重新设置采集指定大小
     *
     * @param width      帧宽
     * @param height     帧高
     * @param frameRate  帧率
     * @param rotate     旋转角度
     * @param skipParams 是否不需要修改采集参数
     */
    public void selectCamera(int width, int height, int frameRate, Rotate rotate, boolean mirror, boolean skipParams, float scale) {

        if (!isVideoSupported()) {
            Logger.error(TAG, "selectCamera fail, not support video");
            return;
        }

        // A null rotation falls back to ROTATE_AUTO. The setup service below receives the enum
        // constant's name as a string.
        if (rotate == null) {
            rotate = Rotate.ROTATE_AUTO;
        }

        try {

            // The capture format is pushed into the view only when the view is an ECCaptureView
            // and skipParams is false. Mirror and scale never reach the view.
            if (!skipParams && captureView instanceof ECCaptureView) {
                Logger.debug(TAG, "selectCamera setCaptureParams fps " + frameRate);
                ((ECCaptureView) captureView).setCaptureFormat(width, height, frameRate, rotate);
            }


            // Runs before the service call, so the controller is refreshed even when the setup
            // service is missing.
            if (null != this.videoManager) {
                videoManager.refreshNeedsPrepare();
            }

            Logger.debug(TAG, "VoIPSetupManager selectCamera3");

            // Mirror and scale are sent only here, along with size, rate and the rotation's name.
            if (null != this.callSetupService) {
                this.callSetupService.selectCamera(width, height, frameRate, rotate.name(), mirror, scale);
            } else {
                Logger.warn(TAG, "selectCamera mCallSetupService is null");
            }
        } catch (RemoteException e) {
            Logger.error(TAG, e, "get RemoteException on selectCamera");
        }
    }

    @Override
    public void setLocalView(SurfaceView preview) {
        // Without a controller the view is ignored entirely, and neither field changes.
        if (!isVideoSupported())
            return;
        // Stored as captureView and as localView, the view registerRender maps the account to.
        this.captureView = preview;
        this.localView = preview;
        updateVideoView();
    }

    /**
     * The state reports localView, the view just set, and returns null on RemoteException.
     */
    private String updateVideoView() {

        attachRenderer();

        try {
            return callSetupService.formatState(localView != null, ECOpenGlView.isOpenGl(localView));
        } catch (RemoteException e) {
            Logger.error(TAG, e, "get RemoteException on setVideoView");
        }
        return null;
    }

    /**
     * Replaces the account's view. An OpenGL view also registers its renderer under the account.
     * Any other view must still be a SurfaceView, or the cast throws ClassCastException. A
     * renderer registered earlier for the account stays in renders when the new view is not
     * OpenGL. Returns true whenever it does not throw.
     */
    public boolean setDisplayView(String account, View displayView) {
        if (surfaceViews.containsKey(account)) {
            surfaceViews.remove(account);
        }

        if (ECOpenGlView.isOpenGl(displayView)) {

            ECOpenGlRender render = ((ECOpenGlView) displayView).getRenderer();
            if (null != render) {
                renders.put(account, render);
                Logger.debug(TAG, "setDisplayView init glRender %s , size %d ", render, renders.size());
            }
        }

        surfaceViews.put(account, (SurfaceView) displayView);
        return true;
    }


    /**
     * Typed overload of the method above. It needs no cast to store the view and skips the debug
     * log.
     */
    public boolean setDisplayView(String account, ECOpenGlView displayView) {
        if (surfaceViews.containsKey(account)) {
            surfaceViews.remove(account);
        }

        if (ECOpenGlView.isOpenGl(displayView)) {

            ECOpenGlRender render = displayView.getRenderer();
            if (null != render) {
                renders.put(account, render);
            }
        }

        surfaceViews.put(account, displayView);
        return true;
    }

    /**
     * Re-initialises an existing FrameRender for the account with its current surface view and
     * holderCallback. Other render types and unknown accounts are left unchanged. Returns the
     * number of renders held, e.g. 3 after binding any one of three registered accounts.
     */
    public int bindRender(String account) {
        if (renders == null) {
            return 0;
        }


        if (renders.containsKey(account)) {

            VideoCaptureListener render = renders.get(account);

            if (render instanceof FrameRender) {
                ((FrameRender) render).init(surfaceViews.get(account), holderCallback);
            }

            renders.put(account, render);
        }


        return renders.size();

    }


    /**
     * Called by release and onReady. An empty map is left as it is.
     */
    final void clearCaptureViews() {
        if (surfaceViews == null || surfaceViews.isEmpty()) {
            return;
        }
        surfaceViews.clear();
    }

    /**
     * Called from onClosed. Returns false for an empty account, an empty map or an account with no
     * view, and true once a view is removed.
     */
    final boolean delCaptureView(String account) {
        if (StringUtil.isEmpty(account) || surfaceViews == null || surfaceViews.isEmpty()) {
            return false;
        }

        SurfaceView view = surfaceViews.remove(account);
        if (view == null) {
            Logger.error(TAG, "del capture view error , view null by %s", account);
            return false;
        }
        Logger.debug(TAG, "del capture view by %s", account);
        return true;
    }


    /**
     * Drops every render without calling onStart on any of them, unlike delCaptureRender, so the
     * size logged afterwards is 0.
     */
    final void clearCaptureRenders() {
        if (renders == null || renders.isEmpty()) {
            return;
        }
        renders.clear();
        Logger.debug(TAG, "delAllCaptureRender size %d ", renders.size());
    }

    /**
     * Removes the account's render and then calls its onStart. Returns false when there is nothing
     * to remove.
     */
    final boolean delCaptureRender(String account) {
        if (StringUtil.isEmpty(account) || renders == null || renders.isEmpty()) {
            return false;
        }

        VideoCaptureListener render = renders.remove(account);
        if (render == null) {
            Logger.error(TAG, "del capture render error , iRender null by %s", account);
            return false;
        }
        render.onStart();
        Logger.debug(TAG, "del capture render by %s", account);
        return true;
    }


    @Override
    public void changeDestRect(String account, Rect rect) {
        try {
            voipService.setVideoRect(account, rect);
        } catch (RemoteException e) {
            Logger.error(TAG, e, "get RemoteException on changeDestRect");
        }
    }


    /**
     * The binder stub the service calls into. It owns the remote frame buffer state below, and
     * most of its callbacks repost to the UI thread through ThreadUtil.runOnUi.
     */
    private final ICallBytesCallback serviceCallback = new ICallBytesCallback.Stub() {

        // Destination buffer for chunked remote frames. It is reallocated when the frame length
        // changes and dropped when a call is released.
        private byte[] frameBuffer;
        // Number of chunks copied into frameBuffer so far. It is advanced on each chunk and reset
        // to 0 on the last one.
        private int chunkIndex = 0;
        // The length frameBuffer was last sized for.
        private int lastLength = 0;


        // Used inside the UI-thread runnables; logs and returns true when the listener is gone.
        private boolean isListenerNull(CallEventListener cb) {
            boolean isNull = cb == null;
            if (isNull) {
                Logger.error(TAG, "notify ui fail , cb null");
            }
            return isNull;
        }

        @Override
        public void onCharacter(final String who, final char c) throws RemoteException {
            // Checked on the binder thread so nothing is posted when there is no listener, and
            // checked again in the runnable in case the listener is cleared before it runs.
            if (callListener == null) {
                Logger.error(TAG, "notify ui error ,callback null");
                return;
            }
            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (isListenerNull(callListener)) {
                        return;
                    }
                    callListener.onCallSignal(who, c);
                    Logger.debug(TAG, "notify ui success");
                }
            });
        }

        @Override
        public void onCallEvent(final CallEvents events) throws RemoteException {

            if (callListener == null) {
                Logger.error(TAG, "notify ui error ,callback null");
                return;
            }

            // The buffer is dropped right away on the binder thread, before the UI post, so the
            // next remote frame allocates a new one.
            if (events != null && events.getState() == ECCallState.ECCALL_RELEASED) {
                // 释放资源
                frameBuffer = null;
            }

            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {

                    if (isListenerNull(callListener)) {
                        return;
                    }

                    if (events != null) {
                        ECCallState state = events.getState();
                        switch (state) {

                            case ECCALL_RELEASED:

                                break;
                        }
                    }
                    // A null events object still notifies the listener, passing a null record.
                    callListener.onCallRecord(events != null ? events.toCallRecord() : null);

                    Logger.debug(TAG, "notify ui success");
                }
            });
        }

        @Override
        public void onNumber(final String tag, final int value) throws RemoteException {

            // These two notifications are delivered only when the listener is a CallEventAdapter,
            // whose extra methods carry them. A plain listener gets nothing.
            if (!(callListener instanceof CallEventAdapter)) {
                Logger.error(TAG, "notify ui error ,callback do not instanceof DefaultOnVoipListener ");
                return;
            }


            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {

                    if (isListenerNull(callListener)) {
                        return;
                    }
                    ((CallEventAdapter) callListener).onSessionEvent(tag, value);
                    Logger.debug(TAG, "notify ui success  onFloorStatusNotify");
                }
            });
        }

        @Override
        public void onRangeSet(final String who, final int rangeFrom, final int rangeTo) throws RemoteException {

            if (!(callListener instanceof CallEventAdapter)) {
                Logger.error(TAG, "notify ui error ,callback do not instanceof DefaultOnVoipListener ");
                return;
            }

            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (isListenerNull(callListener)) {
                        return;
                    }
                    ((CallEventAdapter) callListener).onSessionEventDetail(who, rangeFrom, rangeTo);
                    Logger.debug(TAG, "notify ui success  onFloorEventNotify");
                }
            });

        }


        @Override
        public void onStateChanged(final int reason, final int serialNo) throws RemoteException {
            // The service passes back the serial number the request was registered under. The
            // entry is delivered only when its listener has the expected type; a missing or
            // mismatched entry is logged and dropped.
            final CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNo);
            if (callback == null || !(callback.listener instanceof ECVoIPCallManager.VoipStateCallbacks)) {
                Logger.error(TAG, "notify UI error callback null");
                return;
            }

            final ECVoIPCallManager.VoipStateCallbacks cb = (ECVoIPCallManager.VoipStateCallbacks) callback.listener;
            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {
                    // StringUtil.toError turns the numeric reason into an error object before it
                    // reaches the listener.
                    cb.onError(StringUtil.toError(reason));
                    Logger.debug(TAG, "notify UI success serialNum %d", serialNo);
                }
            });
        }


        @Override
        public void onCountChanged(final int reason, final int serialNo) throws RemoteException {

            // Same lookup as onStateChanged, but for VoipCallbacks listeners.
            final CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNo);
            if (callback == null || !(callback.listener instanceof ECVoIPCallManager.VoipCallbacks)) {
                Logger.error(TAG, "notify UI error callback null");
                return;
            }

            final ECVoIPCallManager.VoipCallbacks cb = (ECVoIPCallManager.VoipCallbacks) callback.listener;
            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {
                    cb.onError(StringUtil.toError(reason));
                    Logger.debug(TAG, "notify UI success serialNum %d", serialNo);
                }
            });
        }

        @Override
        public void onCallBytes(InnerCallBytes bytes) throws RemoteException {

            if (bytes == null) {
                Logger.error(TAG, "onProvideAudioData error bytes is null");
                return;
            }

            // The provider's bytes are written into the service's object rather than returned.
            // With no provider, the field is left as the service sent it.
            if (audioProvider != null) {
                byte[] data = audioProvider.provideAudio();
                bytes.signature = data;
            }
        }

        @Override
        public void onVideoRatio(final VideoRatio videoRatio) throws RemoteException {
            if (callListener == null) {
                Logger.error(TAG, "notify ui error ,callback null");
                return;
            }
            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {

                    if (isListenerNull(callListener)) {
                        return;
                    }

                    callListener.onVideoRatio(videoRatio);
                    Logger.debug(TAG, "notify ui success");
                }

            });
        }

        @Override
        public void onMessage(final int serialNo, final String error, final int reason, final String who) throws RemoteException {

            // onMessage, onDetail, onSubject, onAlert and onWarning share this lookup. Each needs
            // a different error listener type and passes the error text and the account along with
            // the converted reason.
            CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNo);
            if (callback == null || !(callback.listener instanceof ECVoIPCallManager.ConfigErrorListener)) {
                Logger.error(TAG, "notify UI error callback null");
                return;
            }

            final ECVoIPCallManager.ConfigErrorListener cb = (ECVoIPCallManager.ConfigErrorListener) callback.listener;
            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {
                    cb.onConfigError(StringUtil.toError(reason), error, who);
                    Logger.debug(TAG, "notify UI success serialNum %d", serialNo);
                }
            });
        }

        @Override
        public void onDetail(final int serialNo, final String error, final int reason, final String who) throws RemoteException {
            // Delivered only to a ShareErrorListener.
            CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNo);
            if (callback == null || !(callback.listener instanceof ECVoIPCallManager.ShareErrorListener)) {
                Logger.error(TAG, "notify UI error callback null");
                return;
            }

            final ECVoIPCallManager.ShareErrorListener cb = (ECVoIPCallManager.ShareErrorListener) callback.listener;
            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {
                    cb.onShareError(StringUtil.toError(reason), error, who);
                    Logger.debug(TAG, "notify UI success serialNum %d", serialNo);
                }
            });
        }

        @Override
        public void onSubject(final int serialNo, final String error, final int reason, final String who) throws RemoteException {
            // Delivered only to a RecordErrorListener.
            CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNo);
            if (callback == null || !(callback.listener instanceof ECVoIPCallManager.RecordErrorListener)) {
                Logger.error(TAG, "notify UI error callback null");
                return;
            }

            final ECVoIPCallManager.RecordErrorListener cb = (ECVoIPCallManager.RecordErrorListener) callback.listener;
            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {
                    cb.onRecordError(StringUtil.toError(reason), error, who);
                    Logger.debug(TAG, "notify UI success serialNum %d", serialNo);
                }
            });
        }

        @Override
        public void onAlert(final int serialNo, final String error, final int reason, final String who) throws RemoteException {

            CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNo);
            // Delivered only to a SessionErrorListener.
            if (callback == null || !(callback.listener instanceof ECVoIPCallManager.SessionErrorListener)) {
                Logger.error(TAG, "notify UI error callback null");
                return;
            }

            final ECVoIPCallManager.SessionErrorListener cb = (ECVoIPCallManager.SessionErrorListener) callback.listener;
            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {
                    cb.onSessionError(StringUtil.toError(reason), error, who);
                    Logger.debug(TAG, "notify UI success serialNum %d", serialNo);
                }
            });
        }

        @Override
        public void onWarning(final int serialNo, final String error, final int reason, final String who) throws RemoteException {
            CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNo);
            // Delivered only to a MediaErrorListener.
            if (callback == null ||
                    !(callback.listener instanceof ECVoIPCallManager.MediaErrorListener)) {
                Logger.error(TAG, "notify UI error callback null");
                return;
            }

            final ECVoIPCallManager.MediaErrorListener cb = (ECVoIPCallManager.MediaErrorListener) callback.listener;
            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {
                    cb.onMediaError(StringUtil.toError(reason), error, who);
                    Logger.debug(TAG, "notify UI success serialNum %d", serialNo);
                }
            });
        }

        @Override
        public void onMediaChanged(final VoipMediaChangedInfo mediaChanged) throws RemoteException {
            if (callListener == null) {
                Logger.error(TAG, "notify ui error ,callback null");
                return;
            }
            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {

                    if (isListenerNull(callListener)) {
                        return;
                    }

                    callListener.onMediaChanged(mediaChanged);
                    Logger.debug(TAG, "notify ui success");
                }
            });
        }

        @Override
        public void onLabelled(String who, int width, String voipKey) throws RemoteException {
            if (callListener == null) {
                Logger.error(TAG, "notify ui error ,callback null");
                return;
            }

        }

        @Override
        public void onPairReceived(final String tag, final String type) throws RemoteException {
            if (callListener == null) {
                Logger.error(TAG, "notify ui error ,callback null");
                return;
            }
            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {

                    if (isListenerNull(callListener)) {
                        return;
                    }
                    // CallType.valueOf runs on the UI thread and throws IllegalArgumentException
                    // for a name that is not a constant. A null type is passed on as null.
                    callListener.onCallTypeChanged(tag,
                            type != null ? CallType.valueOf(type) : null);

                    Logger.debug(TAG, "notify ui success");
                }
            });
        }

        @Override
        public void onDataReceived(String object, byte[] data) throws RemoteException {

            // Raw audio is passed on only when a raw-frame listener exists and both the descriptor
            // string and the data are present. The codec is parsed from that descriptor string.
            if (dataCallback == null) {
                Logger.error(TAG, "onAudioDataCb error cb is null");
                return;
            }

            if (StringUtil.isEmpty(object) || data == null) {
                Logger.error(TAG, "onAudioDataCb error data is null");
                return;
            }

            AudioCodec voiceCodec = CaptureDataUtils.parseVoiceData(object);
            dataCallback.onRawFrame(data, voiceCodec);
        }


        @Override
        public void onBlobChanged(String object, byte[] data) throws RemoteException {
            if (dataCallback == null) {
                Logger.error(TAG, "onVideoDataCb error cb is null");
                return;
            }

            if (StringUtil.isEmpty(object) || data == null) {
                Logger.error(TAG, "onVideoDataCb error data is null");
                return;
            }

            // Video counterpart of onDataReceived. It goes to the same listener, with a VideoCodec
            // parsed from the descriptor.
            VideoCodec videoData = CaptureDataUtils.parseVideoData(object);
            dataCallback.onRawFrame(data, videoData);
        }

        @Override
        public void onTextChanged(final String who, final String type) throws RemoteException {
            if (callListener == null) {
                Logger.error(TAG, "notify ui error ,callback null");
                return;
            }

            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {

                    if (isListenerNull(callListener)) {
                        return;
                    }
                    // Same name conversion, and the same risk of IllegalArgumentException, as in
                    // onPairReceived.
                    callListener.onCallTypeRequested(who,
                            type != null ? CallType.valueOf(type) : null);

                    Logger.debug(TAG, "notify ui success");
                }
            });
        }


        @Override
        public void onIndexChanged(final int serialNo, final int reason) throws RemoteException {

            CallbackRegistry.CallbackEntry callback = CallbackRegistry.getCallback(serialNo);
            if (callback == null
                    || !(callback.listener instanceof ECVoIPCallManager.CallErrorListener)) {
                Logger.error(TAG, "notify UI error callback null");
                return;
            }

            final ECVoIPCallManager.CallErrorListener cb = (ECVoIPCallManager.CallErrorListener) callback.listener;
            // The registry entry's data holds the call identity stored with the request. A null
            // identity gives a null call id and a null caller.
            final CallIdentity identity = (CallIdentity) callback.data;
            final String mCallId = identity != null ? identity.callId : null;
            final String mCaller = identity != null ? identity.account : null;
            ThreadUtil.runOnUi(new Runnable() {
                @Override
                public void run() {
                    cb.onCallError(StringUtil.toError(reason), mCallId, mCaller);
                    Logger.debug(TAG, "notify UI success serialNum %d", serialNo);
                }
            });
        }


        @Override
        public void onClosed(String account) throws RemoteException {
            // A closed account loses both its view and its render; the render's onStart is called
            // as it is removed.
            delCaptureView(account);
            delCaptureRender(account);
        }

        @Override
        public void onValueChanged(String key, int value) throws RemoteException {
            onNotifyEvent(key, value);
        }

        @Override
        public void onNotice(String account) throws RemoteException {
            // Builds a fresh render for the noticed account, replacing any earlier one under that
            // key.
            int count = registerRender(account);
            Logger.debug(TAG, "onInitSurfaceView capture account %s , size %d", account, count);
        }

        // Synchronized on the callback object, which onThumbnail also locks. A non-empty account
        // is first mapped to the local view. Then a new FrameRender, with this manager as its
        // listener, is initialised on that account's view and stored. Returns the number of
        // renders.
        synchronized int registerRender(String account) {

            if (StringUtil.isNotEmpty(account)) {
                surfaceViews.put(account, localView);
            }

            FrameRender render = new FrameRender(account, VoipCallManagerImpl.this);
            render.init(surfaceViews.get(account), holderCallback);

            renders.put(account, render);
            return renders.size();
        }


        @Override
        public synchronized void onThumbnail(final String account,
                                             final Bitmap thumbBitmap,
                                             final Rect rect) throws RemoteException {


            // Thumbnails are shown only for FrameRender entries and only while holderCallback
            // reports a ready surface. Drawing is posted to the UI thread.
            VideoCaptureListener render = renders.get(account);
            if (render == null) {
                return;
            }

            if (render instanceof FrameRender) {
                final FrameRender glRender = (FrameRender) render;
                if (!surfaceReady) {
                    return;
                }
                ThreadUtil.runOnUi(new Runnable() {
                    @Override
                    public void run() {

                        glRender.showThumbnail(thumbBitmap, rect);
                    }
                });

            }

        }


        @Override
        public void onRangeChanged(String account, int initChatect, int destChactet) throws RemoteException {

            // no more implements

        }

        @Override
        public void onSpanChanged(String account, int w, int h) throws RemoteException {

            // no more implements

        }

        @Override
        public void onRegionChanged(String object, float vl, float vr, float vt, float vb) {

            // Coordinates are applied only to FrameRender entries. A missing render is logged;
            // other render types are left unchanged.
            VideoCaptureListener render = renders.get(object);
            if (render == null) {
                Logger.error(TAG, "on SetCoordinates error , iRender null by %s", object);
                return;
            }

            if (render instanceof FrameRender) {
                FrameRender iRender = ((FrameRender) render);
                iRender.setCoordinates(vl, vr, vt, vb);
            }

        }


        @Override
        public void onReady() throws RemoteException {

            // Tears down every view and render and detaches the controller's preview. The call
            // listener, frame listeners and processor remain.
            clearCaptureRenders();
            clearCaptureViews();
            localView = null;
            captureView = null;

            if (videoManager != null) {
                videoManager.setPreview(null, null);
            }

            captureView = null;
        }

        @Override
        public void onFlagCallBytes(boolean isDecrypt, InnerCallBytes callBytes) throws RemoteException {

            if (callBytes == null) {
                Logger.error(TAG, "onCallProcessData ERROR : InnerCallBytes NULL");
                return;
            }

            // Without a processor the payload is left as it is. The result goes into the signature
            // field, and the second argument is true only when sequence equals 1.
            if (videoProcessor != null) {

                if (!isDecrypt) {
                    callBytes.signature = videoProcessor.encrypt(callBytes.payload, callBytes.sequence == 1);
                } else {
                    // A processor that is not a VoipDecipher leaves decrypt requests unchanged.
                    if (videoProcessor instanceof VoipDecipher) {
                        callBytes.signature = ((VoipDecipher) videoProcessor).decrypt(callBytes.payload, callBytes.sequence == 1);
                    }
                }

            }

        }


        @Override
        public void onFrameData(String object, int width, int height, byte[] data, int dataLength, boolean isMultiChunks) throws RemoteException {
            // With receiving disabled nothing happens. Otherwise the buffer is sized first: a
            // switch from 100 to 120 bytes allocates a new 120-byte array and sets lastLength to
            // 120, even if drawing is disabled next.
            if (!frameReceiveEnabled) {
                return;
            }

            if (frameBuffer == null || lastLength != dataLength) {
                lastLength = dataLength;
                frameBuffer = new byte[dataLength];
            }

            if (!frameDrawEnabled) {
                return;
            }

            // Frames at or above this length arrive in chunks. Each multi-chunk call copies its
            // data at chunkIndex times the stride below. The final call copies at dataLength
            // divided by the stride, resets chunkIndex and delivers the assembled buffer. Smaller
            // frames are delivered straight from data.
            if (dataLength >= 2147483547) {
                // big frame data >= length limited
                int indicator = dataLength / 1073741773;
                if (isMultiChunks) {
                    System.arraycopy(data, 0, frameBuffer, chunkIndex * 1073741773, data.length);
                    chunkIndex++;
                } else {
                    System.arraycopy(data, 0, frameBuffer, indicator * 1073741773, data.length);
                    chunkIndex = 0;

                    // Delivery order is the same on both branches: videoDataListener, then
                    // frameListener, then the render stored under the raw object string, which
                    // draws only if it is an ECOpenGlRender.
                    if (videoDataListener != null) {
                        videoDataListener.onVoipFrame(getAccountName(object), frameBuffer, width, height, dataLength);
                        return;
                    }

                    if (frameListener != null) {
                        frameListener.onVoipData(getAccountName(object), getDeviceType(object), frameBuffer, width, height, dataLength);
                        return;
                    }

                    // out listener mode
                    VideoCaptureListener render = renders.get(object);
                    if (render == null) {
                        Logger.error(TAG, "onReDraw error , iRender null by %s", object);
                        return;
                    }

                    if (render instanceof ECOpenGlRender) {
                        ECOpenGlRender glRender = (ECOpenGlRender) render;
                        glRender.renderFrame(frameBuffer, width, height, dataLength);
                    }
                }
            } else {

                // Listeners get the account part of the object string, and frameListener also gets
                // the device type. Renders are looked up by the full string.
                if (videoDataListener != null) {
                    videoDataListener.onVoipFrame(getAccountName(object), data, width, height, dataLength);
                    return;
                }

                if (frameListener != null) {
                    frameListener.onVoipData(getAccountName(object), getDeviceType(object), data, width, height, dataLength);
                    return;
                }

                // normal draw mode

                VideoCaptureListener render = renders.get(object);
                if (render == null) {
                    Logger.error(TAG, "onReDraw error , iRender null by %s", object);
                    return;
                }

                if (render instanceof ECOpenGlRender) {
                    ECOpenGlRender glRender = (ECOpenGlRender) render;
                    glRender.renderFrame(data, width, height, dataLength);
                }
            }
        }


        @Override
        public boolean isSupported(String account) throws RemoteException {
            // True only when the account has a view that isOpenGl accepts and its render is an
            // ECOpenGlRender. An OpenGL view with no render returns false early.
            boolean isOpenGl2 = false;

            if (!surfaceViews.containsKey(account) || !ECOpenGlView.isOpenGl(surfaceViews.get(account))) {
                Logger.error(TAG, "isUseOpenGL2 ----- , %b by %s", isOpenGl2, account);
            } else {
                VideoCaptureListener render = renders.get(account);

                if (render == null) {
                    Logger.error(TAG, "isUseOpenGL2 error ----- , iRender null by %s", account);
                    return false;
                }

                isOpenGl2 = render instanceof ECOpenGlRender;
            }

            Log.d(TAG, "isUseOpenGL2--" + isOpenGl2);
            return isOpenGl2;
        }
    };

    /**
     * Parses the number after the first '@' into a device type: 'user1@2' gives toDeviceType(2).
     * Null or empty input, input without '@', or nothing after '@' gives null. A second part that
     * is not a number, as in 'user1@abc', throws NumberFormatException.
     */
    final ECDeviceType getDeviceType(String object) {
        ECDeviceType deviceType = null;
        if (TextUtils.isEmpty(object)) {
            return deviceType;
        }

        if (object.contains("@")) {
            String[] array = object.split("@");
            if (array.length > 1) {
                deviceType = DeviceIdManager.toDeviceType(Integer.parseInt(array[1]));
            }
        }

        return deviceType;
    }

    final String getAccountName(String object) {
        if (!TextUtils.isEmpty(object) && object.contains("@")) {
            String[] array = object.split("@");
            if (array.length > 1) {
                return array[0];
            }
        }

        return object;
    }

    @Override
    public void onFrame(byte[] data, int width, int height, int angle) {

        // Local preview frames from the capture controller. They are gated by both the preview
        // flag and the receive flag.
        if (!previewEnabled) {
            return;
        }

        if (!frameReceiveEnabled) {
            return;
        }

        if (data == null) {
            Logger.error(TAG, "onPreviewFrame error , data null");
            return;
        }

        // Listeners get no account or device type and receive the angle as their last argument.
        // Otherwise the frame is drawn on the self-preview render, using the array's length and
        // the angle.
        if (videoDataListener != null) {
            videoDataListener.onVoipFrame(null, data, width, height, angle);
            return;
        }

        if (frameListener != null) {
            frameListener.onVoipData(null, null, data, width, height, angle);
            return;
        }

        VideoCaptureListener render = renders.get("com.yuntongxun.glRender_self");
        if (render == null) {
            return;
        }

        if (render instanceof ECOpenGlRender) {
            ECOpenGlRender naticeRender = (ECOpenGlRender) render;
            naticeRender.renderFrame(data, width, height, data.length, angle);
        }

    }

    /**
     * Registers this manager as the controller's frame callback only when the self-preview render
     * exists and is an ECOpenGlRender. Otherwise no callback is registered here.
     */
    void startPreview() {

        VideoCaptureListener render = renders.get("com.yuntongxun.glRender_self");
        if (render == null) {
            Logger.debug(TAG, "onPreviewFrame error , iRender null by %s", "com.yuntongxun.glRender_self");
            return;
        }

        if (render instanceof ECOpenGlRender) {
            videoManager.setFrameCallback(VoipCallManagerImpl.this);
        }


    }

    private void onNotifyEvent(String sid, int event) {

    }

}
