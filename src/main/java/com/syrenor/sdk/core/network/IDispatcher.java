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

    void setAppKey(String pendingIntent) throws RemoteException;

    String queryErrorDescribe(int code) throws RemoteException;

    String getVersion() throws RemoteException;

    ChatService getStorage() throws RemoteException;

    GroupService getChannel() throws RemoteException;

    VoIPService getScheduler() throws RemoteException;

    VoIPSetupService getCache() throws RemoteException;

    CallService getSocket() throws RemoteException;

    CustomerService getTransport() throws RemoteException;

    ClassroomService getCallbackHandler() throws RemoteException;

    String requestToken(String userId, boolean daL) throws RemoteException;

    LiveStreamService getFileStore() throws RemoteException;

    void cancelRequest(String method) throws RemoteException;

    void removeTag(String tag) throws RemoteException;

    ShareMeetingProxy getMetrics() throws RemoteException;

    void setListener(ServiceCallback listener) throws RemoteException;

    void removeListener(ServiceCallback listener) throws RemoteException;

    void reset() throws RemoteException;

    int getStatusFor(boolean cycleKeepAlive) throws RemoteException;

    void setOffline(boolean mobile2Wifi) throws RemoteException;

    boolean hasFeature(String url) throws RemoteException;

    String getUserAgent() throws RemoteException;

    String getLocale() throws RemoteException;

    String buildQuery(String[] notifyIds) throws RemoteException;

    String getDeviceId() throws RemoteException;

    String registerPerson(PersonInfo personInfo) throws RemoteException;

    String getPreference(String id) throws RemoteException;

    void setNotifyOptions(ECNotifyOptions options) throws RemoteException;

    String getHeader(String negoType) throws RemoteException;

    String getDescription(int nego) throws RemoteException;

    String getErrorMessage(int msgId) throws RemoteException;

    int setDNS(int type, String ip, int port, boolean ipv6aware) throws RemoteException;

    void setRange(int timeout, int minute) throws RemoteException;

    void setRetryCount(int count) throws RemoteException;

    boolean isConnected() throws RemoteException;

    void setCredentials(String appkey, String token) throws RemoteException;

    int calculate(int recvSize, int connectTimeout, int readTimeout) throws RemoteException;

    int checkFlags(boolean ctimeout, boolean ftimeout, boolean ssl) throws RemoteException;

    int submitRecord(String host, int port, int type, String user, String pass, int code) throws RemoteException;

    void setEnabledFor(boolean state, int _state) throws RemoteException;

    boolean isLoggedIn() throws RemoteException;

    boolean isSyncing() throws RemoteException;

    boolean isOnline() throws RemoteException;

    void setEnabled(boolean state) throws RemoteException;

    void setDebugMode(boolean state) throws RemoteException;

    void logEvent(String data) throws RemoteException;

    void setTimeout(int time) throws RemoteException;

    abstract class Stub extends Binder implements IDispatcher {

        private static final String DESCRIPTOR = "com.syrenor.sdk.core.network.IDispatcher";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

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
            return this;
        }
    }
}
