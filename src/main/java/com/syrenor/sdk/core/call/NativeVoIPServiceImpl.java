/*
 * Tracks one SDK call at a time on top of a native VoIP engine. Outgoing calls start through
 * makeCall and makeCallByRunningType, and the engine reports state changes back through
 * onVoIPServiceCallback, which adopts an unknown call id as an incoming call. Every state change
 * funnels into dispatchCallEventInternal. There a meeting handler may claim the event; otherwise,
 * only while the running type is VoIP, ring tones are played or stopped and a CallEvents object
 * goes to the CallEventListener. The current CallEntry, the running type, the incoming and
 * outgoing id lists and the ring flags are shared state: a call counts as running until
 * finishCallRelease removes its id and sets the type back to NONE, possibly one second late while
 * a hang-up tone plays.
 */
package com.syrenor.sdk.core.call;

import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.syrenor.sdk.CameraCapability;
import com.syrenor.sdk.CameraInfo;
import com.syrenor.sdk.ECVoIPCallManager.CallType;
import com.syrenor.sdk.ECVoIPCallManager.ECCallDirect;
import com.syrenor.sdk.ECVoIPCallManager.ECCallState;
import com.syrenor.sdk.ECVoIPCallManager.VideoType;
import com.syrenor.sdk.ECVoIPSetupManager.Rotate;
import com.syrenor.sdk.VoIPCallUserInfo;
import com.syrenor.sdk.core.ContextHolder;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.base.sound.RingPlayer;
import com.syrenor.sdk.core.callback.CallBytesServiceImpl;
import com.syrenor.sdk.core.call.userdata.CallUserData;
import com.syrenor.sdk.core.dispatch.DigestUtil;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.jni.IVoIPNative;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.setup.CallEvents;
import com.syrenor.sdk.core.setup.InnerCallBackEntity;
import com.syrenor.sdk.core.setup.UserAgent;
import com.syrenor.sdk.core.AudioUtil;
import com.syrenor.sdk.core.RetValue;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * SDK call management; call events are reported through {@link CallEventListener}.
 */
public class NativeVoIPServiceImpl extends ContextHolder {

    private static final String TAG = Logger.getTag(NativeVoIPServiceImpl.class);

    /**
     * Receives the CallEvents built in buildCallEvents. Only events dispatched while the running
     * type is VoIP reach it, and reset sets it back to null.
     */
    protected CallEventListener callback;

    private MeetingListener meetingListener;

    /**
     * Meeting handler
     */
    private MeetingCallHandler meetingHandler;

    /**
     * Control call related features
     */
    private CallController callListener;

    /**
     * Current sdk running status
     */
    private InnerCallRunningType runningType = InnerCallRunningType.RUNNING_TYPE_NONE;

    /**
     * Save the list of call ids
     */
    private final LinkedList<String> incomingCallIds = new LinkedList<String>();
    /**
     * Ids are added by addOutgoingCallId once the engine returns one. onCallRelease compares
     * against this list's first id before the incoming list's, and removeCallId clears the whole
     * list on a match.
     */
    private final LinkedList<String> outgoingCallIds = new LinkedList<String>();
    /**
     * Cleared in reset, but neither isCallIdListsEmpty nor removeCallId reads it, so ids here do
     * not affect release.
     */
    private final LinkedList<String> intercomCallIds = new LinkedList<String>();

    /**
     * Used only by isPhoneOffHook to refuse new calls while the device's own phone line is off
     * hook. After reset sets it to null, that check reports false.
     */
    private TelephonyManager telephonyManager;

    /**
     * Save the current call
     */
    private CallEntry callEntry;

    /**
     * Last call record
     */
    private CallEntry lastCallEntry;

    /**
     * Ring tone action
     */
    private RingPlayer ringPlayer;

    private boolean outgoingRing = false;
    private boolean incomingRing = false;
    /**
     * Set by rejectCall and releaseCall. While it is true, onCallRelease skips the hang-up tone
     * and releases at once. Only the delayed hang-up task sets it back to false.
     */
    private boolean callRejected = false;
    private int lastReason = -1;
    /**
     * True for the one second in which the hang-up tone plays. During that time onCallRelease
     * returns early for a matching id instead of stopping the ring player.
     */
    private boolean hangupPlaying = false;
    /**
     * False while an adopted incoming call waits to be answered. acceptCall only proceeds when it
     * is false, and onCallRelease sets it back to true when the released id matches the first
     * tracked id.
     */
    private boolean callReady = true;

    /**
     * Built once when the class loads, from the package name CoreState reports plus the permission
     * suffix. For example, package com.example.app gives com.example.app.permission.INCOMING_CALL.
     */
    public static final String INCOMING_CALL_PERMISSION = CoreState.getPackageName() + ".permission.INCOMING_CALL";

    private PendingIntent pendingIntent;

    /**
     * A Handler built without a Looper argument binds to the Looper of the constructing thread, so
     * this object must be created on a thread that has one. The delayed hang-up cleanup runs
     * there.
     */
    private Handler handler = new Handler();

    /**
     * Fetched from CoreState's context rather than the constructor argument. It switches audio
     * modes for the listed device models.
     */
    private AudioManager audioManager;

    /**
     * Holds the parties, type and ids of one call. resetCallEntry clears the instance in place,
     * while makeCallByRunningType swaps in a freshly built one.
     */
    public class CallEntry {

        public CallType callType;

        /**
         * Holds the local user for outgoing calls and the caller for adopted incoming calls, as
         * set in createCallEntry and onVoIPServiceCallback.
         */
        public String captureUserId;

        /**
         * The dialled address of an outgoing call. Entries adopted from the engine leave it null.
         */
        public String remoteUserId;

        /**
         * call individual identifier
         */
        public String callId;

        /**
         * Call start time
         */
        public long startTime;

        /**
         * Whether it is an incoming call or not
         */
        public boolean isIncoming = false;

        /**
         * Clears the identity fields and sets callType back to VOICE, but leaves startTime as it
         * was.
         */
        public void reset() {
            isIncoming = false;
            callType = CallType.VOICE;
            captureUserId = null;
            remoteUserId = null;
            callId = null;
        }

        public String getCaptureUser() {
            // Returns the other party either way: the caller stored in captureUserId for incoming
            // calls, or the dialled address for outgoing ones.
            return isIncoming ? captureUserId : remoteUserId;
        }

    }

    /**
     * Call type
     */
    enum InnerCallRunningType {
        /**
         * No VoIP call
         */
        RUNNING_TYPE_NONE("SDK idle"),
        /**
         * Dial-up intercom
         */
        RUNNING_TYPE_INTERCOM("intercom"),
        /**
         * Normal call of VoIP
         */
        RUNNING_TYPE_VoIP("Audio/Video Call"),
        /**
         * chat room
         */
        RUNNING_TYPE_CHAT_ROOM("Chat room"),
        /**
         * Video conferencing
         */
        RUNNING_TYPE_VIDEO_CONFERENCE("Video Conference");

        private String mValue;

        InnerCallRunningType(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return this.mValue;
        }
    }

    /**
     * VoIP call, communicate with UI to transfer call status data
     */
    public interface CallEventListener {

        /**
         * Called with the current call event
         */
        void onCallEvent(CallEvents events);
    }

    /**
     * Callers use create, which also registers the native callback on the new instance.
     */
    protected NativeVoIPServiceImpl(Context context) {
        super(context);

        pendingIntent = CoreState.getPendingIntent();
        telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);

        ringPlayer = new RingPlayer(context);
        // CoreState is handed the same RingPlayer instance that this object uses.
        CoreState.setRingPlayer(ringPlayer);

        audioManager = (AudioManager) CoreState.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Binding an event
     *
     * @param callback Callback object
     */
    public void setCallback(CallEventListener callback) {
        this.callback = callback;
    }

    /**
     * Reset all
     */
    public void reset() {
        // Empties the user data and all three id lists, then drops every listener, entry and the
        // context. Afterwards, methods that use the telephony manager, callback or meeting handler
        // behave as if none were set.
        CallUserData.clearUserData();

        if (incomingCallIds != null) {
            incomingCallIds.clear();
        }

        if (outgoingCallIds != null) {
            outgoingCallIds.clear();
        }

        if (intercomCallIds != null) {
            intercomCallIds.clear();
        }

        this.meetingListener = null;
        this.telephonyManager = null;
        this.callEntry = null;
        this.lastCallEntry = null;
        this.callback = null;
        pendingIntent = null;
        this.meetingHandler = null;
        this.callListener = null;
        context = null;
    }

    /**
     * @see com.syrenor.sdk.core.base.sound.RingPlayer#stopRing()
     */
    protected void stopRingPlayer() {
        if (ringPlayer != null) {
            ringPlayer.stopRing();
        }
    }

    /**
     * Stop playing ring tones
     */
    public void stopAllRing() {
        stopRingPlayer();
    }

    /**
     * Play ring tone value
     *
     * @param callEntry Call entry
     * @param state State of the call
     */
    protected void playRingTone(final CallEntry callEntry, int state, int duration) {
        // States follow the mapping in toEccallState. State 4 (answered) and 7 (released) stop any
        // tone, 3 starts the outgoing ring-back, 2 starts the incoming ring, and 1 (failed) stops
        // the ring and may play a busy tone. Any other state changes nothing.
        if (state == 4 || state == 7) {
            stopRingPlayer();
        } else if (state == 3) {
            Logger.debug(TAG, "onCallRingTone play ogg");
            if (ringPlayer != null) {
                Logger.debug(TAG, "begin player outgoing ogg");
                // On the listed models of this brand, the audio mode is set to 0
                // (AudioManager.MODE_NORMAL) before the tone starts. Other models of the brand
                // play the incoming tone even for an outgoing ring.
                if (Build.BRAND.equalsIgnoreCase("Freescale")) {
                    Logger.debug(TAG, "adapter for car device outgoing");
                    if (Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XUI") || Build.MODEL.equalsIgnoreCase("XE1103H")) {
                        if (audioManager != null) {
                            audioManager.setMode(0);
                            int mode = audioManager.getMode();
                            Logger.error(TAG, "getmode out =" + mode);
                        }
                        ringPlayer.startRing(RingPlayer.CallRing.OUTGOING, 100, 3);
                    } else
                        ringPlayer.startRing(RingPlayer.CallRing.INCOMING, 100, -1);
                } else {
                    Logger.debug(TAG, "onCallRingTone play ogging");
                    // Every other brand plays the outgoing tone with arguments 100 and 0.
                    ringPlayer.startRing(RingPlayer.CallRing.OUTGOING, 100, 0);
                }
            }
        } else if (state == 2) {
            if (ringPlayer != null) {
                ringPlayer.incoming = true;
                if (Build.BRAND.equalsIgnoreCase("Freescale")) {
                    Logger.debug(TAG, "adapter for car device incoming");
                    if (Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XE1103H")) {
                        if (audioManager != null) {
                            int mode = audioManager.getMode();
                            Logger.error(TAG, "getmode incoming =" + mode);
                            audioManager.setMode(0);
                            int modeout = audioManager.getMode();
                            Logger.error(TAG, "getmode incoming = after" + modeout);
                        }
                        ringPlayer.startRing(RingPlayer.CallRing.INCOMING, 100, 3);
                    } else
                        ringPlayer.startRing(RingPlayer.CallRing.INCOMING, 100, 2);
                } else
                    ringPlayer.startRing(RingPlayer.CallRing.INCOMING, 100, 2);
            }
        } else if (state == 1) {

            stopRingPlayer();

            // Only these two reason codes get a busy tone. A failed event with any other reason
            // just ends with the ring stopped.
            if (duration == 175486 || // User is busy... (175486)
                    duration == 175603 // Call is rejected... (175603)
                    ) {

                // finishCallRelease only sends the released event while the running type is not
                // NONE, so the type is held at VoIP until the busy tone leads to release.
                runningType = InnerCallRunningType.RUNNING_TYPE_VoIP;

                // The listener captures the callEntry parameter, not the field. When the busy tone
                // ends, it releases that entry's id as it stands at that moment.
                ringPlayer.setRingBackListener(new RingPlayer.RingBackListener() {

                    @Override
                    public void onRingBackFinished() {
                        if (callEntry != null) {
                            handleCallReleased(callEntry.callId);
                        }
                    }

                });
                // Reads the controller's speaker state and writes it straight back, re-applying it
                // before the busy tone plays.
                if (callListener != null) {
                    boolean speakerOn = callListener.isSpeakerOn();
                    callListener.setSpeakerOn(speakerOn);
                }

                boolean isRingOk = true;

                if (Build.BRAND.equalsIgnoreCase("Freescale")) {
                    Logger.debug(TAG, "adapter for car device busy");

                    if (Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XE1103H")) {
                        if (audioManager != null) {
                            int mode = audioManager.getMode();
                            Logger.error(TAG, "getmode busy =" + mode);
                        }
                        isRingOk = ringPlayer.startRing(RingPlayer.CallRing.BUSY, 100, 3);
                    } else {
                        isRingOk = ringPlayer.startRing(RingPlayer.CallRing.BUSY, 100, -1);
                    }
                } else {
                    // On other brands the busy tone starts with arguments 0 and 0.
                    isRingOk = ringPlayer.startRing(RingPlayer.CallRing.BUSY, 0, 0);
                }

                // If the busy tone cannot start, nothing will fire the ring-back listener, so the
                // call is released at once instead.
                if (!isRingOk) {
                    if (callEntry != null)
                        handleCallReleased(callEntry.callId);
                }
            }
        }
    }

    /**
     * Setting the Call Processing Engine
     *
     * @param context Android content
     * @param apollo Call event callback
     * @return Call processing engine
     */
    public static NativeVoIPServiceImpl create(Context context, CallBytesServiceImpl apollo) {

        AudioConfigs.initDefaults();

        // The order is: defaults, construction, callback, front camera, then native callback
        // registration. The engine can therefore only reach onVoIPServiceCallback on a fully
        // set-up instance.
        NativeVoIPServiceImpl newService = new NativeVoIPServiceImpl(context);
        newService.setCallback(apollo);

        // Set front camera
        newService.initCameraFacingFront();

        // Registers onVoIPServiceCallback by name with the JNI signature for (int, String, String,
        // int) returning void. The method's parameters must keep exactly that shape or the lookup
        // will not match.
        IVoIPNative.setVoIPCallBackParams(newService, "onVoIPServiceCallback", "(ILjava/lang/String;Ljava/lang/String;I)V");
        return newService;
    }

    /**
     * Sets the controller used for speaker and microphone state
     *
     * @param listener
     */
    public void setCallListener(CallController listener) {
        this.callListener = listener;
    }

    /**
     * @return true if no meeting handler is set or it is ready
     */
    private boolean isMeetingIdle() {
        // A null handler counts as idle, so plain VoIP calls always pass. enableVideoView uses
        // this to hold back single-stream views while a meeting is not ready.
        return (meetingHandler == null || meetingHandler.isReady()) ? true : false;
    }

    /**
     * Releases call resources after a call ends
     */
    private void releaseCamera() {

        // This is the last step of finishCallRelease. CoreState releases its VoIP calls, then the
        // byte-callback service, if there is one, broadcasts a stop.
        CoreState.releaseVoipCalls();

        CallBytesServiceImpl bsession = CoreState.getVoipService();
        if (bsession != null)
            bsession.broadcastStop();
    }

    private String enableVideoView() {

        // Returns the user id handed to the native view, prefixed for incoming calls, or null when
        // no view was set.
        if (callEntry == null) {
            Logger.error(TAG, "video view is null or CallEntry null");
            return null;
        }

        Logger.error(TAG, "enableVideoView begin ");

        // This double-current call type always gets a single view of the other party, without the
        // meeting or empty-user checks below.
        if (callEntry.callType == CallType.POLYCOM_DOUBLE_CURRENT_CALL) {
            String user = callEntry.getCaptureUser();
            Logger.error(TAG, "enableVideoView end  poly");
            return setVideoViewUser(callEntry.isIncoming, user);
        }else if (callEntry.callType == CallType.VIDEO) {
            String user = callEntry.getCaptureUser();
            Logger.error(TAG, "enableVideoView end ");

            // Double-stream mode is checked before the meeting and empty-user tests, so it sets
            // the views even during a meeting or with no user. The local slot gets the fixed name
            // remoterShare.
            if (sVideoType == VideoType.DOUBLE_STREAM.ordinal()) {
                Logger.debug(TAG, "enableVideoView sVideoTypeDouble capture= " + user);
                return enableVideoViewDoubleStream(callEntry.isIncoming, user, null, "remoterShare", null); // Double
                // flow
            } else if (isMeetingIdle() && !StringUtil.isEmpty(user)) {
                if (sVideoType == VideoType.NORMAL.ordinal()) {
                    Logger.debug(TAG, "enableVideoView sVideoType = " + user);
                    return setVideoViewUser(callEntry.isIncoming, user); // single flow -->
                } else if (sVideoType == VideoType.DOUBLE_STREAM.ordinal()) {
                    Logger.debug(TAG, "enableVideoView sVideoTypeDouble = " + user);
                    return enableVideoViewDoubleStream(callEntry.isIncoming, user, null, "remoterShare", null); // Double
                    // flow
                }
            }

            Logger.debug(TAG, " video view is null.");
            return null;
        }

        // Voice and all other call types leave the native view unchanged.
        return null;

    }

    /**
     * Creates an outgoing call entry
     *
     * @param callType Call type
     * @param address Destination address
     * @return Dealing Entity
     */
    private CallEntry createCallEntry(CallType callType, String address) {
        // The local user id from UserAgent becomes captureUserId. startTime stays 0 until the call
        // is actually started.
        CallEntry callEntry = new CallEntry();
        callEntry.callType = callType;
        callEntry.remoteUserId = address;
        callEntry.captureUserId = UserAgent.getUserId();
        callEntry.isIncoming = false;
        return callEntry;
    }

    /**
     * Execute the call according to the specified scene type
     *
     * @param callType Call type
     * @param address Destination address
     * @param runningType SDK current scene
     * @param numberTo Third party number
     * @return call processing identity Id
     */
    protected String makeCallByRunningType(CallType callType, String address, InnerCallRunningType runningType, String numberTo) {

        // The entry is built before the busy checks so that a busy event can name the attempted
        // call, even though that call never becomes current.
        CallEntry entry = createCallEntry(callType, address);

        // This random digest is returned only when the call is refused before the engine is asked.
        // Once the engine is called, its own id replaces the digest.
        String callId = DigestUtil.digest(String.valueOf(StringUtil.randomSeed()).getBytes());
        entry.callId = callId;

        // Already in a call
        if (isCallRunning()) {
            Logger.debug(TAG, "call busy ,runningType %s , callId %s", this.runningType.getValue(), getCurrentCallId());
            // Reports failed state 1 with reason 170486 under the running type of the call in
            // progress. dispatchCallEventInternal delivers it only if that type is VoIP or a
            // meeting handler takes it.
            dispatchCallEventInternal(this.runningType, 1, entry, 170486);
            return callId;
        }

        // The system is in call,The phone is calling
        else if (isPhoneOffHook()) {
            Logger.error(TAG, "call busy [ isHoldSystemCall %b ]", isPhoneOffHook());
            // Here the running type is NONE, so only a meeting handler can receive this busy
            // report.
            dispatchCallEventWithEntry(1, entry, 170486); // Busy
            return callId;
        }

        // The old entry object is cleared before being replaced, so any other reference to it sees
        // empty fields.
        resetCallEntry();
        this.callEntry = entry;

        // Make sure it is not called repeatedly
        if (Math.abs(System.currentTimeMillis() - this.callEntry.startTime) > 2000) {

            this.callEntry.startTime = System.currentTimeMillis();
            enableVideoView();

            CallUserData.flushUserData();

            // The type is set before nativeMakeCall and before the failure dispatch below, so that
            // dispatch is delivered under the requested type.
            this.runningType = runningType;
            // Each call starts with the speaker off and the microphone unmuted. The unmute is
            // skipped if the engine still reports a current call.
            setListenerRunning(false);
            setListenerCallFlag(false);
            hangupPlaying = false;

            // The engine's id overwrites the digest on the entry.
            callEntry.callId = nativeMakeCall(callType.ordinal(), address, numberTo);
            Logger.info(TAG, "makeCallByRunningType callId %s , runningType %s", callEntry.callId, this.runningType.getValue());

            // An empty native id means native code did not start the call. The failure event is
            // sent, the SDK returns to idle, and the empty id is returned instead of the local digest.
            if (StringUtil.isEmpty(callEntry.callId)) {
                dispatchCallEventWithEntry(1, this.callEntry, 170015);
                // The type is reset only after the dispatch so that the failed event still goes
                // out under the requested type.
                this.runningType = InnerCallRunningType.RUNNING_TYPE_NONE;
                return callEntry.callId;

            } else {

                // Cancels any pending forced release left from an earlier call before the new id
                // is tracked.
                if (CoreState.getTaskHandler() != null)
                    CoreState.getTaskHandler().cancel(timeoutTask);

                // addOutgoingCallId needs the non-NONE running type set above. An untracked id
                // would make onCallRelease treat this call as already gone.
                addOutgoingCallId(callEntry.callId);

                Logger.debug(TAG, "makeCallByRunningType success , callId : %s , runningType %s", callEntry.callId, this.runningType.getValue());
                return callEntry.callId;
            }
        } else {
            dispatchCallEventWithEntry(1, this.callEntry, 170020);
        }

        return callId;
    }

    /**
     * Selects the front camera
     */
    private void initCameraFacingFront() {

        // Any exception ends the method without selecting a camera.
        try {
            CameraInfo[] cameraInfos = getCameraInfo();

            if (cameraInfos == null) {
                return;
            }

            Logger.error(TAG, "found cameinfos size is " + cameraInfos.length);
            // Camera 0 is used when no name matches.
            int _camindex = 0;

            for (int cameraIndex = 0, n = cameraInfos.length; cameraIndex < n; ++cameraIndex) {
                CameraInfo info = cameraInfos[cameraIndex];

                // The number in the name must equal the array index. For example, index 1 needs a
                // name containing "Camera 1, Facing front, Orientation ".
                if (info == null || !StringUtil.nullToEmpty(info.cameraName).contains("Camera " + cameraIndex + ", Facing front, Orientation ")) {
                    continue;
                }

                _camindex = cameraIndex;
                break;
            }

            // A null capability array ends the method without selecting.
            CameraCapability[] cameraCapabilities = cameraInfos[_camindex].capabilities;
            if (cameraCapabilities == null) {
                return;
            }

            int selectCamera = selectCapabilityIndex(cameraCapabilities);
            int fps = cameraCapabilities[selectCamera].fps;

            // Caps the frame rate at 15. A 30 fps capability is selected at 15 fps, while a 10 fps
            // one stays at 10.
            if (fps > 15) {
                fps = 15;
            }

            Logger.debug(TAG, "initCameraFacingFront selectCamera");
            // Selects the camera with automatic rotation, no flip and a crop rate of 1.0.
            selectCamera(_camindex, selectCamera, fps, Rotate.ROTATE_AUTO, false, 1.0f);

        } catch (Exception e) {

        }
    }

    /**
     * Returns the first capability index with at least 640x240 pixels, or 0
     */
    private int selectCapabilityIndex(CameraCapability[] cameraCapabilities) {
        if (cameraCapabilities == null) {
            return 0;
        }

        for (int i = 0; i < cameraCapabilities.length; i++) {
            // The threshold is 640 * 240 = 153600 pixels: 320x240 (76800) is skipped and 640x480
            // (307200) is taken. When none qualifies, or the array is empty, 0 is returned.
            if (cameraCapabilities[i].width * cameraCapabilities[i].height >= 640 * 240) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Turns the speaker on or off
     *
     * @param onHold
     */
    protected void setListenerRunning(boolean onHold) {
        // The flag goes straight to setSpeakerOn, so false turns the speaker off. Without a
        // controller nothing changes.
        if (this.callListener == null)
            return;
        this.callListener.setSpeakerOn(onHold);
    }

    /**
     * Sets the microphone mute state unless a native call is still active
     *
     * @param hungup
     */
    protected void setListenerCallFlag(boolean hungup) {
        if (this.callListener == null) {
            return;
        }

        // A non-empty id from the engine means a call is still active there, and the mute state is
        // then left alone.
        String callId = IVoIPNative.getCurrentCall();

        if (!StringUtil.isEmpty(callId)) {
            Logger.debug(TAG, "callId is =" + callId);
            Logger.debug(TAG, "callId is not null ,do nosomething");
        } else {
            this.callListener.setMute(hungup);
        }
    }

    private void syncRunningType() {

        // finishCallRelease calls this just before deciding whether to send the released event, so
        // a meeting handler's type decides that outcome.
        if (this.meetingHandler != null) {
            this.runningType = this.meetingHandler.getRunningType();
        }
    }

    private boolean isCallIdListsEmpty() {
        // The intercom list is not checked. With both of these lists empty, onCallRelease treats
        // the id as already released.
        return (this.incomingCallIds != null && this.incomingCallIds.size() == 0) && (this.outgoingCallIds != null && this.outgoingCallIds.size() == 0);
    }

    /**
     * Handles the release of a call, playing the hang-up tone if enabled
     *
     * @param callId
     * @param duration
     */
    private void onCallRelease(final String callId, final int duration) {

        // Locks on the class object, so release calls on any instance run one at a time. The
        // delayed cleanup posted below runs outside this lock.
        synchronized (NativeVoIPServiceImpl.class) {

            // Nothing is tracked, so only the ring is stopped.
            if (isCallIdListsEmpty()) {

                if (ringPlayer != null)
                    ringPlayer.stopRing();

                return;
            }

            // Compares against the oldest outgoing id when there is one, otherwise the oldest
            // incoming id.
            String firstItem = (outgoingCallIds != null && outgoingCallIds.size() > 0) ? outgoingCallIds.get(0) : incomingCallIds.get(0);

            // A matching id frees the SDK for the next incoming call. While a hang-up tone is
            // already playing, the method returns here, so a repeated release of that call does
            // nothing.
            if ("".equals(firstItem) || firstItem == null || callId.equals(firstItem)) {
                Logger.info(TAG, "onCallReleased avalible call id");
                callReady = true;
                if (hangupPlaying) return;
                Logger.info(TAG, "onCallReleased stop RingPlayer");
                ringPlayer.stopRing();
            }

            // The hang-up tone plays only when it is enabled, the duration is 7 and callRejected
            // is false. handleCallReleased passes -1, so only timeoutTask's 7 can take this path.
            if (ringPlayer.isRingEnabled(RingPlayer.CallRing.HANGUP) && duration == 7 && !callRejected) {
                incomingRing = false;
                outgoingRing = false;

                ringPlayer.setHangUpListener(new RingPlayer.HangUpListener() {
                    @Override
                    public void onHangUpFinished() {
                        Logger.info(TAG, "onCallReleased play hangup complete");
                    }
                });

                Logger.info(TAG, "onCallReleased start play hangup");
                ringPlayer.startRing(RingPlayer.CallRing.HANGUP, 100, 3);
                hangupPlaying = true;

                // Cleanup waits 1000 ms so the hang-up tone can play. It then clears both flags
                // and finishes the release on the handler's thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hangupPlaying = false;
                        callRejected = false;
                        finishCallRelease(callId);
                    }
                }, 1 * 1000);

            } else {
                // Without the tone, the release finishes at once on the calling thread, inside the
                // lock.
                finishCallRelease(callId);
                incomingRing = false;
                outgoingRing = false;
            }
        }
    }

    /**
     * release call and play ringtone
     *
     * @param callId
     */
    private void handleCallReleased(String callId) {
        // Passes -1 as the duration, which never equals 7, so this path never plays the hang-up
        // tone.
        onCallRelease(callId,-1);
    }

    /**
     * Does the actual cleanup. A tracked id turns off the ring, video view, speaker and mute,
     * sends the released event and frees call resources. An unknown id only cancels the timeout
     * and resets the user data.
     */
    private void finishCallRelease(String callId) {

        if (CoreState.getTaskHandler() != null)
            CoreState.getTaskHandler().cancel(timeoutTask);

        CallUserData.resetUserData();

        Logger.debug(TAG, "onCallReleased :: call id %s", callId);

        // The cleanup below runs only if the id was tracked, so releasing the same id a second
        // time does nothing more.
        boolean isUpwards = removeCallId(callId); // remove entry
        Logger.debug(TAG, "onCallReleased :: call id %s , isUpwards %B", callId, isUpwards);
        if (isUpwards) {
            stopRingPlayer(); // release RingPlayer
            syncRunningType();
            // A null user clears the native video view.
            setVideoViewUser(false, null);
            setListenerRunning(false);
            setListenerCallFlag(false);

            Logger.info(TAG, "onCallReleased :: Being release runningType %s ", runningType.getValue());

            // The type is saved and set to NONE before dispatching, so listeners see the SDK idle.
            // The saved type is passed explicitly so the event is still delivered as that type.
            if (runningType != InnerCallRunningType.RUNNING_TYPE_NONE) {
                InnerCallRunningType lastRunningType = runningType;
                runningType = InnerCallRunningType.RUNNING_TYPE_NONE;
                // State 7 maps to ECCALL_RELEASED, with 200 as the event's duration value.
                dispatchCallEvent(lastRunningType, 7, 200);
            }
            if (callEntry != null)
                callEntry.reset();

            releaseCamera();
        }
    }

    public void releaseCurrentCall() {
        Logger.error("releaseCurrentCall", "releaseCurrentCall ......");
        // With no current entry the id is null, and releaseCall then only logs an error.
        releaseCall(getCurrentCallId());
    }

    /**
     * Remove call id
     *
     * @param callId
     * @return whether the call id was found, or true on error
     */
    private boolean removeCallId(String callId) {

        // Searches both lists. A match clears the entire list it was found in, not just that id,
        // and sets the result to true.
        boolean isUpwards = false;

        try {
            synchronized (this.incomingCallIds) {
                if (incomingCallIds.size() > 0) {

                    String firstItem = "";
                    Iterator iterator = incomingCallIds.iterator();

                    while (iterator.hasNext()) {
                        firstItem = (String) iterator.next();

                        if (firstItem.equals(callId)) {

                            incomingCallIds.clear();
                            isUpwards = true;

                            Logger.info(TAG, "onCallReleased:: removed incoming call id success, it's call id: %s, size = %d", callId, incomingCallIds.size());

                        } else {
                            Logger.info(TAG, "onCallReleased:: removed incoming call id failed, it's no equals, call id: %s , first = %s", callId, firstItem);
                        }
                    }
                }
            }

            synchronized (this.outgoingCallIds) {
                if (outgoingCallIds.size() > 0) {

                    for (String request : outgoingCallIds) {

                        if (request.equals(callId)) {

                            outgoingCallIds.clear();

                            isUpwards = true;

                            Logger.info(TAG, "onCallReleased:: removed outgoing call id success, it's call id: %s, size = %d", callId, incomingCallIds.size());

                        } else {
                            Logger.info(TAG, "onCallReleased:: removed outgoing call id failed, it's no equalscall id: %s , first = %s", callId, request);
                        }
                    }
                }
            }

            return isUpwards;

        } catch (Exception e) {
            Logger.error(TAG, e, "get Exception ");

        }

        // Reached only after an exception. The id is then reported as found, so the cleanup still
        // runs.
        return true;
    }

    private AudioUtil.AudioListener audioListener = new AudioUtil.AudioListener() {

    };

    /**
     * Forces release of the current call with duration 7, the only path on which onCallRelease may
     * play the hang-up tone. makeCallByRunningType and finishCallRelease cancel it through
     * CoreState's task handler.
     */
    public Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {

            if (callEntry == null || StringUtil.isEmpty(callEntry.callId)) {
                Logger.error(TAG, "onCallRelease delayMillis over 11s error call id null.");
                return;
            }

            Logger.warn(TAG, "onCallRelease delayMillis over 11s .");
            onCallRelease(callEntry.callId, 7);
        }
    };

    /**
     * Reset current voip Entity
     */
    private void resetCallEntry() {
        // Creates an entry when none exists, so callers can write to callEntry right after this
        // call.
        if (this.callEntry == null) {
            this.callEntry = new CallEntry();
        }

        this.callEntry.reset();
    }

    /**
     * Get the remote user
     *
     * @return
     */
    public String getRemoteUser() {
        if (this.callEntry == null) {
            return null;
        }

        // For incoming calls this is the caller, which is then prefixed. For example, caller 1001
        // becomes IncomingCall:1001.
        String uid = this.callEntry.getCaptureUser();

        // Incoming calls use a prefixed user id
        if (this.callEntry.isIncoming) {
            uid = prefixIncomingUser(uid);
        }

        Logger.info(TAG, "[getRemoteUser] userId: %s ", uid);
        return uid;
    }

    /**
     * Add voice communication, call Id
     *
     * @param callId
     */
    private boolean addOutgoingCallId(String callId) {

        // The id is tracked only while a call type is running, and makeCallByRunningType sets the
        // type before calling here.
        if (!StringUtil.isEmpty(callId) && this.runningType != null && this.runningType != InnerCallRunningType.RUNNING_TYPE_NONE) {

            synchronized (this.outgoingCallIds) {

                if (!TextUtils.isEmpty(callId)) {
                    boolean isAdded = outgoingCallIds.add(callId);
                    Logger.debug(TAG, "setOutgoingVoIPCallId :: add callId in outgoingCallIDArray %s , %s", callId, outgoingCallIds);
                    return isAdded;
                }
            }
        }

        Logger.error(TAG, "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s", callId, outgoingCallIds);

        return false;
    }

    /**
     * Video stream type
     */
    private static int sVideoType = VideoType.NORMAL.ordinal();

    /**
     * Writes the static field, so the mode applies to every instance and every later call until
     * changed. Values are compared against VideoType ordinals.
     */
    public void setVideoType(int type) {
        Logger.debug(TAG, "nativeMakeCall setVideoType : videotype %d", type);
        sVideoType = type;
    }

    /**
     * make call
     *
     * @param callType
     * @param address
     * @return
     */
    private String nativeMakeCall(int callType, String address, String numberTo) {

        // numberTo is never passed to the engine as null.
        numberTo = StringUtil.nullToEmpty(numberTo);
        String calledAddress = StringUtil.nullToEmpty(address);

        Logger.debug(TAG, "nativeMakeCall callType %d , videotype %d, called %s", callType, sVideoType, calledAddress);
        // For Double flow
        if (callType == CallType.VIDEO.ordinal() && sVideoType == VideoType.DOUBLE_STREAM.ordinal()) {
            callType = 7;
            Logger.debug(TAG, "nativeMakeCall final callType is 7 ... 1");

            return IVoIPNative.makeCall(callType, address, numberTo);

        } else if(callType ==CallType.CISCO_DOUBLE_CURRENT_CALL.ordinal()){
            callType = 7;
            Logger.debug(TAG, "nativeMakeCall final callType is 7 ... 2");
            return IVoIPNative.makeCall(callType, address, numberTo);
		}  else if (callType == CallType.POLYCOM_DOUBLE_CURRENT_CALL.ordinal()) {
            callType = 6;
            Logger.debug(TAG, "nativeMakeCall final callType is 6");
            return IVoIPNative.makeCall(callType, address, numberTo);
        } else if (callType == CallType.POLYCOM_SWITCH_DOUBLE_CURRENT_CALL.ordinal()) {
            callType = 8;
            Logger.debug(TAG, "nativeMakeCall final callType is 8");
            return IVoIPNative.makeCall(callType, address, numberTo);}
        else if (callType == CallType.SHARE.ordinal()) {
            callType = 5;
            Logger.debug(TAG, "nativeMakeCall final callType is 5");
            return IVoIPNative.makeCall(callType, address, numberTo);
        } else {

            String sipPrefix = StringUtil.nullToEmpty(CallUserData.getSipPrefix());
            Logger.debug(TAG, "makecall found sip = " + sipPrefix);
            return IVoIPNative.makeCall(callType, address, numberTo);

        }

    }

    /**
     * Make a call
     *
     * @param callType Call type
     * @param address Destination address
     * @param numberTo Third party number
     * @return call processing identity Id
     */
    public String makeCall(CallType callType, String address, String numberTo) {

        // callType.name() throws NullPointerException on a null type before any state changes.
        Logger.debug(TAG, "makeCall:: callType %s , called %s toThird %s", callType.name(), address, numberTo);

        // Public calls always run as a VoIP scene.
        return makeCallByRunningType(callType, address, InnerCallRunningType.RUNNING_TYPE_VoIP, numberTo);
    }

    /**
     * reject call
     *
     * @param callId call processing identity Id
     * @param reason Reject reason code
     */
    public void rejectCall(final String callId, final int reason) {

        // Set before anything else, so the hang-up tone is skipped when this call is released.
        callRejected = true;

        if (StringUtil.isEmpty(callId)) {
            Logger.error(TAG, "rejectCall error callid %s ", callId);

            if (this.callEntry != null) {
                // With no id, a released event (state 7, reason -1) is reported for the current
                // entry instead of calling the engine.
                dispatchCallEventInternal(this.runningType, 7, callEntry, -1);
            }
            return;
        }

        // The ring stops only if the id belongs to the current call. Rejecting another id leaves
        // the current ring playing.
        if (this.callEntry != null && this.callEntry.callId != null && callId.equals(this.callEntry.callId)) {
            stopRingPlayer();
		}

        nativeRejectCall(callId, reason);
    }

    /**
     * Reject a call
     *
     * @param callId Reject calls, Entity identifier
     * @param reason Refuse to hang the alarm reason Code
     */
    protected int nativeRejectCall(String callId, int reason) {

        // Normalises the reason: 170486 becomes 175486, 175486 and 486 pass unchanged, and
        // anything else becomes 175603. For example, 603 and 0 are both sent as 175603.
        if (170486 == reason) {
            reason = 175486;
        }

        if (175486 == reason || 486 == reason) {

        } else {
            reason = 175603;
        }

        int ret = IVoIPNative.rejectCall(callId, reason);

        Logger.debug(TAG, "rejectCall ret %d , callId %s , reason %d ", ret, callId, reason);

        return ret;
    }

    /**
     * Hang up a call
     *
     * @param callId Call Entity Id
     */
    public void releaseCall(String callId) {

        Logger.debug(TAG, "releaseCall start callId %s", callId);

        callRejected = true;

        CallUserData.resetUserData();

        if (StringUtil.isEmpty(callId)) {
            Logger.error(TAG, "releaseCall error callId %s ", callId);

            if (this.callEntry != null) {
                // Reported under the current running type, since null is passed.
                dispatchCallEventInternal(null, 7, callEntry, -1);
            }

            return;
        }

        // The Entity is in call
        if (this.callEntry != null && this.callEntry.callId != null && callId.equals(this.callEntry.callId)) {
            stopRingPlayer();
        }

        // The engine is told first. The local cleanup then runs at once through
        // handleCallReleased, without waiting for the engine's own released event.
        int ret = releaseCallById(callId);

        Logger.debug(TAG, "releaseCall ret %d , callId %s ", ret, callId);

        handleCallReleased(callId);
    }

    /**
     * Hang up a call
     *
     * @param callId Call Entity Id
     */
    private int releaseCallById(String callId) {
        // Local hang-ups always use client state 0.
        return releaseCallNative(callId, 0);
    }

    /**
     * Hang up a call
     *
     * @param callId Call Entity Id
     * @param clientState Status of the call
     * @return native result code
     */
    private int releaseCallNative(String callId, int clientState) {
        return IVoIPNative.releaseCall(callId, clientState);
    }

    /**
     * Accepts an incoming call
     *
     * @param callId Call Entity ID
     * @return 0: success<br/>
     *         -1: error
     */
    public int acceptCall(final String callId) {

        // Requires a non-empty id, a current entry and callReady false, which holds only for an
        // incoming call adopted in onVoIPServiceCallback and not yet released. The engine's result
        // is only logged, and 0 is returned whatever it is.
        if (!StringUtil.isEmpty(callId) && this.callEntry != null && !callReady) {

            stopRingPlayer();

            // Sends the stored type's ordinal, not the engine codes that nativeMakeCall maps to.
            // Adopted entries keep the VOICE type set by reset.
            int callType = this.callEntry.callType.ordinal();
            int ret = IVoIPNative.acceptCall(callId, callType);
            Logger.debug(TAG, "acceptCall ret %d , callId %s , callType %d", ret, callId, callType);

            return 0;
        } else {
            Logger.error(TAG, "acceptCall error callId %s ", callId);
        }

        return -1;
    }

    /**
     * Phone calls in process
     *
     * @return
     */
    private boolean isPhoneOffHook() {
        if (telephonyManager != null) {
            // Only CALL_STATE_OFFHOOK counts. A ringing phone line does not block a new call.
            return (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK);
        }

        return false;
    }

    /**
     * Gets the current Call Entity Id
     *
     * @return Call Entity Id
     */
    public String getCurrentCallId() {
        return this.callEntry != null ? this.callEntry.callId : null;
    }

    /**
     * Whether the SDK is running a call
     *
     * @return
     */
    protected boolean isCallRunning() {
        // Any non-NONE type counts, including meeting types taken from the meeting handler.
        return (this.runningType != null && this.runningType != InnerCallRunningType.RUNNING_TYPE_NONE);
    }

    /**
     * Get the current call type
     *
     * @return Call type
     */
    public CallType getCallType() {

        try {

            if (this.callEntry != null) {
                // The engine's type wins. -1 falls back to the stored type, and any other value is
                // used as a CallType ordinal, so 1 gives the second constant. An out-of-range
                // value throws inside the try and yields null.
                int currCallType = IVoIPNative.getCallType(StringUtil.nullToEmpty(callEntry.callId));
                return currCallType == -1 ? (this.callEntry != null ? this.callEntry.callType : null) : CallType.values()[currCallType];
            }

        } catch (Exception e) {
            Logger.error(TAG, e, "get Exception on getCallType");
        }

        return null;
    }

    /**
     * Incoming call prefix userId
     *
     * @return
     */
    private String prefixIncomingUser(String userId) {
        // For example, user 1001 becomes IncomingCall:1001, and a null id gives IncomingCall:null.
        return "IncomingCall:" + userId;
    }

    /**
     * @param isIncoming
     * @param userId User whose video is shown
     * @return
     */
    public String setVideoViewUser(boolean isIncoming, String userId) {
        Logger.info(TAG, "[setVideoViewUser] userId: %s ", userId);
        if (isIncoming) {
            userId = prefixIncomingUser(userId);
        }

        // Returns the exact id passed to the engine, prefix included.
        IVoIPNative.setVideoView(userId);
        return userId;
    }

    /**
     * Enables or disables the local share device
     *
     * @param callId Call Entity identification ID
     * @param open   Mode on or off
     * @return
     */
    public int setLocalShareDevice(String callId, boolean open) {
        return IVoIPNative.setLocalShareDevice(callId, open);
    }

    /**
     * Sets the key frame request mode
     *
     * @param fpsmode
     * @return
     */
    public int setRequestKeyFrameMode(int fpsmode) {
        return IVoIPNative.setRequestKeyFrameMode(fpsmode);
    }

    /**
     * Setting up the user of double video views
     *
     * @param isIncoming
     * @param userId
     */
    public String enableVideoViewDoubleStream(boolean isIncoming, String userId, String shareId, String myUserId, String myShareId) {

        Logger.info(TAG, "enableVideoView  [setVideoViewDoubleStream] remoteId: %s localId: %s remoteShareId: %s localShareId %s", userId, shareId, myUserId, myShareId);

        if (isIncoming) {
            Logger.info(TAG, "enableVideoView  isincoming [setVideoViewDoubleStream] remoteId: %s localId: %s remoteShareId: %s localShareId %s", userId, shareId, myUserId, myShareId);
            userId = prefixIncomingUser(userId);
        }
        // Only userId and myUserId reach the engine; both share slots are sent as empty strings.
        IVoIPNative.setVideoViewFull(userId, "", myUserId, "");
        return userId;
    }

    /**
     * Dynamically adjust the resolution of the camera
     *
     * @param camera Camera index
     * @param capability
     * @param framerate
     * @param rotate
     * @param flipped
     * @param cropSizeRate
     */
    public void selectCamera(int camera, int capability, int framerate, Rotate rotate, boolean flipped, float cropSizeRate) {
        Logger.info(TAG, "[selectCamera] cameraIndex: %d , capabilityIndex: %d , fps: %d , rotate: %s ,  force: %B", camera, capability, framerate, rotate, flipped);
        // Rotate is passed to the engine as its ordinal.
        IVoIPNative.selectCamera(camera, capability, framerate, rotate.ordinal(), flipped, cropSizeRate);
    }

    /**
     * Get the camera parameters
     *
     * @return
     */
    public CameraInfo[] getCameraInfo() {
        return IVoIPNative.getCameraInfo();
    }

    /**
     * Dispatches a call event for the current call entry
     *
     * @param runningType SDK operation status
     * @param state Call status
     * @param duration Event reason code
     * @return whether the event was dispatched
     */
    public boolean dispatchCallEvent(InnerCallRunningType runningType, int state, int duration) {
        return dispatchCallEventInternal(runningType, state, this.callEntry, duration);
    }

    public boolean dispatchCallEventWithEntry(int state, CallEntry entry, int duration) {
        // Uses the current running type, since null is passed.
        return dispatchCallEventInternal(null, state, entry, duration);
    }

    /**
     * Dispatches a call event to the meeting handler or the VoIP callback
     *
     * @param runningType SDK operation status, the current one if null
     * @param state Call status
     * @param entry Call Entity
     * @param duration Event reason code
     * @return whether the event was dispatched
     */
    public boolean dispatchCallEventInternal(InnerCallRunningType runningType, int state, final CallEntry entry, int duration) {

        // The meeting handler gets first refusal, with the mapped event code and the current
        // entry's id rather than the passed entry's. When it returns true, nothing else happens:
        // no tone and no callback.
        boolean dispatched = this.meetingHandler != null && this.meetingHandler.onMeetingCallEvent(toNativeCallEvent(state), this.callEntry.callId, duration);

        if (dispatched) {
            Logger.debug(TAG, "dispatch call event for meeting .");
            return true;
        }

        if (runningType == null) {
            runningType = this.runningType;
        }

        // Only VoIP events go further. Intercom, chat room, conference and NONE types return false
        // without a callback.
        if (runningType == InnerCallRunningType.RUNNING_TYPE_VoIP) {

            // DIRECT calls get no ring tones.
            if (entry.callType != CallType.DIRECT) {
                Logger.debug(TAG, "onCallRingTone begin");
                playRingTone(entry, state, duration);
            }

            try {
                // Vibrates for 300 ms when a call is answered. A SecurityException, which vibrate
                // throws without the vibrate permission, is logged and ignored.
                if (state == 4) {
                    if (CoreState.getContext() != null) {
                        Vibrator vibrator = (Vibrator) CoreState.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(300);
                    }
                }
            } catch (SecurityException ex) {
                Logger.error(TAG, "GET SecurityException", ex);
            }

            // The callback runs after the ring-tone work, so tones have already started or stopped
            // when the listener is called.
            if (callback != null) {
                callback.onCallEvent(buildCallEvents(state, entry, duration));
            }

            Logger.debug(TAG, "dispatch call event for voip . \uff0c mCallback %s ", callback);

            return true;
        }

        Logger.debug(TAG, "dispatch call event fail type %s .", runningType);

        return false;
    }

    /**
     * Set user information
     *
     * @param userinfo
     */
    public void setUserInfo(VoIPCallUserInfo userinfo) {
        // A null user info changes nothing. Otherwise all three values are passed to CallUserData
        // as they are.
        if (userinfo == null)
            return;

        String nickname = userinfo.getUsername();
        String userPhone = userinfo.getUserPhone();
        String sipPrefix = userinfo.getSipPrefix();

        CallUserData.setUsername(nickname);
        CallUserData.setUserPhone(userPhone);
        CallUserData.setSipPrefix(sipPrefix);

        Logger.debug(TAG, "set user info nickname %s , phone %s ", nickname, userPhone);
    }

    public String makeCallBack(InnerCallBackEntity callBackEntity) {
        // Null parts become empty strings, and the last two arguments are always an empty string
        // and 0.
        return IVoIPNative.makeCallBack(StringUtil.nullToEmpty(callBackEntity.getFrom()), StringUtil.nullToEmpty(callBackEntity.getTo()), StringUtil.nullToEmpty(callBackEntity.getCaller()), StringUtil.nullToEmpty(callBackEntity.getCallee()), "", 0);
    }

    public int startRecordPlayout(String callId, String out_path) {
        return IVoIPNative.startRecordPlayout(callId, out_path);
    }

    public int stopRecordPlayout(String callId) {
        return IVoIPNative.stopRecordPlayout(callId);
    }

    public int startRecordMicrophone(String callId) {
        return IVoIPNative.startRecordMicrophone(callId);
    }

    public int stopRecordMicrophone() {
        return IVoIPNative.stopRecordMicrophone();
    }

    public int startRecordSendVoice(String callId) {
        return IVoIPNative.startRecordSendVoice(callId);
    }

    public int stopRecordSendVoice() {
        return IVoIPNative.stopRecordSendVoice();
    }

    /**
     * Enables or disables the beauty filter
     *
     * @param isOn Whether to open or not
     * @return
     */
    public int setBeautyFilter(boolean isOn) {
        return IVoIPNative.setBeautyFilter(isOn);
    }

    public int setCodecRed(boolean enable) {
        Logger.debug(TAG, "setCodecRed =" + enable);
        // The flag reaches the engine as 1 or 0.
        return IVoIPNative.setCodecRed(enable ? 1 : 0);
    }

    /**
     * Get user data of a call
     *
     * @param rollback
     * @param callId
     * @return
     */
    public String getUserData(int rollback, String callId) {
        return IVoIPNative.getUserData(rollback, callId);
    }

    /**
     * Pause Call
     */
    public String pauseCall(String callId) {
        Logger.debug(TAG, "pauseCall by callid ->" + callId);
        return IVoIPNative.pauseCall(callId);
    }

    /**
     * Resume Call
     */
    public String resumeCall(String callId) {
        Logger.debug(TAG, "resumeCall by callid ->" + callId);
        return IVoIPNative.resumeCall(callId);
    }

    public int resetVideoView(String callId, String userId) {
        Logger.debug(TAG, "resetVideoView by callid ->" + callId);
        // The view is reset for the current entry's other party, without the incoming prefix that
        // setVideoViewUser adds.
        String user = callEntry.getCaptureUser();
        Log.i("resetVideoView", "mCallEntry.getCaptureUser() " + user);
        return IVoIPNative.resetVideoView(callId, user);
    }

    public int setLocalCamera(String callId, boolean ison) {
        Logger.debug(TAG, "setLocalCamera by callid ->" + callId);
        return IVoIPNative.setLocalCamera(callId, ison);
    }

    public int setSoftSpeak(String callId, boolean ison) {
        Logger.debug(TAG, "setSoftSpeak by callid ->" + callId);
        return IVoIPNative.setSoftSpeak(callId, ison);
    }

    public int resetMicCapture(String callId, boolean ison) {
        Logger.debug(TAG, "resetMicCapture by callid ->" + callId);
        return IVoIPNative.resetMicCapture(callId, ison);
    }

    public int startRtpDump(String callId, int ematchport, String filepath, int audiomode) {
        return IVoIPNative.startRtpDump(callId, ematchport, filepath, audiomode);
    }

    public int stopRtpDump(String callId, int ematchport, int audiomode) {
        return IVoIPNative.stopRtpDump(callId, ematchport, audiomode);
    }

    public int openVideoPermissionInCall(String camearName) {
        // A null camera name is sent as an empty string.
        return IVoIPNative.openVideoPermissionInCall(StringUtil.nullToEmpty(camearName));
    }

    /**
     * Start P2P recording
     *
     * @param callId Call processing engine for Entity identification
     * @param fileDir File storage path
     * @param voiceFile Saving audio file name
     * @param videoFile Save video file name
     * @param storageUri Save server address
     * @param extend Extended fields
     * @param recordId Recording identity
     */

    public String startRecordP2P(String callId, String fileDir, String voiceFile, String videoFile, String storageUri, String extend, String recordId, String rKey, String name) {
        return IVoIPNative.startRecordP2P(callId, fileDir, voiceFile, videoFile, storageUri, extend, recordId, rKey, name);
    }

    /**
     * Stop P2P recording
     *
     * @param saveRecordId Call processing engine save the recording identity
     * @param extend extended fields
     */
    public String stopRecordP2P(String saveRecordId, String extend) {
        return IVoIPNative.stopRecordP2P(saveRecordId, extend);
    }

    /**
     * Refresh recording members
     *
     * @param callId Call Entity Id
     * @param recordId Call processing engine save the recording identity
     * @param memberNames entry, separate
     * @param xml
     * @param extend expansion domain
     */
    public String recordP2pSwitchMember(String callId, String recordId, String memberNames, String xml, String extend) {
        return IVoIPNative.recordP2pSwitchMember(callId, recordId, memberNames, xml, extend);
    }

    /**
     * Query recording information
     * @param headerRecordId
     * @param extend
     * @return
     */
    public String recordP2pGetFileList(String headerRecordId, String extend) {
        return IVoIPNative.recordP2pGetFileList(headerRecordId, extend);
    }


    public String recordP2pDelete(String callId, String headerRecordId, String deleteTimestamp, String extend) {
        return IVoIPNative.recordP2pDelete(callId, headerRecordId, deleteTimestamp, extend);
    }
    
    /**
     * Building interface parameters
     *
     * @param state
     * @param entry
     * @param duration
     * @return
     */
    private CallEvents buildCallEvents(int state, CallEntry entry, int duration) {

        // With a null entry, only the state and duration are set.
        CallEvents events = new CallEvents();

        if (entry != null) {

            events.setFrom(entry.captureUserId);
            events.setCallId(entry.callId);
            events.setTo(entry.remoteUserId);
            events.setCallType(entry.callType);
            events.setDirection(entry.isIncoming ? ECCallDirect.EC_INCOMING : ECCallDirect.EC_OUTGOING);
        }

        // An unknown state leaves the event's state null.
        events.setState(toEccallState(state));
        events.setDuration(duration);

        return events;
    }

    private ECCallState toEccallState(int state) {
        // Also changes audio state. Release and failure reset the audio mode on the matching
        // brand, and answering sets MODE_IN_COMMUNICATION on the listed models, so each call has
        // side effects beyond the mapping.
        switch (state) {
            case 2:
            case 3: {
                return ECCallState.ECCALL_ALERTING;
            }
            case 10:
                return ECCallState.ECCALL_PROCEEDING;

            case 7: {
                if (ringPlayer != null && Build.BRAND.equalsIgnoreCase("Freescale")) {
                    ringPlayer.resetAudioMode();
                }
                return ECCallState.ECCALL_RELEASED;
            }
            case 1: {
                if (ringPlayer != null && Build.BRAND.equalsIgnoreCase("Freescale")) {
                    ringPlayer.resetAudioMode();
                }
                return ECCallState.ECCALL_FAILED;
            }

            // The state Integer.MIN_VALUE maps to the audio-permission state, and
            // toNativeCallEvent gives it code 7.
            case Integer.MIN_VALUE: {
                return ECCallState.ECCALL_AUDIO_PERMISSION;
            }

            case 5: {
                return ECCallState.ECCALL_PAUSED;
            }

            case 6:
            {
                return ECCallState.ECCALL_PAUSED_BY_REMOTE;
            }

            case 4: {
                if (Build.BRAND.equalsIgnoreCase("Freescale")) {
                    if (Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XE1103H")) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        Logger.error(TAG, "setmode 3 for car");
                    }
                    Logger.debug(TAG, "adapter SetAudioMode for Freescale");
                }
                return ECCallState.ECCALL_ANSWERED;
            }

            default: {
                Logger.error(TAG, "handle callState error , event %d", state);
                return null;
            }
        }
    }

    /**
     * Maps a call state to the event code passed to the meeting handler
     */
    private int toNativeCallEvent(int state) {
        // The codes handed to the meeting handler differ from the state numbers: failed state 1
        // becomes 5 and released state 7 becomes 6. States 2, 5 and 6 have no code and give -1.
        switch (state) {
            case Integer.MIN_VALUE:
                return 7;
            case 1:
                return 5;
            case 3:
                return 3;
            case 4:
                return 4;
            case 7:
                return 6;
            case 10:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Makes a call whose options come as text: the type is a CallType name, sS the called
     * address and sP the third-party number; the other options travel to the server with it.
     */
    public String makeCallWithOptions(String callType, String sS, String sP, String forward, String incoming, String ctType,
                                      String delay, String record, String groupId) {
        Logger.debug(TAG, "makeCallWithOptions forward %s incoming %s type %s delay %s record %s group %s",
                forward, incoming, ctType, delay, record, groupId);
        // CallType.valueOf needs an exact constant name such as VIDEO and throws
        // IllegalArgumentException otherwise. Only the type, sS and sP reach makeCall.
        return makeCall(CallType.valueOf(callType), sS, sP);
    }

    /** The text requests below go to the server through sendCmdToRest, each under its own type. */
    public String sendData(String data, String text) {
        // Sends command type 1 with both strings as they are.
        return IVoIPNative.sendCmdToRest(1, data, text);
    }

    public String sendMessage(String convId, String text, String replyId, String attach, String extra) {
        // Fields are joined with |: text hi, reply r1, attach a and extra x give hi|r1|a|x. A null
        // field appears as the text null.
        return IVoIPNative.sendCmdToRest(2, convId, text + "|" + replyId + "|" + attach + "|" + extra);
    }

    public String sendLog(String source, String log) {
        return IVoIPNative.sendCmdToRest(3, source, log);
    }

    public String sendEvent(int event, String extra) {
        // The event number itself is the command type, and the current call id, possibly null,
        // goes with it.
        return IVoIPNative.sendCmdToRest(event, getCurrentCallId(), extra);
    }

    public String joinChannel(String sessionId, String scene, String channel, String mic) {
        // Scene s, channel c and mic on give s|c|on under type 4.
        return IVoIPNative.sendCmdToRest(4, sessionId, scene + "|" + channel + "|" + mic);
    }

    /** Hands a relation (for example a linked conversation) of the current call to the server. */
    public int processRelation(String relation) {
        // The engine's reply text is turned into an int through RetValue.
        return RetValue.parse(IVoIPNative.sendCmdToRest(5, getCurrentCallId(), relation)).getRetValue();
    }

    public int setParameter(String param, int value1, String sub, int value2) {
        // value1 5, sub x and value2 2 give 5|x|2 under type 6.
        return RetValue.parse(IVoIPNative.sendCmdToRest(6, param, value1 + "|" + sub + "|" + value2)).getRetValue();
    }

    public int adjustValue(String adj, int first, int second) {
        // first 3 and second 4 give 3|4 under type 7.
        return RetValue.parse(IVoIPNative.sendCmdToRest(7, adj, first + "|" + second)).getRetValue();
    }

    public int setReportEngineEnable(boolean enable) {
        return IVoIPNative.setReportEngineEnable(enable);
    }

    public String getCurrentCallInfo() {
        // Returns the engine's current call id, the same value setListenerCallFlag checks.
        return IVoIPNative.getCurrentCall();
    }

    public void release() {
        releaseCurrentCall();
    }

    /**
     * isReady gates single-stream views, onMeetingCallEvent can claim any dispatched event, and
     * getRunningType replaces the SDK's type when a call is released.
     */
    public interface MeetingCallHandler {

        boolean isReady();

        boolean onMeetingCallEvent(int event, String value, int duration);

        InnerCallRunningType getRunningType();
    }

    public interface MeetingListener {

    }


    /**
     * Called by the native VoIP engine (registered by name in create) when the state of a call
     * changes; the reason is the event code. A call the engine reports while none is current (a
     * meeting's call) becomes the current call. Events of the current call, or of no call in
     * particular, go to the call event dispatch.
     */
    public void onVoIPServiceCallback(int state, String callId, String caller, int reason) {
        Logger.debug(TAG, "onVoIPServiceCallback state %d callId %s caller %s reason %d", state, callId, caller, reason);
        // A non-null id arriving while no current id exists starts a new incoming entry. callReady
        // turns false so acceptCall works, and the id is tracked so release can find it. Outgoing
        // calls already hold the engine's id, so their events pass through.
        if (callId != null && StringUtil.isEmpty(getCurrentCallId())) {
            resetCallEntry();
            callEntry.callId = callId;
            callEntry.captureUserId = caller;
            callEntry.isIncoming = true;
            callReady = false;
            incomingCallIds.add(callId);
        } else if (callEntry != null && callId != null && !callId.equals(callEntry.callId)) {
            // While a call is current, events for any other id are dropped, so a second incoming
            // call gets no callback.
            return;
        }
        // An event with a null id is dispatched against the current entry.
        dispatchCallEvent(null, state, reason);
    }

}
