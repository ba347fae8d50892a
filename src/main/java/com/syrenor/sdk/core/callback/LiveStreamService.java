/*
 * Defines the Binder interface that clients use to control live streams in another process. A
 * caller obtains a LiveStreamService from asInterface. In the owning process that is the stub
 * object itself. Elsewhere it is a proxy that writes each call into a Parcel under a numeric code,
 * blocks on transact and reads the reply. The stub's onTransact reads the same fields in the same
 * order and calls the abstract methods a subclass supplies. Streams are addressed by the long id
 * that createLiveStream returns, and clients pass callbacks as binders so the service can later
 * call back into them.
 */
package com.syrenor.sdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because, when reached through the proxy, each one is a
 * blocking binder transaction that fails if the remote process dies.
 */
public interface LiveStreamService extends IInterface {


    /**
     * Server-side base class. A subclass supplies the eleven operations, and Binder hands incoming
     * transactions from other processes to onTransact on a binder thread.
     */
    abstract class LiveStreamServiceStub extends Binder implements LiveStreamService {

        /**
         * Interface token that each request must carry. enforceInterface rejects a Parcel whose
         * token differs, so the literal copies of this string in the constructor, asInterface,
         * onTransact and the proxy must stay identical to it.
         */
        private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.ILiveStreamService";
        /**
         * Transaction codes 1 to 11, starting at FIRST_CALL_TRANSACTION. The proxy and the stub
         * both use these constants, so changing a number routes a call to a different method only
         * if one side is changed alone.
         */
        static final int CreateLiveStream = 1;
        static final int SetLiveStream = 2;
        static final int PlayLiveStream = 3;
        static final int PushLiveStream = 4;
        static final int StopLiveStream = 5;
        static final int ReleaseLiveStream = 6;
        static final int SetLiveStreamConfig = 7;
        static final int SwitchLiveStreamCamera = 8;
        static final int SetLiveStreamVideoFrameDegree = 9;
        static final int RegisterCallback = 10;
        static final int UnregisterCallback = 11;

        /**
         * Registers this object as the local implementation under the descriptor, so that
         * queryLocalInterface in asInterface returns it directly for callers in the same process.
         */
        public LiveStreamServiceStub() {
            this.attachInterface(this, "com.syrenor.sdk.core.service.ILiveStreamService");
        }

        /**
         * Returns null for a null binder and the object itself when the binder belongs to this
         * process. Otherwise it returns a new proxy around the binder, so only cross-process
         * callers pay for Parcel marshalling.
         */
        public static LiveStreamService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            IInterface iInterface = iBinder.queryLocalInterface("com.syrenor.sdk.core.service.ILiveStreamService");
            if (iInterface != null && iInterface instanceof LiveStreamService) {
                return (LiveStreamService) iInterface;
            }

            return new LiveStreamServiceProxy(iBinder);
        }

        /**
         * Each case checks the token and reads the arguments in exactly the order the matching
         * proxy method wrote them. It then calls the implementation and writes the no-exception
         * header before any result, because the proxy calls readException before reading the
         * value. Returning true tells Binder the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {

            switch (code) {

                // Binder's built-in query for the interface name, answered without a token check
                // because the caller is asking which token applies.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.syrenor.sdk.core.service.ILiveStreamService");
                    return true;
                case CreateLiveStream: {
                    data.enforceInterface(DESCRIPTOR);
                    // The returned id is the handle that every other operation takes as its first
                    // argument.
                    long streamId = createLiveStream();
                    reply.writeNoException();
                    reply.writeLong(streamId);
                    return true;
                }
                case SetLiveStream: {
                    data.enforceInterface(DESCRIPTOR);
                    // The id is read before the string, mirroring the proxy's write order;
                    // swapping either side would misread the Parcel.
                    final long streamId = data.readLong();
                    final String value = data.readString();
                    final int ret = this.setStream(streamId, value);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case PlayLiveStream: {
                    data.enforceInterface(DESCRIPTOR);
                    final long streamId = data.readLong();
                    final String value = data.readString();
                    final int ret = this.playLiveStream(streamId, value);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case PushLiveStream: {
                    data.enforceInterface(DESCRIPTOR);
                    final long streamId = data.readLong();
                    final String value = data.readString();
                    final int ret = this.pushLiveStream(streamId, value);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case StopLiveStream: {
                    data.enforceInterface(DESCRIPTOR);
                    final long streamId = data.readLong();
                    final int ret = this.stopLiveStream(streamId);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case ReleaseLiveStream: {
                    data.enforceInterface(DESCRIPTOR);
                    final long streamId = data.readLong();
                    final int ret = this.releaseLiveStream(streamId);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case SetLiveStreamConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    final long streamId = data.readLong();
                    // Five ints follow the id: size, frame, the reverse flag, max key frame and
                    // rate. The boolean travels as an int, so the proxy's 1 for true reads back as
                    // true, and any other nonzero value would as well.
                    final int size = data.readInt();
                    final int frame = data.readInt();
                    final boolean isReverse = data.readInt() != 0;
                    final int maxKeyFrame = data.readInt();
                    final int rate = data.readInt();
                    final int ret = this.setConfig(streamId, size, frame, isReverse, maxKeyFrame, rate);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case SwitchLiveStreamCamera: {
                    data.enforceInterface(DESCRIPTOR);
                    final long streamId = data.readLong();
                    final int cameraId = data.readInt();
                    final int ret = this.switchCamera(streamId, cameraId);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case SetLiveStreamVideoFrameDegree: {
                    data.enforceInterface(DESCRIPTOR);
                    final long streamId = data.readLong();
                    final int degree = data.readInt();
                    final int ret = this.setVideoFrameDegree(streamId, degree);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }

                case RegisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Turns the binder back into a callback: a proxy when the client is in another
                    // process, or the client's own stub when it is local. A null binder yields a
                    // null callback.
                    LiveStreamServiceCallback callback = LiveStreamServiceCallback.LiveStreamServiceCallbackStub.asInterface(data.readStrongBinder());
                    this.registerCallback(callback);
                    reply.writeNoException();
                    return true;
                }

                case UnregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A fresh proxy object is built for each cross-process call, so matching it
                    // against the registered callback has to go by its binder, not by object
                    // identity.
                    LiveStreamServiceCallback callback = LiveStreamServiceCallback.LiveStreamServiceCallbackStub.asInterface(
                            data.readStrongBinder());
                    this.unregisterCallback(callback);
                    reply.writeNoException();
                    return true;
                }
            }

            // Codes not listed above go to Binder, which handles its own built-in codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flag);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }


        /**
         * Client-side implementation used when the service lives in another process. Each method
         * marshals its arguments, makes a synchronous transaction and unmarshals the reply.
         */
        private static class LiveStreamServiceProxy implements LiveStreamService {

            private IBinder remote;

            LiveStreamServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this proxy, so writing it into another
                // Parcel passes the service reference itself.
                return this.remote;
            }

            @Override
            public long createLiveStream() throws RemoteException {
                // Both Parcels come from a shared pool and are recycled in finally, even when
                // transact or readException throws. Neither may be touched after recycle.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                long _result = 0;
                try {
                    data.writeInterfaceToken("com.syrenor.sdk.core.service.ILiveStreamService");

                    // Flag 0 requests a two-way call: this thread blocks until the service side's
                    // onTransact has filled the reply.
                    this.remote.transact(CreateLiveStream, data, reply, 0);
                    // Rethrows any exception the service recorded in the reply header. It must
                    // come before readLong because the header precedes the result.
                    reply.readException();
                    _result = reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public int setStream(long streamId, String info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result = 0;
                try {
                    data.writeInterfaceToken("com.syrenor.sdk.core.service.ILiveStreamService");
                    // Written as id then string, matching the reads in the stub's SetLiveStream
                    // case; the play and push methods below use the same layout.
                    data.writeLong(streamId);
                    data.writeString(info);

                    this.remote.transact(SetLiveStream, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public int playLiveStream(long streamId, String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result = 0;
                try {
                    data.writeInterfaceToken("com.syrenor.sdk.core.service.ILiveStreamService");
                    data.writeLong(streamId);
                    data.writeString(url);

                    this.remote.transact(PlayLiveStream, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public int pushLiveStream(long streamId, String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result = 0;
                try {
                    data.writeInterfaceToken("com.syrenor.sdk.core.service.ILiveStreamService");
                    data.writeLong(streamId);
                    data.writeString(url);

                    this.remote.transact(PushLiveStream, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public int stopLiveStream(long streamId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result = 0;
                try {
                    data.writeInterfaceToken("com.syrenor.sdk.core.service.ILiveStreamService");
                    data.writeLong(streamId);

                    this.remote.transact(StopLiveStream, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();

                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }


            @Override
            public int releaseLiveStream(long streamId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result = 0;
                try {
                    data.writeInterfaceToken("com.syrenor.sdk.core.service.ILiveStreamService");
                    data.writeLong(streamId);

                    this.remote.transact(ReleaseLiveStream, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public int setConfig(long streamId, int size, int frame, boolean value, int maxKeyFrame, int vKbps) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result = 0;
                try {
                    data.writeInterfaceToken("com.syrenor.sdk.core.service.ILiveStreamService");
                    data.writeLong(streamId);
                    data.writeInt(size);
                    data.writeInt(frame);
                    // Parcel has no boolean write used here, so true becomes 1 and false becomes
                    // 0; the stub turns nonzero back into true.
                    data.writeInt(value ? 1 : 0);
                    data.writeInt(maxKeyFrame);
                    data.writeInt(vKbps);

                    this.remote.transact(SetLiveStreamConfig, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public int switchCamera(long streamId, int cameraId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result = 0;
                try {
                    data.writeInterfaceToken("com.syrenor.sdk.core.service.ILiveStreamService");
                    data.writeLong(streamId);
                    data.writeInt(cameraId);

                    this.remote.transact(SwitchLiveStreamCamera, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public int setVideoFrameDegree(long streamId, int degree) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result = 0;
                try {
                    data.writeInterfaceToken("com.syrenor.sdk.core.service.ILiveStreamService");
                    data.writeLong(streamId);
                    data.writeInt(degree);

                    this.remote.transact(SetLiveStreamVideoFrameDegree, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            @Override
            public void registerCallback(LiveStreamServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.syrenor.sdk.core.service.ILiveStreamService");
                    // A null callback is sent as a null binder, which the stub's asInterface turns
                    // back into a null callback.
                    IBinder iBinder = callback != null ? callback.asBinder() : null;
                    data.writeStrongBinder(iBinder);
                    this.remote.transact(RegisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(LiveStreamServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.syrenor.sdk.core.service.ILiveStreamService");
                    IBinder iBinder = callback != null ? callback.asBinder() : null;
                    data.writeStrongBinder(iBinder);
                    this.remote.transact(UnregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }


    /**
     * Returns the id that the other stream methods take as streamId.
     */
    long createLiveStream() throws RemoteException;

    /**
     * Each int-returning operation passes back the implementation's status code unchanged; the
     * binder layer gives it no meaning.
     */
    int setStream(long streamId, String info) throws RemoteException;

    int playLiveStream(long streamId, String url) throws RemoteException;

    int pushLiveStream(long streamId, String url) throws RemoteException;

    int stopLiveStream(long streamId) throws RemoteException;

    int releaseLiveStream(long streamId) throws RemoteException;

    int setConfig(long streamId, int size, int frame, boolean value, int maxKeyFrame, int vKbps) throws RemoteException;

    int switchCamera(long streamId, int cameraId) throws RemoteException;

    int setVideoFrameDegree(long streamId, int degree) throws RemoteException;

    /**
     * The callback crosses processes as a binder, which lets the service call onEvent back into
     * the registering client.
     */
    void registerCallback(LiveStreamServiceCallback callback) throws RemoteException;

    void unregisterCallback(LiveStreamServiceCallback callback) throws RemoteException;

}
