/*
 * Declares the callback of the customer-service desk: two notify overloads keyed by an int
 * callbackKey, one carrying a result code and one an ECMcmCmdMessage. A Stub base makes an
 * implementation its own binder.
 */
package com.syrenor.sdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.syrenor.sdk.ECMcmCmdMessage;

/**
 * Results and messages of the customer-service desk.
 * The service runs in the app's own process, so asInterface hands back the local object.
 */
public interface CustomerServiceCallback extends IInterface {

    void notify(int callbackKey, int result) throws RemoteException;

    void notify(int callbackKey, ECMcmCmdMessage msg) throws RemoteException;

    abstract class Stub extends Binder implements CustomerServiceCallback {

        /**
         * Must equal the descriptor used by queryLocalInterface; both read this constant.
         */
        private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.ICustomerServiceCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CustomerServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CustomerServiceCallback) {
                // A binder from another process gives null rather than a proxy.
                return (CustomerServiceCallback) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
