/*
 * Declares the callbacks that carry meeting events: most methods take a request id, an event code
 * and a data string, while a few push notifications use other argument shapes. It extends
 * IInterface so an implementation can travel as an IBinder. The nested Stub attaches itself to its
 * own Binder under a fixed descriptor, and asInterface uses the same descriptor to get the
 * implementation back from that binder. Every method declares RemoteException, so callers must
 * handle it even on a local call.
 */
package com.syrenor.sdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Meeting events: request results and notifications, by kind.
 * The service runs in the app's own process, so asInterface hands back the local object.
 */
public interface ShareMeetingRpcCallback extends IInterface {

    void onQueryConferenceInfo(int id, int event, String data) throws RemoteException;

    void onConferenceResponse(int id, int event, String data) throws RemoteException;

    void onCreateMeeting(int id, int event, String data) throws RemoteException;

    void onDeleteMeeting(int id, int event, String data) throws RemoteException;

    /**
     * Unlike the request callbacks, this is keyed by the conference id as a string with a long
     * value, not by an int id and event.
     */
    void onMeetingDeleted(String conferenceId, long value) throws RemoteException;

    void onUpdateConference(int id, int event, String data) throws RemoteException;

    void onGetConferenceRecordList(int id, int event, String data) throws RemoteException;

    void onGetConferenceSummaryList(int id, int event, String data) throws RemoteException;

    void onGetConferenceInfo(int id, int event, String data) throws RemoteException;

    void onRejectInvite(int id, int event, String data) throws RemoteException;

    void onSetMemberRole(int id, int event, String data) throws RemoteException;

    void onGetConferenceInfoList(int id, int event, String data) throws RemoteException;

    void onMemberJoinConference(int id, int event, String data) throws RemoteException;

    void onMemberQuitConference(int id, int event, String data) throws RemoteException;

    void onUpdateConferenceMember(int id, int event, String data) throws RemoteException;

    void onGetConferenceMemberInfo(int id, int event, String data) throws RemoteException;

    void onGetConferenceMemberInfoList(int id, int event, String data) throws RemoteException;

    void onGetHistoryConferenceMemberInfoList(int id, int event, String data) throws RemoteException;

    void onConferenceInviteMember(int id, int event, String data) throws RemoteException;

    void onConferenceKickoutMember(int id, int event, String data) throws RemoteException;

    void onConferenceMediaControl(int id, int event, String data) throws RemoteException;

    void onConferenceRecord(int id, int event, String data) throws RemoteException;

    void onConferenceStartPublishVideo(int id, int event, String data) throws RemoteException;

    void onConferenceStopPublishVideo(int id, int event, String data) throws RemoteException;

    void onConferenceStartPublishVoice(int id, int event, String data) throws RemoteException;

    void onConferenceStopPublishVoice(int id, int event, String data) throws RemoteException;

    /**
     * Raw notification text arrives with its buffer length alongside; nothing here checks that the
     * two agree.
     */
    void onHandleNotification(String data, int bufferLen) throws RemoteException;

    void onHandleThreeNotification(String msg, int type, int result) throws RemoteException;

    void onReceiveSpeakingMembers(String data) throws RemoteException;

    void onConferenceStartScreenSharing(int id, int event, String data) throws RemoteException;

    void onConferenceStopScreenSharing(int id, int event, String data) throws RemoteException;

    void onGetConferenceRoomList(int id, int event, String data) throws RemoteException;

    void onConferenceStartWhiteboardSharing(int id, int event, String data) throws RemoteException;

    void onConferenceStopWhiteboardSharing(int id, int event, String data) throws RemoteException;

    void onUpdateConferenceAbstract(int id, int event, String data) throws RemoteException;

    void onGetConferenceAbstractList(int id, int event, String data) throws RemoteException;

    void onDeleteConferenceAbstract(int id, int event, String data) throws RemoteException;

    void onUpdateHistoryConference(int id, int event, String data) throws RemoteException;

    void onConferenceSendCmd(int id, int event, String data) throws RemoteException;

    /**
     * The five arguments are positional (sum, h, xid, resource, opt), unlike the id/event/data
     * methods, so implementations must keep this order.
     */
    void onConferenceLiveOperate(int sum, String h, int xid, String resource, int opt) throws RemoteException;

    /**
     * Carries a status flag and data with no request id, so it cannot be matched to a particular
     * call.
     */
    void onStatusChanged(boolean status, String data) throws RemoteException;

    void onConferenceEvent(int id, int event, String data) throws RemoteException;

    /**
     * Abstract, so implementers must supply every callback; the stub itself adds only the binder
     * plumbing.
     */
    abstract class Stub extends Binder implements ShareMeetingRpcCallback {

        /**
         * attachInterface and queryLocalInterface both use this key, and the two must match
         * exactly or asInterface returns null.
         */
        private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.IShareMeetingRPCCallback";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface on this
            // binder find it again; without it asInterface would always return null.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ShareMeetingRpcCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds only an object attached in this process; for any other
            // binder it yields null, and that null is returned instead of being wrapped.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ShareMeetingRpcCallback) {
                return (ShareMeetingRpcCallback) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so asBinder and asInterface lead back to the same
            // object.
            return this;
        }
    }
}
