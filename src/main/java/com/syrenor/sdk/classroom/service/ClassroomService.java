/*
 * Declares the classroom requests (leaving a class, adding or removing an event callback) and
 * Stub, a Binder base that an implementation extends so one object is both the interface and its
 * binder.
 */
package com.syrenor.sdk.classroom.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the classroom service.
 * The service runs in the app's own process, so asInterface hands back the local object.
 */
public interface ClassroomService extends IInterface {

    String leaveClass(long classId, String userId, String method) throws RemoteException;

    void registerCallback(ClassroomServiceCallback callback) throws RemoteException;

    void unregisterCallback(ClassroomServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ClassroomService {

        private static final String DESCRIPTOR = "com.syrenor.sdk.classroom.service.IClassroomService";

        public Stub() {
            // Attaching under DESCRIPTOR is what lets queryLocalInterface in asInterface find this
            // object again.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ClassroomService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process, or one attached under another descriptor, yields null
            // here rather than a proxy.
            if (iin instanceof ClassroomService) {
                return (ClassroomService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
