/*
 * Routes events from the native meeting engine to a Java callback. create builds the service and
 * registers it with CShareMeetingCore, together with the name and JNI signature of
 * onShareMeetingCallBack, so the native side can call that method. setCallback chooses who
 * receives the events. Each native call carries an event code, a data string, a serial number and
 * a reason, and the event code selects which callback method receives them.
 */
package com.syrenor.sdk.core.callback;

import android.content.Context;
import android.os.RemoteException;

import com.syrenor.sdk.core.ContextHolder;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.jni.CShareMeetingCore;

public class ShareMeetingService extends ContextHolder {
    private static final String TAG = Logger.getTag(ShareMeetingService.class);

    /**
     * Read on every native call. While it is null, onShareMeetingCallBack logs each event and
     * drops it.
     */
    private ShareMeetingRpcCallback callback;

    /**
     * Protected; create is the path that also registers the object with the native layer.
     */
    protected ShareMeetingService(Context context) {
        super(context);
    }

    /**
     * The signature string must describe onShareMeetingCallBack exactly: parameters int, String,
     * int and int, with an Object return. Renaming or re-typing that method breaks the native
     * lookup.
     */
    public static ShareMeetingService create(Context context){

        ShareMeetingService service = new ShareMeetingService(context);
        //在jni层登记当前对象，供jni层回调java层的onShareMeetingCallBack
        CShareMeetingCore.setCallBackObj(service, "onShareMeetingCallBack", "(ILjava/lang/String;II)Ljava/lang/Object;");
        return service;
    }

    /**
     * Replaces any earlier receiver. Passing null makes later events be dropped.
     */
    public void setCallback(ShareMeetingRpcCallback callback) {
        Logger.debug(TAG, "set callback for  push");
        this.callback = callback;
    }
    /**
     * Request results by event: the value is the serial number the request returned and the
     * reason code (0 or 200 is success), with the JSON answer as data.
     */
    public static final int EVENT_QUERY_CONFERENCE_INFO = 1;
    /**
     * Codes 1 to 36 are all request results, routed as (serialNum, reason, data). The numbers must
     * match what the native engine sends, since the switch selects purely by value.
     */
    public static final int EVENT_CONFERENCE_RESPONSE = 2;
    public static final int EVENT_CREATE_MEETING = 3;
    public static final int EVENT_DELETE_MEETING = 4;
    public static final int EVENT_UPDATE_CONFERENCE = 5;
    public static final int EVENT_GET_CONFERENCE_RECORD_LIST = 6;
    public static final int EVENT_GET_CONFERENCE_SUMMARY_LIST = 7;
    public static final int EVENT_GET_CONFERENCE_INFO = 8;
    public static final int EVENT_REJECT_INVITE = 9;
    public static final int EVENT_SET_MEMBER_ROLE = 10;
    public static final int EVENT_GET_CONFERENCE_INFO_LIST = 11;
    public static final int EVENT_MEMBER_JOIN_CONFERENCE = 12;
    public static final int EVENT_MEMBER_QUIT_CONFERENCE = 13;
    public static final int EVENT_UPDATE_CONFERENCE_MEMBER = 14;
    public static final int EVENT_GET_CONFERENCE_MEMBER_INFO = 15;
    public static final int EVENT_GET_CONFERENCE_MEMBER_INFO_LIST = 16;
    public static final int EVENT_GET_HISTORY_CONFERENCE_MEMBER_INFO_LIST = 17;
    public static final int EVENT_CONFERENCE_INVITE_MEMBER = 18;
    public static final int EVENT_CONFERENCE_KICKOUT_MEMBER = 19;
    public static final int EVENT_CONFERENCE_MEDIA_CONTROL = 20;
    public static final int EVENT_CONFERENCE_RECORD = 21;
    public static final int EVENT_CONFERENCE_START_PUBLISH_VIDEO = 22;
    public static final int EVENT_CONFERENCE_STOP_PUBLISH_VIDEO = 23;
    public static final int EVENT_CONFERENCE_START_PUBLISH_VOICE = 24;
    public static final int EVENT_CONFERENCE_STOP_PUBLISH_VOICE = 25;
    public static final int EVENT_CONFERENCE_START_SCREEN_SHARING = 26;
    public static final int EVENT_CONFERENCE_STOP_SCREEN_SHARING = 27;
    public static final int EVENT_GET_CONFERENCE_ROOM_LIST = 28;
    public static final int EVENT_CONFERENCE_START_WHITEBOARD_SHARING = 29;
    public static final int EVENT_CONFERENCE_STOP_WHITEBOARD_SHARING = 30;
    public static final int EVENT_UPDATE_CONFERENCE_ABSTRACT = 31;
    public static final int EVENT_GET_CONFERENCE_ABSTRACT_LIST = 32;
    public static final int EVENT_DELETE_CONFERENCE_ABSTRACT = 33;
    public static final int EVENT_UPDATE_HISTORY_CONFERENCE = 34;
    public static final int EVENT_CONFERENCE_SEND_CMD = 35;
    public static final int EVENT_CONFERENCE_EVENT = 36;
    /** Notifications: a notice with its length, one with two values, the speaking members. */
    public static final int EVENT_HANDLE_NOTIFICATION = 101;
    public static final int EVENT_HANDLE_THREE_NOTIFICATION = 102;
    /**
     * The notification codes 101 to 103 sit apart from the request codes, so both ranges can grow
     * without colliding.
     */
    public static final int EVENT_RECEIVE_SPEAKING_MEMBERS = 103;

    /**
     * Called by the native meeting engine (registered by name in create) for every event; each
     * goes to the same-named method of the callback.
     */
    public Object onShareMeetingCallBack(int event, String data, int serialNum, int reason) {
        // Logs every event first, including those dropped below for lack of a callback.
        Logger.debug(TAG, "onShareMeetingCallBack event %d serialNum %d reason %d", event, serialNum, reason);
        if (callback == null) {
            // The native caller receives null on every path, so the Object return type carries no
            // value back.
            return null;
        }
        try {
            // The argument order changes from native (event, data, serialNum, reason) to
            // (serialNum, reason, data). For example, event 3 with serialNum 42, reason 200 and a
            // JSON string calls onCreateMeeting(42, 200, json).
            switch (event) {
                case EVENT_QUERY_CONFERENCE_INFO:
                    callback.onQueryConferenceInfo(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_RESPONSE:
                    callback.onConferenceResponse(serialNum, reason, data);
                    break;
                case EVENT_CREATE_MEETING:
                    callback.onCreateMeeting(serialNum, reason, data);
                    break;
                case EVENT_DELETE_MEETING:
                    callback.onDeleteMeeting(serialNum, reason, data);
                    break;
                case EVENT_UPDATE_CONFERENCE:
                    callback.onUpdateConference(serialNum, reason, data);
                    break;
                case EVENT_GET_CONFERENCE_RECORD_LIST:
                    callback.onGetConferenceRecordList(serialNum, reason, data);
                    break;
                case EVENT_GET_CONFERENCE_SUMMARY_LIST:
                    callback.onGetConferenceSummaryList(serialNum, reason, data);
                    break;
                case EVENT_GET_CONFERENCE_INFO:
                    callback.onGetConferenceInfo(serialNum, reason, data);
                    break;
                case EVENT_REJECT_INVITE:
                    callback.onRejectInvite(serialNum, reason, data);
                    break;
                case EVENT_SET_MEMBER_ROLE:
                    callback.onSetMemberRole(serialNum, reason, data);
                    break;
                case EVENT_GET_CONFERENCE_INFO_LIST:
                    callback.onGetConferenceInfoList(serialNum, reason, data);
                    break;
                case EVENT_MEMBER_JOIN_CONFERENCE:
                    callback.onMemberJoinConference(serialNum, reason, data);
                    break;
                case EVENT_MEMBER_QUIT_CONFERENCE:
                    callback.onMemberQuitConference(serialNum, reason, data);
                    break;
                case EVENT_UPDATE_CONFERENCE_MEMBER:
                    callback.onUpdateConferenceMember(serialNum, reason, data);
                    break;
                case EVENT_GET_CONFERENCE_MEMBER_INFO:
                    callback.onGetConferenceMemberInfo(serialNum, reason, data);
                    break;
                case EVENT_GET_CONFERENCE_MEMBER_INFO_LIST:
                    callback.onGetConferenceMemberInfoList(serialNum, reason, data);
                    break;
                case EVENT_GET_HISTORY_CONFERENCE_MEMBER_INFO_LIST:
                    callback.onGetHistoryConferenceMemberInfoList(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_INVITE_MEMBER:
                    callback.onConferenceInviteMember(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_KICKOUT_MEMBER:
                    callback.onConferenceKickoutMember(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_MEDIA_CONTROL:
                    callback.onConferenceMediaControl(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_RECORD:
                    callback.onConferenceRecord(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_START_PUBLISH_VIDEO:
                    callback.onConferenceStartPublishVideo(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_STOP_PUBLISH_VIDEO:
                    callback.onConferenceStopPublishVideo(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_START_PUBLISH_VOICE:
                    callback.onConferenceStartPublishVoice(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_STOP_PUBLISH_VOICE:
                    callback.onConferenceStopPublishVoice(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_START_SCREEN_SHARING:
                    callback.onConferenceStartScreenSharing(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_STOP_SCREEN_SHARING:
                    callback.onConferenceStopScreenSharing(serialNum, reason, data);
                    break;
                case EVENT_GET_CONFERENCE_ROOM_LIST:
                    callback.onGetConferenceRoomList(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_START_WHITEBOARD_SHARING:
                    callback.onConferenceStartWhiteboardSharing(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_STOP_WHITEBOARD_SHARING:
                    callback.onConferenceStopWhiteboardSharing(serialNum, reason, data);
                    break;
                case EVENT_UPDATE_CONFERENCE_ABSTRACT:
                    callback.onUpdateConferenceAbstract(serialNum, reason, data);
                    break;
                case EVENT_GET_CONFERENCE_ABSTRACT_LIST:
                    callback.onGetConferenceAbstractList(serialNum, reason, data);
                    break;
                case EVENT_DELETE_CONFERENCE_ABSTRACT:
                    callback.onDeleteConferenceAbstract(serialNum, reason, data);
                    break;
                case EVENT_UPDATE_HISTORY_CONFERENCE:
                    callback.onUpdateHistoryConference(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_SEND_CMD:
                    callback.onConferenceSendCmd(serialNum, reason, data);
                    break;
                case EVENT_CONFERENCE_EVENT:
                    callback.onConferenceEvent(serialNum, reason, data);
                    break;
                // Notifications use other shapes. 101 passes data and serialNum and ignores
                // reason, 102 passes data, serialNum and reason in that order, and 103 passes data
                // alone.
                case EVENT_HANDLE_NOTIFICATION:
                    callback.onHandleNotification(data, serialNum);
                    break;
                case EVENT_HANDLE_THREE_NOTIFICATION:
                    callback.onHandleThreeNotification(data, serialNum, reason);
                    break;
                case EVENT_RECEIVE_SPEAKING_MEMBERS:
                    callback.onReceiveSpeakingMembers(data);
                    break;
                // A code outside the table, such as 0 or 37, is logged and ignored, and nothing is
                // thrown back to the native side.
                default:
                    Logger.debug(TAG, "unknown meeting event %d", event);
                    break;
            }
        } catch (RemoteException e) {
            Logger.printErrStackTrace(TAG, e, "meeting event %d", event);
        }
        return null;
    }
}
