/*
 * Declares the calls the SDK side makes on the core service: sign-in and connection state, error
 * text, server, network and log settings, presence and person data, and getters for the chat,
 * group, call, classroom, live-stream and meeting services. Events travel the other way through a
 * ServiceCallback registered with setListener and taken off with removeListener. Every method
 * declares RemoteException in the Binder style. The nested Stub is the base the service extends,
 * and asInterface turns the service's IBinder back into this interface. That works only when the
 * caller and the service share a process.
 */
package com.syrenor.sdk.core.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.syrenor.sdk.PersonInfo;
import com.syrenor.sdk.ECNotifyOptions;
import com.syrenor.sdk.core.setup.YuntxAuthParameters;
import com.syrenor.sdk.core.callback.ChatService;
import com.syrenor.sdk.core.callback.GroupService;
import com.syrenor.sdk.core.callback.VoIPService;
import com.syrenor.sdk.core.callback.VoIPSetupService;
import com.syrenor.sdk.core.callback.CallService;
import com.syrenor.sdk.core.callback.CustomerService;
import com.syrenor.sdk.classroom.service.ClassroomService;
import com.syrenor.sdk.core.callback.LiveStreamService;
import com.syrenor.sdk.core.callback.ShareMeetingProxy;

/**
 * Binder interface of the core service (ECClientService): sign-in, state and the per-feature services.
 * The service runs in the app's own process, so asInterface hands back the local object.
 */
public interface IDispatcher extends IInterface {

    boolean isActive() throws RemoteException;

    boolean authenticate(YuntxAuthParameters parameters) throws RemoteException;

    void setNotifyMode(String notifyMode) throws RemoteException;

    String queryErrorDescribe(int code) throws RemoteException;

    String getLastErrorMessage() throws RemoteException;

    ChatService getChatService() throws RemoteException;

    GroupService getGroupService() throws RemoteException;

    VoIPService getVoipService() throws RemoteException;

    VoIPSetupService getVoipSetupService() throws RemoteException;

    CallService getCallService() throws RemoteException;

    CustomerService getCustomerService() throws RemoteException;

    ClassroomService getClassroomService() throws RemoteException;

    String setDisturb(String userId, boolean disturb) throws RemoteException;

    LiveStreamService getLiveStreamService() throws RemoteException;

    void reportToken(String method) throws RemoteException;

    void reportTokenForce(String tag) throws RemoteException;

    ShareMeetingProxy getShareMeetingService() throws RemoteException;

    void setListener(ServiceCallback listener) throws RemoteException;

    void removeListener(ServiceCallback listener) throws RemoteException;

    void reset() throws RemoteException;

    int setCycleKeepAlive(boolean cycleKeepAlive) throws RemoteException;

    void setFrontToBack(boolean mobile2Wifi) throws RemoteException;

    boolean getBooleanValue(String url) throws RemoteException;

    String buildRedPacketData() throws RemoteException;

    String getAccountSid() throws RemoteException;

    String getUserState(String[] notifyIds) throws RemoteException;

    String getOnlineMultiDevice() throws RemoteException;

    String setPersonInfo(PersonInfo personInfo) throws RemoteException;

    String getPersonInfo(String id) throws RemoteException;

    void setNotifyOptions(ECNotifyOptions options) throws RemoteException;

    String setPresenceType(String presenceType) throws RemoteException;

    String setOnlineSubState(int subState) throws RemoteException;

    String setPushDisplayDetail(int msgId) throws RemoteException;

    int setDNS(int type, String ip, int port, boolean ipv6aware) throws RemoteException;

    void setKeepAliveTimeout(int timeout, int minute) throws RemoteException;

    void setMediaPacketTimeout(int count) throws RemoteException;

    boolean isConnected() throws RemoteException;

    void setPrivateCloud(String serverIp, String serverPort) throws RemoteException;

    int setHttpsPort(int port, int httpPort, int httpsPort) throws RemoteException;

    int enableSecureTransport(boolean ctimeout, boolean ftimeout, boolean ssl) throws RemoteException;

    int setNetworkProxy(String host, int port, int type, String user, String pass, int code) throws RemoteException;

    void configureLog(boolean enable, int logLevel) throws RemoteException;

    boolean isMediaSupported() throws RemoteException;

    boolean isAllSupported() throws RemoteException;

    boolean isMeetingSupported() throws RemoteException;

    void setSandbox(boolean state) throws RemoteException;

    void setDebugMode(boolean state) throws RemoteException;

    void logEvent(String data) throws RemoteException;

    void setTimeout(int time) throws RemoteException;

    /**
     * Base class for the service object: being a Binder lets it travel as an IBinder, for example
     * from a bound service, while subclasses supply every interface method.
     */
    abstract class Stub extends Binder implements IDispatcher {

        /**
         * Key under which the local interface is registered and looked up, so it must be the same
         * string in the constructor and in asInterface.
         */
        private static final String DESCRIPTOR = "com.syrenor.sdk.core.network.IDispatcher";

        public Stub() {
            // Registers this object under DESCRIPTOR, which is what lets queryLocalInterface on
            // this binder return the object itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It also returns null for a binder from another process,
         * since queryLocalInterface finds nothing there and no proxy is built. A call on the
         * returned object is a plain Java call that runs on the caller's thread.
         */
        public static IDispatcher asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDispatcher) {
                return (IDispatcher) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            // The object is its own binder, so asBinder and asInterface are inverses for a local
            // object.
            return this;
        }
    }
}
