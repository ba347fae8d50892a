/*
 * Implements the live-stream service by forwarding each stream operation to a static native call
 * in INativeLiveStream and returning its result unchanged. Client callbacks are kept in a
 * RemoteCallbackList. Native events reach clients through one static callback object:
 * setNativeListener hands it to a LiveStreamBridge, and each onEvent it receives is sent to every
 * client registered on the most recently constructed instance. release kills that list and
 * detaches the instance from the static link.
 */
package com.syrenor.sdk.core.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.jni.INativeLiveStream;
import com.syrenor.sdk.core.jni.livestream.LiveStreamBridge;

public class LiveStreamServiceImpl extends LiveStreamService.LiveStreamServiceStub {

    private static final String TAG = Logger.getTag(LiveStreamServiceImpl.class);

    /**
     * RemoteCallbackList tracks entries by binder and drops one automatically when its process
     * dies, so dead clients need no explicit unregister.
     */
    private final RemoteCallbackList<LiveStreamServiceCallback> callbacks =
            new RemoteCallbackList<>();


    /**
     * Static link through which the static broadcastCallback finds the list. The constructor
     * overwrites it, so when several instances exist, only the last one created receives events.
     */
    private static LiveStreamServiceImpl instance;

    private static final LiveStreamServiceCallback broadcastCallback =
            new LiveStreamServiceCallback.LiveStreamServiceCallbackStub() {

                // Synchronized on the shared callback object because RemoteCallbackList allows
                // only one broadcast at a time, and overlapping native events would otherwise
                // start a second one.
                private synchronized void broadcast(final CallbackInvoker invoker) {

                    RemoteCallbackList<LiveStreamServiceCallback>
                            list = (instance == null) ? null : instance.callbacks;

                    if (list != null) {
                        Logger.debug(TAG, "broadcastCallback -- ILiveStreamServiceCallBack");
                        // beginBroadcast takes a snapshot of the registered callbacks and returns
                        // their count. getBroadcastItem is valid only until finishBroadcast, which
                        // runs in finally so the list is always reopened.
                        int n = list.beginBroadcast();
                        try {
                            for (int i = 0; i < n; i++) {
                                // A failing client is logged and skipped, so the remaining clients
                                // still receive the event.
                                try {
                                    invoker.invoke(list.getBroadcastItem(i));
                                } catch (RemoteException e) {
                                    Logger.error(TAG, e, "Caught RuntimeException in broadcast", e);
                                } catch (RuntimeException e) {
                                    Logger.error(TAG, e, "Caught RuntimeException in broadcast", e);
                                }
                            }
                        } finally {
                            list.finishBroadcast();
                        }
                    }
                }

                @Override
                public void onEvent(final long streamId, final int eventId) throws RemoteException {

                    broadcast(new CallbackInvoker() {

                        @Override
                        public void invoke(LiveStreamServiceCallback callback)
                                throws RemoteException {

                            // Passes the native stream id and event id to each client without
                            // change.
                            callback.onEvent(streamId, eventId);
                        }
                    });
                }


            };


    /**
     * Makes this instance the broadcast target in place of any earlier one.
     */
    public LiveStreamServiceImpl() {
        instance = this;
    }

    /**
     * After kill, the list drops all current registrations and refuses new ones. The static link
     * is cleared only if it still points here, so releasing an older instance does not cut off a
     * newer one.
     */
    public void release() {

        if (this.callbacks != null) {
            this.callbacks.kill();
        }

        this.nativeListener = null;
        if (instance == this) instance = null;
    }


    @Override
    public int releaseLiveStream(long streamId) throws RemoteException {
        return INativeLiveStream.releaseLiveStream(streamId);
    }

    @Override
    public int setConfig(long streamId, int size, int frame, boolean value, int maxKeyFrame, int vKbps) throws RemoteException {

        return INativeLiveStream.setLiveStreamConfig(streamId, size, frame, value, maxKeyFrame, vKbps);
    }

    @Override
    public int switchCamera(long streamId, int cameraId) throws RemoteException {
        return INativeLiveStream.switchLiveStreamCamera(streamId, cameraId);
    }

    @Override
    public int setVideoFrameDegree(long streamId, int degree) throws RemoteException {
        return INativeLiveStream.setLiveVideoFrameDegree(streamId, degree);
    }

    @Override
    public long createLiveStream() throws RemoteException {
        return INativeLiveStream.createLiveStream();
    }


    @Override
    public int setStream(long streamId, String info) throws RemoteException {

        return INativeLiveStream.setLiveStream(streamId, info);
    }


    @Override
    public int playLiveStream(long streamId, String url) throws RemoteException {

        return INativeLiveStream.playLiveStream(streamId, url);
    }

    @Override
    public int pushLiveStream(long streamId, String url) throws RemoteException {

        return INativeLiveStream.pushLiveStream(streamId, url);

    }

    @Override
    public int stopLiveStream(long streamId) throws RemoteException {

        return INativeLiveStream.stopLiveStream(streamId);
    }

    @Override
    public void registerCallback(LiveStreamServiceCallback callback) throws RemoteException {
        // Called on a binder thread for cross-process clients; RemoteCallbackList does its own
        // locking, so no extra synchronization is added here.
        this.callbacks.register(callback);
    }

    @Override
    public void unregisterCallback(LiveStreamServiceCallback callback) throws RemoteException {

        this.callbacks.unregister(callback);
    }

    /**
     * Gives the bridge the shared broadcast object. A null listener only clears the field, and the
     * bridge set earlier is not told.
     */
    public void setNativeListener(LiveStreamBridge listener) {
        this.nativeListener = listener;
        if (this.nativeListener != null) {

            this.nativeListener.setListener(broadcastCallback);
        }
    }


    private LiveStreamBridge nativeListener;

    private interface CallbackInvoker {

        void invoke(LiveStreamServiceCallback callback)
                throws RemoteException;
    }
}
