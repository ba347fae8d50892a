/*
 * Declares the customer-service desk requests: starting and finishing a consultation, sending chat
 * and agent requests, forwarding messages and submitting satisfaction. It also covers the agent id
 * and listener registration, with a Stub base that makes an implementation its own binder. Most
 * requests return a String; setUnitAccount returns an int, and setAgentId and the listener calls
 * return nothing.
 */
package com.syrenor.sdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.syrenor.sdk.ECMessage;

/**
 * Binder interface of the customer-service desk.
 * The service runs in the app's own process, so asInterface hands back the local object.
 */
public interface CustomerService extends IInterface {

    String startConsultation(String topic, int acdFlag, int orderId, String u1, String u2) throws RemoteException;

    int setUnitAccount(String json) throws RemoteException;

    String finishConsultation(String cmd) throws RemoteException;

    void setAgentId(String agentId) throws RemoteException;

    String getAgentId() throws RemoteException;

    String sendChatMessage(ECMessage message, String s, boolean forceOffline) throws RemoteException;

    String sendAgentRequest(String r1, String r2, int r3, int order, String json) throws RemoteException;

    /**
     * Seven positional arguments, six of them Strings named only a1 to a6, so callers must match
     * the order exactly.
     */
    String forwardMcmMessage(int sessionId, String a1, String a2, String a3, String a4, String a5, String a6) throws RemoteException;

    String submitSatisfaction(String json) throws RemoteException;

    void registerListener(CustomerServiceCallback listener) throws RemoteException;

    void unregisterListener(CustomerServiceCallback listener) throws RemoteException;

    abstract class Stub extends Binder implements CustomerService {

        private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.ICustomerService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CustomerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CustomerService) {
                // Only a locally attached implementation is returned; any other binder gives null.
                return (CustomerService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
