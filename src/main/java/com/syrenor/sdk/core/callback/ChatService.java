/*
 * Declares the chat requests: sending text and file messages, deleting and operating on messages,
 * read status, pinned contacts, voice recording and device reports. A Stub base makes an
 * implementation its own binder. Most requests return a String and isRecording returns a boolean.
 * reportDeviceInfo, stopVoiceRecording, cancelSendMessage and the callback calls return nothing.
 */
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

    String deleteMessage(String serialNumber) throws RemoteException;

    /**
     * Takes version as an int, while operateMessageWithVersion and queryMessageReadStatus take it
     * as a String.
     */
    String operateMessage(String id, int version) throws RemoteException;

    /**
     * Eight positional arguments, the first six of them Strings in a row, so a swapped argument
     * still compiles.
     */
    void reportDeviceInfo(String sn, String bussType, String op,String msisdn, String productId, String eParam, int length, int callId) throws RemoteException;

    String changeVoice(Parameters soundParam) throws RemoteException;

    String startVoiceRecording(String savePath) throws RemoteException;

    boolean isRecording() throws RemoteException;

    void stopVoiceRecording() throws RemoteException;

    void registerCallback(ChatServiceCallback callback) throws RemoteException;

    void unregisterCallback(ChatServiceCallback callback) throws RemoteException;

    String queryMessageReadStatus(String id, String version) throws RemoteException;

    String operateMessageWithVersion(String id, String version, int pagerSize) throws RemoteException;

    String setContactToTop(String contact, boolean flaged) throws RemoteException;

    String getTopContact() throws RemoteException;

    void cancelSendMessage(int msgId) throws RemoteException;

    String getRedpacketToken() throws RemoteException;

    String setPushDisplayDetail(int id) throws RemoteException;

    /**
     * Unlike sendMessage, this also takes an encode flag ahead of the message.
     */
    String sendFileMessage(boolean encode, ECMessage msg) throws RemoteException;

    abstract class Stub extends Binder implements ChatService {

        private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.IChatService";

        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface find this object again through
            // queryLocalInterface.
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
