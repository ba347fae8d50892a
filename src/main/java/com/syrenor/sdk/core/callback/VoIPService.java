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

    void setVideoType(int type) throws RemoteException;

    int setLocalCamera(String sessionId, boolean speaker) throws RemoteException;

    int setSoftSpeak(String session, boolean speaker) throws RemoteException;

    int resetMicCapture(String session, boolean micro) throws RemoteException;

    int resetVideoView(String session, String name) throws RemoteException;

    int setLocalShareDevice(String session, boolean on) throws RemoteException;

    int setRequestKeyFrameMode(int type) throws RemoteException;

    String makeCall(String callType, String sS, String sP) throws RemoteException;

    String makeCallBack(InnerCallBackEntity callBackEntity) throws RemoteException;

    void setProcessDataEnabled(String methodName, boolean onCapture, boolean onRemote) throws RemoteException;

    int setCaptureDataCallbackEnabled(boolean onCaptureData, boolean onRemoteData) throws RemoteException;

    void rejectCall(String sessionId, int type) throws RemoteException;

    String lookupInfo(String jsonInfo) throws RemoteException;

    int setBeautyFilter(boolean isInit) throws RemoteException;

    void releaseCall(String mode) throws RemoteException;

    String pauseCall(String session) throws RemoteException;

    void releaseCurrentCall() throws RemoteException;

    void processRelation(String relation) throws RemoteException;

    int setReportEngineEnable(boolean enable) throws RemoteException;

    void registerListener(ICallBytesCallback listener) throws RemoteException;

    void unregisterListener(ICallBytesCallback listener) throws RemoteException;

    String resumeCall(String session) throws RemoteException;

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
