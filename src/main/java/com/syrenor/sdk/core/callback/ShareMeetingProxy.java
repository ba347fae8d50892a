package com.syrenor.sdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the meeting service: requests answered later through ShareMeetingRpcCallback.
 * The service runs in the app's own process, so asInterface hands back the local object.
 */
public interface ShareMeetingProxy extends IInterface {

    void registerListener(ShareMeetingRpcCallback callback) throws RemoteException;

    void unregisterListener(ShareMeetingRpcCallback callback) throws RemoteException;

    void forwardEvent(String state, long recordingTime) throws RemoteException;

    String getFullRecord(String accessToken, String appId, String accessKey, int kind, int mode, int level, String name, int limit, int flag, String conferenceId, String topic, String detail, int option, int policy, int scope, int priority, int count, int code, int value, String note, int size, String extra, int range, int timeLimit, int state) throws RemoteException;

    String getTextForKey(String key, String extra) throws RemoteException;

    void setMode(int mode) throws RemoteException;

    String getExtendedRecord(String accessToken, String appId, String accessKey, String delegateTo, int verbose, int type, int state, String pathName, int limit, int flag, String name, String topic, String detail, int option, int policy, int scope, int priority, int count, int code, String note, int size) throws RemoteException;

    String getAltTextForKey(String sn, String extra) throws RemoteException;

    String getToken() throws RemoteException;

    String getNameAt(String conversationKey, int seemsThree) throws RemoteException;

    String getWideRecord(String id1, String id2, String id3, int five, int kind, int level, int limit, int flag, int option, int count, int code, String when, String link_URI, String extra) throws RemoteException;

    String getMediumRecord(String key, String accessToken, int offset, int count, int kind, int flag, String name, int v, int per, int level, String accessRoom, String roomId) throws RemoteException;

    String getBulkRecord(String accessToken, String appId, String accessKey, String accessRoomId, int kind, String name, int mode, String topic, int flag, String detail, String note, String extra) throws RemoteException;

    String getCachedText(String key, String accessToken) throws RemoteException;

    String getTaggedText(String accessToken, String appId, String accessKey, int action, String clientId) throws RemoteException;

    String getTextWithTag(String key, String accessToken, int kind, String range) throws RemoteException;

    String getFormattedText(String key, int offset, int count, String extra) throws RemoteException;

    String getStringAt(String key, int offset, int count) throws RemoteException;

    String getRangeText(String key, int offset, int count, int two_zero) throws RemoteException;

    String getPairedText(String key, int sec, String accessToken, String isFalse) throws RemoteException;

    String getTextFromThree(String params, String token, String user) throws RemoteException;

    String getQuadText(String key, String label, int offset, int count, int zero, int max) throws RemoteException;

    String getTripleText(String key, String accessRoom, int offset, int flow, int count) throws RemoteException;

    String getTextByIndex(String key, String accessToken, int sec) throws RemoteException;

    String getValueByKey(String key) throws RemoteException;

    String getAltValue(String key) throws RemoteException;

    String getAltValueAt(String key, int value) throws RemoteException;

    String getCachedValueAt(String key, int audioMode) throws RemoteException;

    String getCachedValue(String key) throws RemoteException;

    String getAltTextFromThree(String confId, String invitation, String cause) throws RemoteException;

    String getHeaderText(String key) throws RemoteException;

    String getTextWithCode(String accessToken, String appId, String accessKey, int meRequest) throws RemoteException;

    String getAltTextWithCode(String accessToken, String appId, String accessKey, int three) throws RemoteException;

    String getCachedTextByIndex(String key, String label, int value) throws RemoteException;

    String getLabeledText(String key, int offset, String extra) throws RemoteException;

    int countItems(String key, String uid, String name, int kind, int zero, int zerozero) throws RemoteException;

    int getCodeAt(String key, String timeout, int zero) throws RemoteException;

    int getWideCount(String key, String label, String brand, int kind, int zero, int major) throws RemoteException;

    int getCodeForTag(String key, String uid, int time, String mode) throws RemoteException;

    int getCountForKey(String key, String label, int max) throws RemoteException;

    String getHeaderForKey(String key, String value) throws RemoteException;

    String getFooterForKey(String key, String value) throws RemoteException;

    int indexOfChar(String sn, char key) throws RemoteException;

    String getRangedText(String key, String name, int offset, int count) throws RemoteException;

    String getFlaggedRecord(String accessToken, String appId, String accessKey, boolean muteVideo, boolean enabled, String extra, int groupId) throws RemoteException;

    String getCachedTextFromThree(String key, String label, String extra) throws RemoteException;

    String getAltRangeText(String key, int offset, int count, int two_zero) throws RemoteException;

    String updateAbstractText(String key, int time, String name, String extra, int flag) throws RemoteException;

    String getAltLabeledText(String key, int offset, String extra) throws RemoteException;

    String getAltPairedText(String key, int offset, String extra, String isFalse) throws RemoteException;

    int getStatusCode(String key, String varBulkRecord, int value) throws RemoteException;

    int matchRecordCode(String key, String accessRoom, int userId, String accessToken, int kind, int option, int flag, String keyId, String extra) throws RemoteException;

    int applyFlag(boolean enabled) throws RemoteException;

    int getCountAt(int statisticsUri) throws RemoteException;

    String getReservedText(String key, String value, int option) throws RemoteException;

    abstract class Stub extends Binder implements ShareMeetingProxy {

        private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.IShareMeetingProxy";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ShareMeetingProxy asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ShareMeetingProxy) {
                return (ShareMeetingProxy) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
