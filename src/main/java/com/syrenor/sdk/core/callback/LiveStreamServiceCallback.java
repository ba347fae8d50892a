/*
 * Defines the reverse channel of the live-stream IPC: a single onEvent(streamId, eventId) call
 * that the service side makes into a client. The stub decodes incoming OnEvent transactions and
 * calls the subclass's onEvent. The proxy encodes the same two values in the same order for a
 * client in another process. asInterface picks between the local object and a new proxy exactly as
 * the service interface does.
 */
package com.syrenor.sdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LiveStreamServiceCallback extends IInterface {

    void onEvent(long streamId, int eventId) throws RemoteException;

    public abstract static class LiveStreamServiceCallbackStub extends Binder implements LiveStreamServiceCallback {

        /**
         * Token checked by enforceInterface. The literal copies in the constructor, asInterface,
         * onTransact and the proxy must equal it for calls to pass.
         */
        private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.ILiveStreamServiceCallBack";

        /**
         * The only call code in this interface, shared by the proxy and the stub.
         */
        static final int OnEvent = 1;

        public LiveStreamServiceCallbackStub() {
            this.attachInterface(this, "com.syrenor.sdk.core.service.ILiveStreamServiceCallBack");
        }

        public static LiveStreamServiceCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            IInterface iInterface = iBinder.queryLocalInterface("com.syrenor.sdk.core.service.ILiveStreamServiceCallBack");
            if (iInterface != null && iInterface instanceof LiveStreamServiceCallback) {
                return (LiveStreamServiceCallback) iInterface;
            }

            return new LiveStreamServiceCallbackProxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {

            switch (code) {

                case INTERFACE_TRANSACTION:
                    reply.writeString("com.syrenor.sdk.core.service.ILiveStreamServiceCallBack");
                    return true;

                case OnEvent:
                    data.enforceInterface(LiveStreamServiceCallbackStub.DESCRIPTOR);
                    // The long is read before the int, the order in which the proxy writes them.
                    final long streamId = data.readLong();
                    final int eventId = data.readInt();
                    this.onEvent(streamId, eventId);
                    // Written even though onEvent returns nothing, because the proxy still reads
                    // an exception header from the reply.
                    reply.writeNoException();
                    return true;
            }

            return super.onTransact(code, data, reply, flag);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }


        private static class LiveStreamServiceCallbackProxy implements LiveStreamServiceCallback {

            private IBinder remote;

            LiveStreamServiceCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onEvent(long streamId, int eventId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.syrenor.sdk.core.service.ILiveStreamServiceCallBack");

                    data.writeLong(streamId);
                    data.writeInt(eventId);
                    // Flag 0 makes delivery synchronous. The sending thread waits until the
                    // client's onEvent returns, and an exception on the client side comes back
                    // through readException.
                    this.remote.transact(OnEvent, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
