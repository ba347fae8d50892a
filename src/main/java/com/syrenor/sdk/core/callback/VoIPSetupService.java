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

    int enableFeature(boolean tag) throws RemoteException;

    int disableFeature(boolean tag) throws RemoteException;

    int toggleFeature(boolean tag) throws RemoteException;

    void setProperty(String key, String value) throws RemoteException;

    void setGain(float param) throws RemoteException;

    int configureCall(String param1, boolean param2, int param3, int param4) throws RemoteException;

    int setOptionPair(boolean param1, boolean param2) throws RemoteException;

    int setFloatOption(String param1, float param2) throws RemoteException;

    int adjustFloatOption(String param1, float param2) throws RemoteException;

    int holdCall(boolean param) throws RemoteException;

    String fetchValue(String param1, String param2, String param3) throws RemoteException;

    String queryInfo(int param1, String param2, String param3) throws RemoteException;

    String getStatus() throws RemoteException;

    String getVersion() throws RemoteException;

    void setLevels(int videoLevel, int bitrateLevel) throws RemoteException;

    boolean isActive() throws RemoteException;

    boolean isReady() throws RemoteException;

    int startSession(boolean crypto, String mode, int keyLength, String keyBase64) throws RemoteException;

    String getState() throws RemoteException;

    void stop() throws RemoteException;

    String getValueByKey(String property) throws RemoteException;

    CameraInfo[] listCameras() throws RemoteException;

    int checkPair(String startTimerPlayout, String soundName) throws RemoteException;

    int queryByName(String userName) throws RemoteException;

    int removeItem(String index) throws RemoteException;

    int getCount() throws RemoteException;

    int deleteItem(String item) throws RemoteException;

    int getPortCount() throws RemoteException;

    void updateStream(int id, int force, int force2, String videoWidth, boolean videoHeight, float missingChild) throws RemoteException;

    int countItems(String userName) throws RemoteException;

    void setUserInfo(VoIPCallUserInfo callUserInfo) throws RemoteException;

    void notifyEvent(boolean enable, String timeFormate, String callId) throws RemoteException;

    void reportEvent(boolean isSend, String callid, String purl) throws RemoteException;

    int setNamedFlag(String audioType, boolean isEnabled, String audioMode) throws RemoteException;

    boolean hasItem(String audioType) throws RemoteException;

    String getNameFor(String audioType) throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void setEnabledFor(String codecId, boolean isEnabled) throws RemoteException;

    boolean isSupported(String codecId) throws RemoteException;

    CallStatisticsInfo getCallStatistics(String callId, boolean isCloseChannel) throws RemoteException;

    NetworkStatistic getNetworkStatistic(String callId) throws RemoteException;

    int getRetryCount() throws RemoteException;

    int removePair(String param1Item1, String param2Item1) throws RemoteException;

    int deletePair(String param1Item1, String param2Item1) throws RemoteException;

    String getLastError() throws RemoteException;

    int setFlagOption(String param1Item1, boolean param1Item2, int param2Item2) throws RemoteException;

    int queryMode(int param1Item1) throws RemoteException;

    int applyAudioParams(int param1Item1, int param1Item2, float param2Item1, int param2Item2) throws RemoteException;

    int queryLevel(int param1Item1, int param1Item2) throws RemoteException;

    void setPaused(boolean param1Item1) throws RemoteException;

    int resetLevels(int param1Item1, int param1Item2) throws RemoteException;

    int resetMode(int param1Item1) throws RemoteException;

    int registerAccount(String username, String password, int expires, String proxyServer, int port, int reg_retry_delay, String local_if_name, String user_agent, int audioport, int videoport, int transport) throws RemoteException;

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
