/*
 * Declares the events the chat side reports back: recording time-out, amplitude and completion,
 * errors, progress, state changes and finished messages. Each takes an int msgIns as its first
 * argument except onEvent. The nested Stub makes an implementation its own binder so it can be
 * passed to ChatService.registerCallback.
 */
package com.syrenor.sdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Results of chat requests sent back by the chat service, keyed by request serial.
 * The service runs in the app's own process, so asInterface hands back the local object.
 */
public interface ChatServiceCallback extends IInterface {

    void onRecordingTimeOut(int msgIns, long duration) throws RemoteException;

    void onRecordingAmplitude(int msgIns, double amplitude) throws RemoteException;

    void onRecordingComplete(int msgIns) throws RemoteException;

    void onError(int msgIns, int resultCode) throws RemoteException;

    void onUpdate(int msgIns, int progress) throws RemoteException;

    /**
     * The arguments have only positional names, arg0 to arg5, so callers and implementations must
     * agree on their order alone.
     */
    void onEvent(int arg0, boolean arg1, int arg2, int arg3, String arg4, String arg5) throws RemoteException;

    void onMessage(int msgIns, int resultCode, String pathStr, String fileName) throws RemoteException;

    void onRemove(int msgIns, int resultCode) throws RemoteException;

    void onProgress(int msgIns, int stats) throws RemoteException;

    void onText(int msgIns, int resultCode, String size) throws RemoteException;

    void onState(int msgIns, int state) throws RemoteException;

    void onNotice(int msgIns, int resultCode, String destination) throws RemoteException;

    void onCount(int msgIns, int progress, int total) throws RemoteException;

    void onName(int msgIns, String targetResult) throws RemoteException;

    abstract class Stub extends Binder implements ChatServiceCallback {

        /**
         * The descriptor names a package other than this interface's; only equality between the
         * attach and query calls matters, and both use this constant.
         */
        private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.IChatServiceCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ChatServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process, or one attached under another descriptor, gives null
            // here rather than a proxy.
            if (iin instanceof ChatServiceCallback) {
                return (ChatServiceCallback) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
