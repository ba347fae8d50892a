/*
 * Exposes a binder service through which client processes drive call operations and receive
 * call-related events. Requests coming in are checked lightly and passed to the
 * NativeVoIPServiceImpl and CallController handed over by attachNative, or for a few methods to
 * static helpers such as ICallBytesNative and ValueCache. Events go the other way: one static
 * ICallBytesCallback stub, given to BytesCallback in the constructor, replays each event on every
 * listener registered with the most recently constructed instance. The static instance field links
 * the two directions, and release drops the listeners, resets the native service and clears that
 * field so later events reach nobody.
 */
package com.syrenor.sdk.core.callback;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.syrenor.sdk.ECLogger;
import com.syrenor.sdk.ECVoIPCallManager;
import com.syrenor.sdk.VideoRatio;
import com.syrenor.sdk.VoipMediaChangedInfo;
import com.syrenor.sdk.core.InnerCallBytes;
import com.syrenor.sdk.core.RetValue;
import com.syrenor.sdk.core.ValueCache;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.call.BytesCallback;
import com.syrenor.sdk.core.call.CallController;
import com.syrenor.sdk.core.call.NativeVoIPServiceImpl;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.jni.ICallBytesNative;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.setup.CallEvents;
import com.syrenor.sdk.core.setup.InnerCallBackEntity;
import com.syrenor.sdk.core.voip.VoipCall;

/**
 * Acts both as the binder endpoint and as the listener NativeVoIPServiceImpl notifies of call
 * events, so native events reach clients through onCallEvent below.
 */
public class CallBytesServiceImpl extends VoIPService.Stub
        implements NativeVoIPServiceImpl.CallEventListener {

    /**
     * Result of BytesCallback.create; stays null when the constructor caught an
     * UnsatisfiedLinkError.
     */
    private BytesCallback bytesHandle;

    /**
     * Client listeners added by registerListener. RemoteCallbackList drops a listener whose
     * process dies, and once release has called kill it accepts no new registrations.
     */
    private final RemoteCallbackList<ICallBytesCallback> callbacks = new RemoteCallbackList<ICallBytesCallback>();
    private final static String TAG = Logger.getLogTag(CallBytesServiceImpl.class); 
    /**
     * Set by each constructor call, so the shared broadcaster always delivers to the newest
     * instance's listeners, and to none after that instance is released.
     */
    private static CallBytesServiceImpl instance; 
    /**
     * One stub for the whole process. Each event method wraps its forwarding call in a
     * BroadcastAction and hands it to broadcast, which replays it on each registered client; being
     * static, it is shared by all instances along with its lock.
     */
    private static final ICallBytesCallback.Stub broadcaster = new ICallBytesCallback.Stub() {
        // Synchronized on the shared stub so only one beginBroadcast/finishBroadcast pass runs at
        // a time; beginBroadcast throws if another broadcast is still open on the same list.
        private synchronized void broadcast(BroadcastAction action) {
            // The list is looked up on every event rather than kept, so a release or a newly built
            // service applies from the next event on.
            RemoteCallbackList<ICallBytesCallback> list = null == instance ? null : instance.callbacks;
            if (null != list) {
                // Broadcast to all clients the new value.
                final int N = list.beginBroadcast();
                try {
                    for (int i = 0; i < N; i++) {
                        try {
                            // The array perform returns is discarded; only the call on the client
                            // matters.
                            action.perform(list.getBroadcastItem(i));
                        } catch (RemoteException e) {
                            // The RemoteCallbackList will take care of removing
                            // the dead object for us.
                            Logger.printErrStackTrace(TAG, e,"Caught RemoteException in broadcast");
                        } catch (RuntimeException e) {
                            // Catching RuntimeException per client means one listener that throws
                            // does not stop delivery to those after it.
                            Logger.printErrStackTrace(TAG, e,"Caught RuntimeException in broadcast");
                        }
                    }
                } finally {
                    // In finally so the broadcast is always closed; left open, the next
                    // beginBroadcast on this list would fail.
                    list.finishBroadcast();
                }
            }
        }

        // Repeats the broadcast loop instead of calling broadcast so it can return a value:
        // listeners are asked in order and the first answer that arrives without an exception
        // wins. With three clients where the first has died, the second one's answer is returned
        // and the third is never asked. It returns false when there is no instance, no listener,
        // or every listener fails.
        @Override
        public synchronized boolean isSupported(final String callId) throws RemoteException {
            RemoteCallbackList<ICallBytesCallback> list = null == instance ? null : instance.callbacks;
            if (null != list) {
                // Returns the answer of the first client that responds.
                final int N = list.beginBroadcast();
                try {
                    for (int i = 0; i < N; i++) {
                        try {
                            // Returning from inside the try still runs the finally block, so the
                            // broadcast is closed before the value leaves.
                            return list.getBroadcastItem(i).isSupported(callId);
                        } catch (RemoteException e) {
                            // The RemoteCallbackList will take care of removing
                            // the dead object for us.
                            Logger.printErrStackTrace(TAG, e,"Caught RemoteException in broadcast");
                        } catch (RuntimeException e) {
                            Logger.printErrStackTrace(TAG, e,"Caught RuntimeException in broadcast");
                        }
                    }
                } finally {
                    list.finishBroadcast();
                }
            }
            // Reached when no instance exists, the list is empty, or every listener threw.
            return false;
        }

        // The event methods from here on share one pattern: the final parameters are captured by
        // an anonymous BroadcastAction whose perform passes them unchanged to one client, and
        // broadcast runs it for each listener. A failure on one client is logged inside broadcast
        // and never reaches the caller.
        @Override
        public void onMessage(final int ret, final String callId, final int reason, final String raw)
                throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onMessage(ret, callId, reason, raw);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onSubject(final int ret, final String callId, final int reason, final String raw)
                throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onSubject(ret, callId, reason, raw);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onAlert(final int ret, final String callId, final int reason, final String raw)
                throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onAlert(ret, callId, reason, raw);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onDetail(final int ret, final String callId, final int reason, final String raw)
                throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onDetail(ret, callId, reason, raw);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onWarning(final int ret, final String callId, final int reason, final String raw)
                throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onWarning(ret, callId, reason, raw);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onMediaChanged(final VoipMediaChangedInfo descriptor) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onMediaChanged(descriptor);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onStateChanged(final int state, final int reason) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onStateChanged(state, reason);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onCharacter(final String paramString, final char character) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onCharacter(paramString, character);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onCallEvent(final CallEvents events) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onCallEvent(events);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onClosed(final String jsonData) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onClosed(jsonData);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onLabelled(final String callId, final int ret, final String label) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onLabelled(callId, ret, label);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onNumber(final String paramString, final int number) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onNumber(paramString, number);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onNotice(final String paramString) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onNotice(paramString);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onTextChanged(final String jsonData, final String textContent) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onTextChanged(jsonData, textContent);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onRangeSet(final String paramString, final int minVal, final int maxVal) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onRangeSet(paramString, minVal, maxVal);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onRangeChanged(final String jsonData, final int minVal, final int maxVal) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onRangeChanged(jsonData, minVal, maxVal);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onValueChanged(final String jsonData, final int insId) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onValueChanged(jsonData, insId);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onReady() throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onReady();
                    return new byte[0];
                }
            });
        }

        @Override
        public void onBlobChanged(final String paramString, final byte[] anyBytes) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onBlobChanged(paramString, anyBytes);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onSpanChanged(final String paramString, final int minVal, final int maxVal) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onSpanChanged(paramString, minVal, maxVal);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onCountChanged(final int state, final int stateReason) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onCountChanged(state, stateReason);
                    return new byte[0];
                }
            });
        }

        // Unlike most event methods this one and onRegionChanged declare no RemoteException;
        // broadcast already catches the per-client ones, so nothing checked can escape.
        @Override
        public void onIndexChanged(final int paramInt1, final int paramInt2) {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onIndexChanged(paramInt1, paramInt2);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onRegionChanged(final String callId, final float latst, final float lngst, final float latnd,
                                    final float lnd) {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onRegionChanged(callId, latst, lngst, latnd, lnd);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onThumbnail(final String paramString, final Bitmap bitmap, final Rect rect) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onThumbnail(paramString, bitmap, rect);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onPairReceived(final String paramString1, final String paramString2) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onPairReceived(paramString1, paramString2);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onDataReceived(final String paramString, final byte[] anyData) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onDataReceived(paramString, anyData);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onCallBytes(final InnerCallBytes bytes) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onCallBytes(bytes);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onFlagCallBytes(final boolean flag, final InnerCallBytes registerBytes) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onFlagCallBytes(flag, registerBytes);
                    return new byte[0];
                }
            });
        }

        @Override
        public void onVideoRatio(final VideoRatio ratio) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    callback.onVideoRatio(ratio);
                    return new byte[0];
                }
            });
        }
 
        // Frames with len below 2147483547 go to each client in one call with cut false. At or
        // above it the buffer is split into full chunks of 1073741773 bytes sent with cut true,
        // then one remainder sent with cut false.
        @Override
        public void onFrameData(final String session, final int type, final int remote, final byte[] buffer,
                                final int len, final boolean cut) throws RemoteException {
            broadcast(new BroadcastAction() {
                public byte[] perform(ICallBytesCallback callback) throws RemoteException {
                    // Very large frames are passed on in fixed-size chunks
                    if (len >= 2147483547) {
                        ECLogger.error(TAG, "切分--------------准备");
                        // Count of full chunks. Since len is an int, this path only sees len from
                        // 2147483547 to 2147483647, so the count is always 2; for len 2147483647
                        // it is 2147483647 / 1073741773 = 2.
                        int len2 = len / 1073741773;
                        // Offset where the remainder starts: for two chunks, 2 × 1073741773 =
                        // 2147483546.
                        int length2 = len2 * 1073741773;
                        // Remainder size, from 1 to 101 on this path; len 2147483647 leaves
                        // 2147483647 − 2147483546 = 101.
                        int len3 = len - length2;
                        ECLogger.error(TAG, "left " + len3 + " count " + len2);
                        byte[] src1;
                        // Each chunk is copied out of buffer at offset i × 1073741773; the len
                        // argument sent with it is still the total frame length, not the chunk
                        // size.
                        for (int i = 0; i < len2; i++) {
                            src1 = new byte[1073741773];
                            System.arraycopy(buffer, i * 1073741773, src1, 0,
                                    1073741773);
                            ECLogger.error(TAG, "切分--------------开始");
                            callback.onFrameData(session, type, remote, src1, len,
                                    true);
                            ECLogger.error(TAG, "切分--------------中");
                        }
                        // The remainder goes out last and is the only piece of a split frame sent
                        // with cut false, matching the flag used on the unsplit path.
                        src1 = new byte[len3];
                        System.arraycopy(buffer, length2, src1, 0,
                                len3);
                        callback.onFrameData(session, type, remote, src1, len,
                                false);
                        ECLogger.error(TAG, "切分--------------完毕" + buffer.toString() + "----" + buffer.length +
                                "字节--" + buffer[100]);
                    } else {
                        ECLogger.error(TAG, "非切分--------------length " + len);
                        // The unsplit path passes the caller's buffer and len through as they
                        // arrived.
                        callback.onFrameData(session, type, remote, buffer, len, false);
                    }
                    return new byte[0];
                }
            });
        }
    };

    /**
     * Steps run in a fixed order: the listener list is killed so no client gets further events or
     * can register, the native service is reset if one was attached, and the static instance is
     * cleared only if it still points here, so releasing an older instance does not cut off a
     * newer one.
     */
    public void release() {
        if (callbacks != null)
            callbacks.kill();
        if (null != nativeService) nativeService.reset();
        if (instance == this) instance = null;
    }

    public CallBytesServiceImpl() {
        // Set before BytesCallback.create so that any event raised from inside create already
        // finds this instance's listener list.
        instance = this;
        try {
            bytesHandle = BytesCallback.create(CoreState.getContext(), broadcaster);
        } catch (UnsatisfiedLinkError e) {
            // The service is still usable for requests that do not need bytesHandle; only the
            // native callback setup is skipped.
            Logger.printErrStackTrace(TAG, e, "get UnsatisfiedLinkError on CallBytesServiceImpl init");
        }
    }

    /**
     * Set only by attachNative. Each method below that calls nativeService throws
     * NullPointerException if it runs before attachNative.
     */
    private NativeVoIPServiceImpl nativeService;
    /**
     * Used only by sendDtmf, switchCallMediaType and responseSwitchCallMediaType, with the same
     * precondition as nativeService.
     */
    private CallController callDispatcher;

    /**
     * Must run before the delegating binder methods are used; it replaces both references and does
     * not check them for null.
     */
    public void attachNative(NativeVoIPServiceImpl nativeService, CallController callDispatcher) {
        this.nativeService = nativeService;
        this.callDispatcher = callDispatcher;
    }

    /**
     * Called by NativeVoIPServiceImpl; calls the in-process broadcaster directly, which sends the
     * event to every registered client. The catch only prints, since broadcast already handles
     * each client's failure.
     */
    @Override
    public void onCallEvent(CallEvents event) {
        try {
            broadcaster.onCallEvent(event);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendPendingIntent(PendingIntent incomedcal) {
        Logger.debug(TAG, "set IncomingCall Intent");
        // Kept in CoreState, not on this service object.
        CoreState.setPendingIntent(incomedcal);
    }

    @Override
    public void setVideoType(int type) throws RemoteException {
        Logger.debug(TAG, "setVideoType " + type);
        // Returns nothing, so the caller cannot tell whether the native side accepted the type.
        nativeService.setVideoType(type);
    }

    @Override
    public int setLocalCamera(String sessionId, boolean speaker) throws RemoteException {
        Logger.debug(TAG, "setLocalCamera " + sessionId + " on " + speaker);
        return nativeService.setLocalCamera(sessionId, speaker);
    }

    @Override
    public int setSoftSpeak(String session, boolean speaker) throws RemoteException {
        Logger.debug(TAG, "setSoftSpeak " + session + " on " + speaker);
        return nativeService.setSoftSpeak(session, speaker);
    }

    @Override
    public int resetMicCapture(String session, boolean micro) throws RemoteException {
        Logger.debug(TAG, "resetMicCapture " + session + " on " + micro);
        return nativeService.resetMicCapture(session, micro);
    }

    @Override
    public int resetVideoView(String session, String name) throws RemoteException {
        Logger.debug(TAG, "resetVideoView " + session + " remoteView " + name);
        return nativeService.resetVideoView(session, name);
    }

    @Override
    public int setLocalShareDevice(String session, boolean on) throws RemoteException {
        return nativeService.setLocalShareDevice(session, on);
    }

    @Override
    public int setRequestKeyFrameMode(int type) throws RemoteException {
        return nativeService.setRequestKeyFrameMode(type);
    }

    /**
     * callType must name an ECVoIPCallManager.CallType constant, and callType and sS must be
     * non-empty; sP is not checked. Bad input fails here before anything reaches the native
     * service.
     */
    @Override
    public String makeCall(String callType, String sS, String sP) throws RemoteException {
        if (StringUtil.isNullOrNil(callType) || StringUtil.isNullOrNil(sS))
            throw new IllegalArgumentException("call params error callType "
                    + callType + " called " + sS);
        // Enum.valueOf matches names exactly, including case, and throws IllegalArgumentException
        // for an unknown name.
        return nativeService.makeCall(ECVoIPCallManager.CallType.valueOf(callType), sS, sP);
    }

    /**
     * Unlike makeCall, bad input does not throw: a null entity or one with an empty called party
     * is logged and answered with the string from RetValue.formatRetValue(170012).
     */
    @Override
    public String makeCallBack(InnerCallBackEntity callBackEntity) throws RemoteException {
        if (null != callBackEntity && !StringUtil.isNullOrNil(callBackEntity.getCalled()))
            return nativeService.makeCallBack(callBackEntity);
        Logger.error(TAG, "call params error callBackEntity " + callBackEntity);
        return RetValue.formatRetValue(170012);
    }

    /**
     * Goes straight to the static native binding and does not use methodName; the native return
     * code is only logged, never returned.
     */
    @Override
    public void setProcessDataEnabled(String methodName, boolean onCapture, boolean onRemote) throws RemoteException {
        int ret = ICallBytesNative.setProcessDataEnabled(onCapture, onRemote);
        Logger.debug(TAG, "setProcessDataEnabled ret %d ", ret);
    }

    @Override
    public int setCaptureDataCallbackEnabled(boolean onCaptureData, boolean onRemoteData) throws RemoteException {
        // Like setProcessDataEnabled, this works without attachNative because it goes straight to the
        // static native binding.
        return ICallBytesNative.setCaptureDataCallbackEnabled(onCaptureData, onRemoteData);
    }

    @Override
    public void rejectCall(String sessionId, int type) throws RemoteException {
        nativeService.rejectCall(sessionId, type);
    }

    @Override
    public String lookupInfo(String jsonInfo) throws RemoteException {
        // Answered from ValueCache without the native service, so it works before attachNative.
        return ValueCache.getValue(jsonInfo);
    }
    
    @Override
    public int setBeautyFilter(boolean isInit) throws RemoteException {
        return nativeService.setBeautyFilter(isInit);
    }

    @Override
    public void releaseCall(String mode) throws RemoteException {
        nativeService.releaseCall(mode);
    }

    @Override
    public String pauseCall(String session) throws RemoteException {
        return nativeService.pauseCall(session);
    }

    @Override
    public void releaseCurrentCall() throws RemoteException {
        nativeService.releaseCurrentCall();
    }

    @Override
    public void processRelation(String relation) throws RemoteException {
        nativeService.processRelation(relation);
    }

    @Override
    public int setReportEngineEnable(boolean enable) throws RemoteException {
        return nativeService.setReportEngineEnable(enable);
    }

    /**
     * Sends onReady to every registered client through the shared broadcaster.
     */
    public void broadcastStop() {
        try {
            broadcaster.onReady();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends str to every registered client as onClosed.
     */
    public void broadcastString(String str) {
        try {
            broadcaster.onClosed(str);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * One delivery of an event to a single client; broadcast calls perform once per listener and
     * ignores the array it returns.
     */
    private interface BroadcastAction {
        byte[] perform(ICallBytesCallback callback) throws RemoteException;
    }

    @Override
    public void registerListener(ICallBytesCallback listener) throws RemoteException {
        // RemoteCallbackList keys listeners by their binder, so registering the same one twice
        // keeps a single entry; after release has killed the list, register returns false, which
        // is ignored here.
        callbacks.register(listener);
    }

    @Override
    public void unregisterListener(ICallBytesCallback listener) {
        // Unregistering a listener that was never added changes nothing.
        callbacks.unregister(listener);
    }

    @Override
    public String resumeCall(String session) throws RemoteException {
        return nativeService.resumeCall(session);
    }

    @Override
    public String makeCallWithOptions(String callType, String sS, String sP, String forward, String incoming,String ctType,
            String delay, String record, String groupId) throws RemoteException {
        // All nine strings pass through unchecked, unlike makeCall, which checks callType and sS
        // and turns callType into an enum first.
        return nativeService.makeCallWithOptions(callType, sS, sP, forward, incoming,ctType,delay,record,groupId);
    }

    @Override
    public String sendData(String sData, String dTxt) throws RemoteException {
        return nativeService.sendData(sData, dTxt);
    }

    @Override
    public String sendMessage(String imConvId,String text,String replid,String attach,String extra) throws RemoteException {
        return nativeService.sendMessage(imConvId,text,replid,attach,extra);
    }

    @Override
    public String sendLog(String src, String log) throws RemoteException {
        return nativeService.sendLog(src, log);
    }

    @Override
    public int queryRelation(String iConvId) throws RemoteException {
        // Uses the same native call as processRelation, but returns its result.
        return nativeService.processRelation(iConvId);
    }

    @Override
    public int getQuality(String sessionId) throws RemoteException {
        // Returns the fixed value 999999 for any session without asking the native service.
        return 999999;
    }

    @Override
    public String sendEvent(int envent, String extra) throws RemoteException {
        return nativeService.sendEvent(envent,extra);
    }

    @Override
    public int setParameter(String param, int value1, String sub, int value2) throws RemoteException {
        return nativeService.setParameter(param,value1,sub,value2);
    }

    @Override
    public int adjustValue(String adj, int first, int second) throws RemoteException {
        return nativeService.adjustValue(adj, first, second);
    }

    @Override
    public String joinChannel(String sessionId, String scene, String channel, String mic) throws RemoteException {
        return nativeService.joinChannel(sessionId,scene,channel,mic);
    }

    @Override
    public void sendDtmf(String mode, char what) throws RemoteException {
        // Goes through callDispatcher rather than nativeService, so it needs the second argument
        // of attachNative.
        callDispatcher.sendDtmf(mode, what);
    }

    @Override
    public void switchCallMediaType(String session, String remote) throws RemoteException {
        // remote is turned into a CallType with valueOf, so a name with no matching constant
        // throws IllegalArgumentException back to the binder caller.
        callDispatcher.switchCallMediaType(session, ECVoIPCallManager.CallType.valueOf(remote));
    }

    @Override
    public void responseSwitchCallMediaType(String session, String type) throws RemoteException {
        // type must name a SwitchMediaTypeAction constant exactly; any other string throws
        // IllegalArgumentException.
        callDispatcher.responseSwitchCallMediaType(session,
                ECVoIPCallManager.SwitchMediaTypeAction.valueOf(type));
    }

    @Override
    public void setVideoRect(String session, Rect rect) throws RemoteException {
        // A null rect is ignored without error.
        if (null == rect) return;
        VoipCall voipcall = CoreState.getVoipCall(session);
        // An unknown session is also ignored; only a VoipCall that CoreState already holds gets
        // the rect.
        if (null != voipcall) voipcall.setVideoRect(rect);
    }

    @Override
    public String getCurrentCallInfo() throws RemoteException {
        return nativeService.getCurrentCallInfo();
    }
}
