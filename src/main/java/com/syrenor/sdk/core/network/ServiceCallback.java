/*
 * Declares the events the core service passes back to the SDK side: connect success and errors,
 * sign-out results, user and multi-device states, person results, received and offline messages,
 * notices, sync progress and unread counts. A few methods return a value, such as the booleans
 * from the message methods and getUnreadCount, so the callee can also answer the service. An
 * object of the nested ServiceCallbackStub is what gets handed to IDispatcher.setListener.
 * asInterface recovers this interface only from a binder in the same process.
 */
package com.syrenor.sdk.core.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;
import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.ECMultiDeviceState;
import com.syrenor.sdk.ECUserState;
import com.syrenor.sdk.PersonInfo;
import com.syrenor.sdk.core.NoticeEntry;

/**
 * Events the core service sends to the SDK side: connection, sign-out, messages and notices.
 * The service runs in the app's own process, so asInterface hands back the local object.
 */
public interface ServiceCallback extends IInterface {

    void onConnectSuccess() throws RemoteException;

    void onConnectError(int reason, String err_msg) throws RemoteException;

    void onStringValue(String soft_version) throws RemoteException;

    void onStringText(String text) throws RemoteException;

    void onMarkerResult(int actionId, int reason) throws RemoteException;

    void onSyncFinished() throws RemoteException;

    void onStatusError(int errorCode, int action, String errorString) throws RemoteException;

    void onUserStates(int serialNum, int reason, ECUserState[] state) throws RemoteException;

    void onSoftVersion(String agent) throws RemoteException;

    void onPersonResult(int actionId, int reason, int callCount, PersonInfo info) throws RemoteException;

    void onLogoutResult(int actionId, int reason) throws RemoteException;

    void onLogoutCallback(int actionId, int reason) throws RemoteException;

    void onMultiDeviceState(int actionId, int reason, List<ECMultiDeviceState> deviceState) throws RemoteException;

    boolean onReceivedMessage(ECMessage message) throws RemoteException;

    void onMessageNotify(NoticeEntry entry) throws RemoteException;

    void onGroupNotice(NoticeEntry entry) throws RemoteException;

    void onUnreadCount(int count) throws RemoteException;

    int getUnreadCount() throws RemoteException;

    boolean onReceiveOfflineMessage(List<ECMessage> messages) throws RemoteException;

    void onSyncComplete() throws RemoteException;

    void onSyncProgress(int i) throws RemoteException;

    boolean onMessageSaved(ECMessage message)throws RemoteException;

    void onInitPlugins(boolean isVerified, boolean isUpload) throws RemoteException;

    /**
     * Subclasses supply every event method; the Binder base lets the listener be passed around as
     * an IBinder.
     */
    abstract class ServiceCallbackStub extends Binder implements ServiceCallback {

        private static final String DESCRIPTOR = "com.syrenor.sdk.core.network.ServiceCallback";

        public ServiceCallbackStub() {
            // Attaches this object under DESCRIPTOR so that queryLocalInterface on it finds the
            // object again.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Yields null for a null binder or one without a local ServiceCallback, such as a binder
         * from another process. Otherwise it returns the same object, and events are plain calls
         * on the service's thread.
         */
        public static ServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ServiceCallback) {
                return (ServiceCallback) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
