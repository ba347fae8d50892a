package com.syrenor.sdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.Parameters;

/**
 * Binder interface of the chat service: sending messages, voice recording and history.
 * The service runs in the app's own process, so asInterface hands back the local object.
 */
public interface ChatService extends IInterface {

    String sendMessage(ECMessage msgInfo) throws RemoteException;

    String lookup(String serialNumber) throws RemoteException;

    String lookupAt(String id, int version) throws RemoteException;

    void recordCall(String sn, String bussType, String op,String msisdn, String productId, String eParam, int length, int callId) throws RemoteException;

    String sendParameters(Parameters soundParam) throws RemoteException;

    String fetchByName(String savePath) throws RemoteException;

    boolean isConnected() throws RemoteException;

    void disconnect() throws RemoteException;

    void registerCallback(ChatServiceCallback callback) throws RemoteException;

    void unregisterCallback(ChatServiceCallback callback) throws RemoteException;

    String lookupPair(String id, String version) throws RemoteException;

    String lookupPairAt(String id, String version, int pagerSize) throws RemoteException;

    String lookupFlagged(String contact, boolean flaged) throws RemoteException;

    String getSession() throws RemoteException;

    void setMode(int soundType) throws RemoteException;

    String getVersion() throws RemoteException;

    String fetchById(int id) throws RemoteException;

    String sendMessageWithFlag(boolean encode, ECMessage msg) throws RemoteException;

    abstract class Stub extends Binder implements ChatService {

        private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.IChatService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ChatService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ChatService) {
                return (ChatService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
