/*
 * Implements the conference manager by turning each request into a positional call on
 * ShareMeetingProxy and routing the service's notifications back through an internal stub. Each
 * request method checks its input, flattens the model object into strings and ints, and parses the
 * proxy's return into a RetValue. On success the caller's callback is stored in CallbackRegistry
 * under that value; on failure an ECError is posted to the callback 500 ms later. Notifications
 * enter innerCallback, which the constructor registers with the proxy, and go on to a
 * ConferenceNotifier that also holds the app listener set by setQconferenceCallback.
 * queryConferenceStatus binds a view through the VoIP call manager before asking the service for a
 * member's stream at a size computed from that view.
 */
package com.syrenor.sdk.core;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.syrenor.sdk.ECConferenceInfo;
import com.syrenor.sdk.ECConferenceListener;
import com.syrenor.sdk.ECConferenceManager;
import com.syrenor.sdk.ECError;
import com.syrenor.sdk.ConferenceMember;
import com.syrenor.sdk.ProbeResult;
import com.syrenor.sdk.VideoWindowConfig;
import com.syrenor.sdk.util.ThreadUtil;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.call.VoipCallManagerImpl;
import com.syrenor.sdk.core.callback.ShareMeetingProxy;
import com.syrenor.sdk.core.callback.ShareMeetingRpcCallback;
import com.syrenor.sdk.core.conference.ConferenceConverter;
import com.syrenor.sdk.core.dispatch.AppContext;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.model.CallbackRegistry;
import com.syrenor.sdk.voip.video.ECOpenGlView;

/**
 * Voice/Video Conference manager implementation class.
 */
public class ConferenceManagerImpl implements ECConferenceManager {

    private static final String TAG = Logger.getTag(ConferenceManagerImpl.class);

    /**
     * Taken from sdkCore.getVoipCallManager() and cast, so the constructor throws
     * ClassCastException if that manager is not a VoipCallManagerImpl. It is read only by
     * bindVideoView, which tolerates null.
     */
    private VoipCallManagerImpl callController;

    /**
     * Target of every request in this class. The constructor throws when it is null, so after
     * construction the request methods call it without a check.
     */
    private ShareMeetingProxy sharemeetingProxy;

    /**
     * Assigned a ConferenceNotifier in the constructor before innerCallback is registered. Every
     * forwarded notification and the listener from setQconferenceCallback therefore reach the same
     * instance.
     */
    private ConferenceServiceCallback coreCallback;

    /**
     * Built around the same notifier object as coreCallback, which is why the constructor casts
     * coreCallback back to ConferenceNotifier.
     */
    private ConferenceEventSubscriber coreCallbackHandler;
    /**
     * Holds the runtime class of coreCallback, ConferenceNotifier, captured once at construction.
     */
    private Class coreCallbackClass;

    /**
     * Order matters here: coreCallback is set before innerCallback is registered. innerCallback is
     * a field initializer, and Java runs instance field initializers before the constructor body,
     * so it already exists when it is registered.
     */
    public ConferenceManagerImpl(SdkCore sdkCore, ShareMeetingProxy proxy) {
        callController = (VoipCallManagerImpl) sdkCore.getVoipCallManager();
        sharemeetingProxy = proxy;
        coreCallback = new ConferenceNotifier();
        coreCallbackHandler = new ConferenceEventSubscriber((ConferenceNotifier) coreCallback);
        coreCallbackClass = coreCallback.getClass();
        try {
            if (sharemeetingProxy != null) {
                // A RemoteException here is only logged, so the manager can still be built without
                // receiving any notifications.
                sharemeetingProxy.registerListener(innerCallback);
            }
        } catch (RemoteException e) {
            Logger.log(TAG, "ConferenceManagerImpl init failed");
        }
        // This check comes after the registration attempt, which is skipped for a null proxy. The
        // exception then stops construction, so no instance ever holds a null proxy.
        if (null == sharemeetingProxy) {
            throw new IllegalArgumentException("ISharemeetingProxy null");
        }
    }


    /**
     * Creates a conference from the given information; the outcome is delivered to the callback.
     *
     * @param info     Detailed conference information.
     * @param callback The async results callback.
     * @see ECConferenceInfo
     */
    @Override
    public void createConference(ECConferenceInfo info, int datasInt, int excludedInt, String cmd, String url, String state,
                                 int dtx, int mode, int VAD, int AEC, int ANS, int AGC, int app,
                                 final ConferenceCreateCallback callback) {
        // Invalid input is reported on the caller's thread with error 170002 and no proxy call.
        // Proxy failures below arrive later instead.
        if (null == info) {
            Logger.log(TAG, "create conference error params null");
            if (null != callback) {
                callback.onResult(StringUtil.buildError(170002), null);
            }
            return;
        }
        final ConferenceCreateCallback tempCallback = callback;
        // The info object itself becomes the first value of the registry entry; the other requests
        // store an empty string there instead.
        final ECConferenceInfo muti = info;

        int result;
        try {
            // createConference takes its arguments by position. The local names do not follow the
            // getters, so trace each value by its getter when reordering the call.
            String theme = StringUtil.safeString(info.getEndTime());
            String publishers = StringUtil.safeString(info.getTimeZone());
            String announce = StringUtil.safeString(info.getStartTime());
            String memberNumber = StringUtil.safeString(info.getAttendeeNote());
            String password = StringUtil.safeString(info.getPlayUrl());
            String name = StringUtil.safeString(info.getPassword());
            String install = StringUtil.safeString(cmd);
            String download = StringUtil.safeString(url);
            String coreVersion = StringUtil.safeString(state);
            // getContentType, getType and getVoiceMode must not return null. ordinal() is called
            // on them directly and only RemoteException is caught, so a null would escape as a
            // NullPointerException.
            int type = info.getContentType().ordinal();
            int autoDeleteWhenExpire = info.getType().ordinal();
            int radioModel = info.getMemberCount();
            int voicemod = info.getVoiceMode().ordinal();
            int autoJoin = info.getDuration();
            // The record flag travels as an int, 1 for enabled and 0 otherwise.
            int pullOnly = info.isRecordEnabled() ? 1 : 0;
            // The scope is passed as its number, -1 when unset.
            int license = info.getScope();
            // Example of the positional mapping: the first argument is theme, filled from
            // getEndTime. The last is type, the content type ordinal, and the scope goes in as
            // license, second to last.
            RetValue retValue = RetValue.parse(sharemeetingProxy.createConference(theme, publishers, announce, autoDeleteWhenExpire, radioModel, voicemod, memberNumber, datasInt, excludedInt, install, download, coreVersion, dtx, mode, VAD, AEC, ANS, AGC, app, password, autoJoin, name, pullOnly, license, type));
            // On success the callback is not called here. It is stored in CallbackRegistry keyed
            // by the parsed return value, and this method returns at once.
            if (retValue.isSuccess()) {
                CallbackRegistry.CallbackEntry cb = new CallbackRegistry.CallbackEntry(muti, tempCallback);
                CallbackRegistry.putCallback(retValue, cb);
                return;
            }
            // A parsed value that is not a success becomes the error code handed to buildError
            // below.
            result = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger.log(TAG, e, "get RemoteException on createConference");
            // A failed binder call maps to code 170013, the same code every request in this class
            // uses for RemoteException.
            result = 170013;
        }
        // A null callback simply drops the failure. Otherwise the error is built now but delivered
        // through ThreadUtil.postDelayed about 500 ms later, rather than during this call.
        if (null != tempCallback) {
            final ECError temp = StringUtil.buildError(result);
            ThreadUtil.postDelayed(new Runnable() {

                @Override
                public void run() {
                    tempCallback.onResult(temp, null);
                }
            }, 500);
        }
    }

    @Override
    public void joinConference(ConferenceMember info, int datasInt, int excludedInt, final ConferenceInfoResultCallback callback) {
        // Same shape as createConference: a null member is rejected at once with 170002, and a
        // valid one goes to memberJoinConference.
        if (null == info) {
            Logger.log(TAG, "joinConference error params null");
            if (null != callback) {
                callback.onResult(StringUtil.buildError(170002), null);
            }
            return;
        }
        final ConferenceInfoResultCallback tempCallback = callback;

        int result;
        try {
            String timeZone = StringUtil.safeString(info.getName());
            String theme = StringUtil.safeString(info.getAccount());
            String attendeeNote = StringUtil.safeString(info.getDepartment());
            String callNumber = StringUtil.safeString(info.getTitle());
            String publishers = StringUtil.safeString(info.getEmail());
            String announce = StringUtil.safeString(info.getDisplayName());
            String memberNumber = StringUtil.safeString(info.getCallNumber());
            String install = StringUtil.safeString(info.getMediaUrl());
            String password = StringUtil.safeString(info.getExtra());
            // The member's role is sent in the roomSize slot, the ninth argument of
            // memberJoinConference.
            int roomSize = info.getRole();
            // memberJoinConference is positional and its argument order differs from the order of the
            // locals above, so match arguments by the getter that fills each local.
            RetValue retValue = RetValue.parse(sharemeetingProxy.memberJoinConference(timeZone, theme, publishers, attendeeNote, datasInt, callNumber, excludedInt, announce, roomSize, memberNumber, install, password));
            if (retValue.isSuccess()) {
                // Unlike createConference, the entry carries an empty string as its first value,
                // not the member object.
                CallbackRegistry.CallbackEntry cb = new CallbackRegistry.CallbackEntry("", tempCallback);
                CallbackRegistry.putCallback(retValue, cb);
                return;
            }
            result = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger.log(TAG, e, "get RemoteException on joinConference");
            result = 170013;
        }
        if (null != tempCallback) {
            final ECError temp = StringUtil.buildError(result);
            ThreadUtil.postDelayed(new Runnable() {

                @Override
                public void run() {
                    tempCallback.onResult(temp, null);
                }
            }, 500);
        }
    }

    @Override
    public void getConferenceInfo(String id, final ConferenceInfoResultCallback callback) {
        // TextUtils.isEmpty rejects both a null and an empty id with 170002 before any proxy call.
        if (TextUtils.isEmpty(id)) {
            Logger.log(TAG, "joinConference error params null");
            if (null != callback) {
                callback.onResult(StringUtil.buildError(170002), null);
            }
            return;
        }
        final ConferenceInfoResultCallback tempCallback = callback;

        int result;
        try {
            // The second argument is always passed as an empty string.
            RetValue retValue = RetValue.parse(sharemeetingProxy.getConferenceInfo(id, ""));
            if (retValue.isSuccess()) {
                CallbackRegistry.CallbackEntry cb = new CallbackRegistry.CallbackEntry("", tempCallback);
                CallbackRegistry.putCallback(retValue, cb);
                return;
            }
            result = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger.log(TAG, e, "get RemoteException on getConferenceInfo");
            result = 170013;
        }
        if (null != tempCallback) {
            final ECError temp = StringUtil.buildError(result);
            ThreadUtil.postDelayed(new Runnable() {

                @Override
                public void run() {
                    tempCallback.onResult(temp, null);
                }
            }, 500);
        }
    }

    /**
     * Divides a pixel value by the screen density, rounding to the nearest integer.
     */
    public int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive results to the nearest integer. Example:
        // 360 pixels at density 2.0 gives 180.0 + 0.5, truncated to 180. At density 2.75, 300
        // pixels gives about 109.09 + 0.5, truncated to 109.
        return (int) (dip / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void queryConferenceMembers(String id, ProbeResult info, final MemberListCallback callback) {
        // Both the probe object and a non-empty id are required; if either is missing, 170002 is
        // returned synchronously.
        if (null == info || TextUtils.isEmpty(id)) {
            Logger.log(TAG, "getMemberListOfConference error params null");
            if (null != callback) {
                callback.onResult(StringUtil.buildError(170002), null);
            }
            return;
        }
        final MemberListCallback tempCallback = callback;
        int result;
        try {
            // The ProbeResult's width gives how many members to request and its height the start
            // index, so callers page through members by setting those two fields.
            int maxRequestMemberNum = info.getWidth();
            int startIndex = info.getHeight();
            RetValue retValue = RetValue.parse(sharemeetingProxy.getConferenceMemberInfoList(id, maxRequestMemberNum, startIndex, ""));
            if (retValue.isSuccess()) {
                CallbackRegistry.CallbackEntry cb = new CallbackRegistry.CallbackEntry("", tempCallback);
                CallbackRegistry.putCallback(retValue, cb);
                return;
            }
            result = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger.log(TAG, e, "get RemoteException on getMemberListOfConference");
            result = 170013;
        }

        if (null != tempCallback) {
            final ECError temp = StringUtil.buildError(result);
            ThreadUtil.postDelayed(new Runnable() {

                @Override
                public void run() {
                    tempCallback.onResult(temp, null);
                }
            }, 500);
        }
    }

    @Override
    public void deleteConference(String id, final ConferenceVoiceCallback callback) {
        // An empty or null id is rejected with 170002 before anything is sent.
        if (TextUtils.isEmpty(id)) {
            Logger.log(TAG, "publishVideoInConference error params null");
            if (null != callback) {
                callback.onResult(StringUtil.buildError(170002));
            }
            return;
        }
        final ConferenceVoiceCallback tempCallback = callback;

        int result;
        try {
            // The id goes to conferenceStartPublishVideo on its own, and a success parks the callback in
            // CallbackRegistry like the other requests.
            RetValue retValue = RetValue.parse(sharemeetingProxy.conferenceStartPublishVideo(id));
            if (retValue.isSuccess()) {
                CallbackRegistry.CallbackEntry cb = new CallbackRegistry.CallbackEntry("", tempCallback);
                CallbackRegistry.putCallback(retValue, cb);
                return;
            }
            result = retValue.getRetValue();
        } catch (RemoteException e) {
            Logger.log(TAG, e, "get RemoteException on publishVideoInConference");
            result = 170013;
        }
        if (null != tempCallback) {
            final ECError temp = StringUtil.buildError(result);
            ThreadUtil.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This callback type takes only the error, with no result object, unlike the
                    // other requests.
                    tempCallback.onResult(temp);
                }
            }, 500);
        }
    }

    // Forwards notifications from the meeting service to the core callback.
    private final ShareMeetingRpcCallback innerCallback = new ShareMeetingRpcCallback.Stub() {

        // Every method in this stub follows one pattern: pass the arguments unchanged to a
        // coreCallback method, or log when coreCallback is null. Stub names and target names do
        // not pair by wording, so find the handler for an event by this routing, not by name.
        @Override
        public void onQueryConferenceInfo(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onQueryConference(id, event, data);
            } else {
                Logger.log(TAG, "onGetConferenceInfo found inner core callback is null");
            }
        }

        @Override
        public void onConferenceResponse(int id, int event, String data) throws RemoteException {
            // Forwards to onNotify and, unlike its neighbours, logs nothing when coreCallback is
            // null.
            if (null != coreCallback) {
                coreCallback.onNotify(id, event, data);
            }
        }

        @Override
        public void onCreateMeeting(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onCreateMeeting(id, event, data);
            } else {
                Logger.log(TAG, "onCreateMeeting found inner core callback is null");
            }
        }

        @Override
        public void onDeleteMeeting(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onStopConference(id, event, data);
            } else {
                Logger.log(TAG, "onDeleteMeeting found inner core callback is null");
            }
        }

        // This notification carries a string conference id and a long instead of the id, event and
        // data triple, and both go to onNotifyEvent.
        @Override
        public void onMeetingDeleted(String conferenceId, long value) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onNotifyEvent(conferenceId, value);
            } else {
                Logger.log(TAG, "onDeleteMeeting found inner core callback is null");
            }
        }

        @Override
        public void onUpdateConference(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onUpdateConference(id, event, data);
            } else {
                Logger.log(TAG, "onUpdateConference found inner core callback is null");
            }
        }

        @Override
        public void onGetConferenceRecordList(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onQueryRecordFiles(id, event, data);
            } else {
                Logger.log(TAG, "onGetConferenceRecordList found inner core callback is null");
            }
        }

        @Override
        public void onGetConferenceSummaryList(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onQuerySummaryList(id, event, data);
            } else {
                Logger.log(TAG, "onGetConferenceSummaryList found inner core callback is null");
            }
        }

        // onGetConferenceInfo and onMemberJoinConference are both routed to
        // onQueryJoinedConference, so that handler receives the results of two kinds of request.
        @Override
        public void onGetConferenceInfo(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onQueryJoinedConference(id, event, data);
            } else {
                Logger.log(TAG, "onGetConferenceInfo found inner core callback is null");
            }
        }

        @Override
        public void onRejectInvite(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onSetAcceptable(id, event, data);
            } else {
                Logger.log(TAG, "onRejectInvite found inner core callback is null");
            }
        }

        @Override
        public void onSetMemberRole(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onSetRole(id, event, data);
            } else {
                Logger.log(TAG, "onSetMemberRole found inner core callback is null");
            }
        }

        @Override
        public void onGetConferenceInfoList(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onGetConferenceId(id, event, data);
            } else {
                Logger.log(TAG, "onGetConferenceInfoList found inner core callback is null");
            }
        }

        // Shares its target, onQueryJoinedConference, with onGetConferenceInfo above.
        @Override
        public void onMemberJoinConference(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onQueryJoinedConference(id, event, data);
            } else {
                Logger.log(TAG, "onMemberJoinConference found inner core callback is null");
            }
        }

        @Override
        public void onMemberQuitConference(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onQuit(id, event, data);
            } else {
                Logger.log(TAG, "onMemberQuitConference found inner core callback is null");
            }
        }

        @Override
        public void onUpdateConferenceMember(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onSetMemberCount(id, event, data);
            } else {
                Logger.log(TAG, "onUpdateConferenceMember found inner core callback is null");
            }
        }

        @Override
        public void onGetConferenceMemberInfo(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onQueryMemberInfo(id, event, data);
            } else {
                Logger.log(TAG, "onGetConferenceMemberInfo found inner core callback is null");
            }
        }

        @Override
        public void onGetConferenceMemberInfoList(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onQueryMemberList(id, event, data);
            } else {
                Logger.log(TAG, "onGetConferenceMemberInfoList found inner core callback is null");
            }
        }

        @Override
        public void onGetHistoryConferenceMemberInfoList(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onQueryMembers(id, event, data);
            } else {
                Logger.log(TAG, "onGetHistoryConferenceMemberInfoList found inner core callback is null");
            }
        }

        @Override
        public void onConferenceInviteMember(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onInvite(id, event, data);
            } else {
                Logger.log(TAG, "onConferenceInviteMember found inner core callback is null");
            }
        }

        @Override
        public void onConferenceKickoutMember(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onKick(id, event, data);
            } else {
                Logger.log(TAG, "onConferenceKickoutMember found inner core callback is null");
            }
        }

        @Override
        public void onConferenceMediaControl(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onMediaControl(id, event, data);
            } else {
                Logger.log(TAG, "onConferenceMediaControl found inner core callback is null");
            }
        }

        @Override
        public void onConferenceRecord(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onRecord(id, event, data);
            } else {
                Logger.log(TAG, "onConferenceRecord found inner core callback is null");
            }
        }

        // The four publish notifications from here on go, in order, to onMute, onPublish,
        // onSetAutoRecord and onAppSetting. The listener sees each event under its target's name.
        @Override
        public void onConferenceStartPublishVideo(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onMute(id, event, data);
            } else {
                Logger.log(TAG, "onConferenceStartPublishVideo found inner core callback is null");
            }
        }

        @Override
        public void onConferenceStopPublishVideo(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onPublish(id, event, data);
            } else {
                Logger.log(TAG, "onConferenceStopPublishVideo found inner core callback is null");
            }
        }

        @Override
        public void onConferenceStartPublishVoice(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onSetAutoRecord(id, event, data);
            } else {
                Logger.log(TAG, "onConferenceStartPublishVoice found inner core callback is null");
            }
        }

        @Override
        public void onConferenceStopPublishVoice(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onAppSetting(id, event, data);
            } else {
                Logger.log(TAG, "onConferenceStopPublishVoice found inner core callback is null");
            }
        }

        // The raw notification text and its buffer length pass through untouched; nothing is
        // parsed at this layer.
        @Override
        public void onHandleNotification(String data, int bufferLen) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onConferenceNotify(data, bufferLen);
            } else {
                Logger.log(TAG, "onHandleNotification found inner core callback is null");
            }
        }

        @Override
        public void onHandleThreeNotification(String msg, int type, int result) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onConferenceEvent(msg, type, result);
            } else {
                Logger.log(TAG, "onHandleThreeNotification found inner core callback is null");
            }
        }

        @Override
        public void onReceiveSpeakingMembers(String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onSpeakingMembers(data);
            } else {
                Logger.log(TAG, "onReceiveSpeakingMembers found inner core callback is null");
            }
        }

        // The screen-sharing, whiteboard and abstract events below are routed the same way. When
        // adding an event, keep its pairing, since the listener reacts to the target method, not
        // the stub method.
        @Override
        public void onConferenceStartScreenSharing(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onLiveControl(id, event, data);
            } else {
                Logger.log(TAG, "onConferenceStartScreenSharing found inner core callback is null");
            }
        }

        @Override
        public void onConferenceStopScreenSharing(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onCreateConference(id, event, data);
            } else {
                Logger.log(TAG, "onConferenceStopScreenSharing found inner core callback is null");
            }
        }

        @Override
        public void onGetConferenceRoomList(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onQueryConferenceRoom(id, event, data);
            } else {
                Logger.log(TAG, "onGetConferenceRoomList found inner core callback is null");
            }
        }

        @Override
        public void onConferenceStartWhiteboardSharing(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onUploadConferenceFile(id, event, data);
            } else {
                Logger.log(TAG, "onConferenceStartWhiteboardSharing found inner core callback is null");
            }
        }

        @Override
        public void onConferenceStopWhiteboardSharing(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onQueryAbstract(id, event, data);
            } else {
                Logger.log(TAG, "onConferenceStopWhiteboardSharing found inner core callback is null");
            }
        }

        @Override
        public void onUpdateConferenceAbstract(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onOperateAbstract(id, event, data);
            } else {
                Logger.log(TAG, "onUpdateConferenceAbstract found inner core callback is null");
            }
        }

        @Override
        public void onGetConferenceAbstractList(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onQueryAbstractList(id, event, data);
            } else {
                Logger.log(TAG, "onGetConferenceAbstractList found inner core callback is null");
            }
        }

        @Override
        public void onDeleteConferenceAbstract(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onDeleteConferenceRoom(id, event, data);
            } else {
                Logger.log(TAG, "onDeleteConferenceAbstract found inner core callback is null");
            }
        }

        @Override
        public void onUpdateHistoryConference(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onUpdateConferenceResource(id, event, data);
            } else {
                Logger.log(TAG, "onUpdateHistoryConference found inner core callback is null");
            }
        }

        @Override
        public void onConferenceSendCmd(int id, int event, String data) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onConferenceSetting(id, event, data);
            } else {
                Logger.log(TAG, "onConferenceSendCmd found inner core callback is null");
            }
        }

        // Five values arrive here and are forwarded in the same order to onLiveOperate.
        @Override
        public void onConferenceLiveOperate(int sum, String h, int xid, String resource, int opt) throws RemoteException {
            if (null != coreCallback) {
                coreCallback.onLiveOperate(sum, h, xid, resource, opt);
            } else {
                Logger.log(TAG, "onConferenceLiveOperate found inner core callback is null");
            }
        }

        // Status changes are received but not forwarded; neither the notifier nor the app listener
        // sees them.
        @Override
        public void onStatusChanged(boolean status, String data) throws RemoteException {
        }

        // Also empty: this generic event never reaches coreCallback. Events meant for the listener
        // must come through one of the forwarding methods above.
        @Override
        public void onConferenceEvent(int id, int event, String data) throws RemoteException {
        }
    };

    /**
     * Attaches a view to the VoIP call manager for a member id. It returns false only when
     * callController is null. Otherwise it sets the display view, then binds the renderer in that
     * order, and returns true.
     */
    private boolean bindVideoView(final String voipid, final View displayView) {
        if (null == callController) {
            Logger.log(TAG, "CallController null");
            return false;
        }
        // An OpenGL view goes to the ECOpenGlView overload after a cast; any other View uses the
        // plain-View overload.
        if (ECOpenGlView.isOpenGlView(displayView)) {
            callController.setDisplayView(voipid, (ECOpenGlView) displayView);
        } else {
            callController.setDisplayView(voipid, displayView);
        }
        callController.bindRender(voipid);
        return true;
    }

    @Override
    public void setQconferenceCallback(ECConferenceListener listener) {

        // The listener is stored on the notifier, so it receives every notification innerCallback
        // forwards from then on. A null listener is handed straight to setListener.
        if (null != coreCallback) {
            coreCallback.setListener(listener);
        }
    }

    /**
     * Returns -1 when the config, its view or its account is missing, 170013 on a RemoteException,
     * and otherwise whatever conferenceRequestMemberVideoSSRC returns.
     */
    @Override
    public int queryConferenceStatus(VideoWindowConfig config) {
        if (null == config || null == config.getView() || null == config.getAccount()) {
            Logger.log(TAG, "requestMemberVideoSSRC error params null");
            return -1;
        }
        String id = StringUtil.safeString(config.getConferenceId());
        // The account is normalized by ConferenceConverter.formatAccountId before sending. The
        // same formatted value is the fallback member id below.
        String publisher = StringUtil.safeString(ConferenceConverter.formatAccountId(config.getAccount()));
        // The source type is sent one-based: the first enum constant becomes 1, the second 2, and
        // a null type becomes -1.
        int sourceType = null == config.getSourceType() ? -1 : config.getSourceType().ordinal() + 1;
        View displayView = config.getView();
        // frameRate and zOrder act as a scale ratio, multiple over divisor. Each defaults to 1
        // when zero, so the division below never divides by zero.
        int multiple = 1;
        if (0 != config.frameRate) {
            multiple = config.frameRate;
        }
        int divisor = 1;
        if (0 != config.zOrder) {
            divisor = config.zOrder;
        }
        // Before the view is laid out, getWidth and getHeight return 0, which leads to the config
        // fallback below. Example: a 720 by 1280 pixel view at density 2.0 gives 360 by 640.
        int width = dipToPx(AppContext.getContext(), displayView.getWidth());
        int height = dipToPx(AppContext.getContext(), displayView.getHeight());
        // Multiplying before the integer division keeps precision until the end. Example: width
        // 101 with multiple 2 and divisor 3 gives 202 / 3 = 67, while dividing first would give 33
        // * 2 = 66.
        int resolutionwidth = width * multiple / divisor;
        int resolutionheight = height * multiple / divisor;
        Logger.log(TAG, "resetMemberVideoSSRC width is " + resolutionwidth + " height is " + resolutionheight + " multiple is " + multiple + " divisor is " + divisor);
        String voipid = config.getMemberId();
        // With no member id, the formatted publisher account is used, so the view is bound and the
        // stream requested under the account.
        if (TextUtils.isEmpty(voipid)) {
            voipid = publisher;
        }
        // Binding happens before the size fallback and before the request, and its boolean result
        // is ignored. When callController is null, this is logged and the request still goes out.
        bindVideoView(voipid, displayView);
        // Small views fall back to the size set in the config
        if (resolutionwidth <= 180) {
            resolutionwidth = config.width;
        }

        if (resolutionheight <= 300) {
            resolutionheight = config.height;
        }
        try {
            // The proxy's return value goes back to the caller unchanged. Unlike the
            // callback-based requests, there is no RetValue parsing and no CallbackRegistry entry.
            return sharemeetingProxy.conferenceRequestMemberVideoSSRC(id, publisher, voipid, sourceType, resolutionwidth, resolutionheight);
        } catch (RemoteException e) {
            Logger.d(TAG, "catch exception-----");
            Logger.log(TAG, e, "get RemoteException on requestMemberVideoSSRC");
            return 170013;
        }
    }
}
