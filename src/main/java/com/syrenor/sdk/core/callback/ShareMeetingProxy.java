/*
 * Declares the meeting requests: creating, updating, deleting and listing conferences, joining and
 * leaving, inviting and removing members, and media, video, voice, screen and whiteboard sharing.
 * It also covers recording, live operation, abstracts, DTMF and listener registration, with a Stub
 * base that makes an implementation its own binder. Most requests return a String. The SSRC, RTP
 * dump, DTMF, auto media control and interval calls return an int, and the listener, forwardEvent
 * and setConferenceCallType calls return nothing.
 */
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

    /**
     * Takes a state string and a long recordingTime and returns nothing, so the call itself gives
     * no result.
     */
    void forwardEvent(String state, long recordingTime) throws RemoteException;

    /**
     * Twenty-five positional arguments, mostly ints, with Strings at positions 1–3, 7, 10–12, 20
     * and 22. Java checks only types, so a caller that swaps two ints still compiles but sends
     * both values to the wrong slots.
     */
    String createConference(String accessToken, String appId, String accessKey, int kind, int mode, int level, String name, int limit, int flag, String conferenceId, String topic, String detail, int option, int policy, int scope, int priority, int count, int code, int value, String note, int size, String extra, int range, int timeLimit, int state) throws RemoteException;

    String deleteConference(String key, String extra) throws RemoteException;

    void setConferenceCallType(int mode) throws RemoteException;

    /**
     * Twenty-one arguments that share the first three String slots with createConference but
     * follow a different layout after them, so values cannot be passed by the same positions as in
     * that call.
     */
    String updateConference(String accessToken, String appId, String accessKey, String delegateTo, int verbose, int type, int state, String pathName, int limit, int flag, String name, String topic, String detail, int option, int policy, int scope, int priority, int count, int code, String note, int size) throws RemoteException;

    String getConferenceInfo(String sn, String extra) throws RemoteException;

    String getConferenceAppSetting() throws RemoteException;

    String lockConference(String conversationKey, int seemsThree) throws RemoteException;

    /**
     * Fourteen arguments: three Strings, then eight ints, then three Strings.
     */
    String getConferenceInfoList(String id1, String id2, String id3, int five, int kind, int level, int limit, int flag, int option, int count, int code, String when, String link_URI, String extra) throws RemoteException;

    String getHistoryConferenceInfoList(String key, String accessToken, int offset, int count, int kind, int flag, String name, int v, int per, int level, String accessRoom, String roomId) throws RemoteException;

    /**
     * Ints at positions 5, 7 and 9 alternate with Strings, so the order must be matched exactly.
     */
    String memberJoinConference(String accessToken, String appId, String accessKey, String accessRoomId, int kind, String name, int mode, String topic, int flag, String detail, String note, String extra) throws RemoteException;

    String memberQuitConference(String key, String accessToken) throws RemoteException;

    String updateConferenceMember(String accessToken, String appId, String accessKey, int action, String clientId) throws RemoteException;

    String getConferenceMemberInfo(String key, String accessToken, int kind, String range) throws RemoteException;

    /**
     * offset and count follow the key here, as they do in the summary and record list calls below.
     */
    String getConferenceMemberInfoList(String key, int offset, int count, String extra) throws RemoteException;

    String getConferenceSummaryList(String key, int offset, int count) throws RemoteException;

    String getConferenceRecordList(String key, int offset, int count, int two_zero) throws RemoteException;

    String conferenceInviteMember(String key, int sec, String accessToken, String isFalse) throws RemoteException;

    String conferenceKickoutMember(String params, String token, String user) throws RemoteException;

    String getHistoryConferenceMemberInfoList(String key, String label, int offset, int count, int zero, int max) throws RemoteException;

    String conferenceMediaControl(String key, String accessRoom, int offset, int flow, int count) throws RemoteException;

    String conferenceRecord(String key, String accessToken, int sec) throws RemoteException;

    String conferenceStartPublishVideo(String key) throws RemoteException;

    String conferenceStopPublishVideo(String key) throws RemoteException;

    String conferenceStartPublishVoice(String key, int value) throws RemoteException;

    String conferenceStopPublishVoice(String key, int audioMode) throws RemoteException;

    String conferenceStartScreenSharing(String key) throws RemoteException;

    String conferenceMemberRejectInvitation(String confId, String invitation, String cause) throws RemoteException;

    String conferenceStopScreenSharing(String key) throws RemoteException;

    /**
     * Request and cancel take the same three leading Strings plus one int.
     */
    String conferenceRequestMemberVideo(String accessToken, String appId, String accessKey, int meRequest) throws RemoteException;

    String conferenceCancelMemberVideo(String accessToken, String appId, String accessKey, int three) throws RemoteException;

    String conferenceResetMemberView(String key, String label, int value) throws RemoteException;

    String getConferenceRoomList(String key, int offset, String extra) throws RemoteException;

    /**
     * SSRC requests return an int directly rather than a String like most calls.
     */
    int conferenceRequestMemberVideoSSRC(String key, String uid, String name, int kind, int zero, int zerozero) throws RemoteException;

    int conferenceCancelMemberVideoSSRC(String key, String timeout, int zero) throws RemoteException;

    int conferenceResetMemberViewSSRC(String key, String label, String brand, int kind, int zero, int major) throws RemoteException;

    int conferenceStartMemberRtpDump(String key, String uid, int time, String mode) throws RemoteException;

    int conferenceStopMemberRtpDump(String key, String label, int max) throws RemoteException;

    String startWhiteboardSharing(String key, String value) throws RemoteException;

    String stopWhiteboardSharing(String key, String value) throws RemoteException;

    /**
     * Sends a single char key for the conference given by sn and returns an int.
     */
    int conferenceSendDTMF(String sn, char key) throws RemoteException;

    String queryConferenceList(String key, String name, int offset, int count) throws RemoteException;

    /**
     * Two booleans sit between the third and fourth Strings, so swapping muteVideo and enabled
     * compiles unnoticed.
     */
    String confLiveOperate(String accessToken, String appId, String accessKey, boolean muteVideo, boolean enabled, String extra, int groupId) throws RemoteException;

    String updateHistoryConference(String key, String label, String extra) throws RemoteException;

    String getConferenceAbstractList(String key, int offset, int count, int two_zero) throws RemoteException;

    String updateConferenceAbstract(String key, int time, String name, String extra, int flag) throws RemoteException;

    String deleteConferenceAbstract(String key, int offset, String extra) throws RemoteException;

    String conferenceSendCmd(String key, int offset, String extra, String isFalse) throws RemoteException;

    int conferenceStopMemberVideoSSRC(String key, String varBulkRecord, int value) throws RemoteException;

    /**
     * Nine arguments with an int userId, unlike the String uid of
     * conferenceRequestMemberVideoSSRC.
     */
    int conferenceStartMemberVideoSSRC(String key, String accessRoom, int userId, String accessToken, int kind, int option, int flag, String keyId, String extra) throws RemoteException;

    /**
     * Returns an int for a boolean switch, while setConferenceCallType returns nothing.
     */
    int setConferenceAutoMediaControl(boolean enabled) throws RemoteException;

    int setConferenceParticipantCallbackTimeInterVal(int statisticsUri) throws RemoteException;

    String getReservedText(String key, String value, int option) throws RemoteException;

    abstract class Stub extends Binder implements ShareMeetingProxy {

        /**
         * The descriptor text need not match this interface's package; only equality between
         * attachInterface and queryLocalInterface matters, and both use this constant.
         */
        private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.IShareMeetingProxy";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ShareMeetingProxy asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process, or one attached under another descriptor, gives null
            // rather than a proxy, so callers must handle null.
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
