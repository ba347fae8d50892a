package com.syrenor.sdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.syrenor.sdk.CameraInfo;
import com.syrenor.sdk.NetworkStatistic;
import com.syrenor.sdk.CallStatisticsInfo;
import com.syrenor.sdk.VoIPCallUserInfo;

/**
 * Binder interface of call setup: audio/video options, cameras, statistics.
 * The service runs in the app's own process, so asInterface hands back the local object.
 */
public interface VoIPSetupService extends IInterface {

    int setMute(boolean tag) throws RemoteException;

    int setShieldMosaic(boolean tag) throws RemoteException;

    int setReportEngineEnable(boolean tag) throws RemoteException;

    void setUserData(String key, String value) throws RemoteException;

    void setAudioCodecPacsizeScale(float param) throws RemoteException;

    int setMagicSound(String callId, boolean enable, int voiceType, int resampleEnable) throws RemoteException;

    int setAudioLevelStatus(boolean isAudioLevelStatus, boolean isAudioLevelInterval) throws RemoteException;

    int setPlayoutGain(String callId, float playoutGain) throws RemoteException;

    int setAudioMicrophoneGain(String callId, float gainThreshold) throws RemoteException;

    int setSpeakerOn(boolean param) throws RemoteException;

    String inviteJoinThreePartConf(String callId, String confId, String inviteValue) throws RemoteException;

    String sendCmdToRest(int action, String url, String data) throws RemoteException;

    String getCurrentCall() throws RemoteException;

    String getStatsReports() throws RemoteException;

    void setSrtpEnable(int videoLevel, int bitrateLevel) throws RemoteException;

    boolean isSpeakerOn() throws RemoteException;

    boolean isMuted() throws RemoteException;

    int configureSrtp(boolean crypto, String mode, int keyLength, String keyBase64) throws RemoteException;

    String getCurrentCallId() throws RemoteException;

    void stopAllRing() throws RemoteException;

    String getCallType(String property) throws RemoteException;

    CameraInfo[] getCameraInfo() throws RemoteException;

    int startRecordPlayout(String startTimerPlayout, String soundName) throws RemoteException;

    int stopRecordPlayout(String userName) throws RemoteException;

    int startRecordMicrophone(String index) throws RemoteException;

    int stopRecordMicrophone() throws RemoteException;

    int startRecordSendVoice(String item) throws RemoteException;

    int stopRecordSendVoice() throws RemoteException;

    void selectCamera(int id, int force, int force2, String videoWidth, boolean videoHeight, float missingChild) throws RemoteException;

    int openVideoPermissionInCall(String userName) throws RemoteException;

    void setUserInfo(VoIPCallUserInfo callUserInfo) throws RemoteException;

    void applyNetworkOption(boolean enable, String timeFormate, String callId) throws RemoteException;

    void clearNetworkOption(boolean isSend, String callid, String purl) throws RemoteException;

    int setAudioConfig(String audioType, boolean isEnabled, String audioMode) throws RemoteException;

    boolean isAudioConfigEnabled(String audioType) throws RemoteException;

    String getAudioMode(String audioType) throws RemoteException;

    void setVideoBitRates(int mode) throws RemoteException;

    void setCodecEnabled(String codecId, boolean isEnabled) throws RemoteException;

    boolean isCodecEnabled(String codecId) throws RemoteException;

    CallStatisticsInfo getCallStatistics(String callId, boolean isCloseChannel) throws RemoteException;

    NetworkStatistic getNetworkStatistic(String callId) throws RemoteException;

    int getStreamType() throws RemoteException;

    int getLocalVideoSnapshot(String callId, String filePath) throws RemoteException;

    int getRemoteVideoSnapshot(String callId, String filePath) throws RemoteException;

    String queryCall() throws RemoteException;

    int setEasyMagicSound(String callId, boolean enable, int voiceType) throws RemoteException;

    int queryMode(int level) throws RemoteException;

    int setLevelIdc(int width, int height, float fps, int level) throws RemoteException;

    int setSdpProfile(int sdpProfileIndication, int sdpProfileCompatibility) throws RemoteException;

    void setNatTraversal(boolean enable) throws RemoteException;

    int setRtpKeepaliveInterval(int audioInterval, int videoInterval) throws RemoteException;

    int setMtu(int mtu) throws RemoteException;

    int setVideoWatermark(String username, String password, int expires, String proxyServer, int port, int reg_retry_delay, String local_if_name, String user_agent, int audioport, int videoport, int transport) throws RemoteException;

    int getCodecCount() throws RemoteException;

    String formatState(boolean param1, boolean param2) throws RemoteException;

    abstract class Stub extends Binder implements VoIPSetupService {

        private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.IVoIPSetupService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static VoIPSetupService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof VoIPSetupService) {
                return (VoIPSetupService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
