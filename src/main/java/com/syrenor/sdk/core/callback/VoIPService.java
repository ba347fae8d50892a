package com.syrenor.sdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.app.PendingIntent;
import android.graphics.Rect;
import com.syrenor.sdk.core.setup.InnerCallBackEntity;

/**
 * Binder interface of the VoIP call service; call events come back through ICallBytesCallback.
 * The service runs in the app's own process, so asInterface hands back the local object.
 */
public interface VoIPService extends IInterface {

    void sendPendingIntent(PendingIntent incomedcal) throws RemoteException;

    void setLevel(int type) throws RemoteException;

    int applyOption(String sessionId, boolean speaker) throws RemoteException;

    int removeOption(String session, boolean speaker) throws RemoteException;

    int checkOption(String session, boolean micro) throws RemoteException;

    int setProperty(String session, String name) throws RemoteException;

    int toggleOption(String session, boolean on) throws RemoteException;

    int queryStatus(int type) throws RemoteException;

    String resolveAddress(String callType, String sS, String sP) throws RemoteException;

    String handleCallback(InnerCallBackEntity callBackEntity) throws RemoteException;

    void configureStream(String methodName, boolean onCapture, boolean onRemote) throws RemoteException;

    int toggleAudio(boolean onCaptureData, boolean onRemoteData) throws RemoteException;

    void setValue(String sessionId, int type) throws RemoteException;

    String lookupInfo(String jsonInfo) throws RemoteException;

    int initialize(boolean isInit) throws RemoteException;

    void unregister(String mode) throws RemoteException;

    String fetchData(String session) throws RemoteException;

    void reset() throws RemoteException;

    void handleRelation(String relation) throws RemoteException;

    int switchOption(boolean enable) throws RemoteException;

    void registerListener(ICallBytesCallback listener) throws RemoteException;

    void unregisterListener(ICallBytesCallback listener) throws RemoteException;

    String queryData(String session) throws RemoteException;

    String makeCallWithOptions(String callType, String sS, String sP, String forward, String incoming,String ctType, String delay, String record, String groupId) throws RemoteException;

    String sendData(String sData, String dTxt) throws RemoteException;

    String sendMessage(String imConvId,String text,String replid,String attach,String extra) throws RemoteException;

    String sendLog(String src, String log) throws RemoteException;

    int queryRelation(String iConvId) throws RemoteException;

    int getQuality(String sessionId) throws RemoteException;

    String sendEvent(int envent, String extra) throws RemoteException;

    int setParameter(String param, int value1, String sub, int value2) throws RemoteException;

    int adjustValue(String adj, int first, int second) throws RemoteException;

    String joinChannel(String sessionId, String scene, String channel, String mic) throws RemoteException;

    void sendDtmf(String mode, char what) throws RemoteException;

    void switchCallMediaType(String session, String remote) throws RemoteException;

    void responseSwitchCallMediaType(String session, String type) throws RemoteException;

    void setVideoRect(String session, Rect rect) throws RemoteException;

    String getCurrentCallInfo() throws RemoteException;

    abstract class Stub extends Binder implements VoIPService {

        private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.IVoIPService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static VoIPService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof VoIPService) {
                return (VoIPService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
