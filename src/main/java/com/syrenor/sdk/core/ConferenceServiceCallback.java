/*
 * Declares the receiving side of the conference service, with one method per result kind. Most
 * methods take the serial number of the request they answer, a reason code and a string, which may
 * be a conference id, a file id or a payload named so. onConferenceNotify, onSpeakingMembers and
 * onNotifyEvent carry pushed data with no serial number, and setListener attaches the
 * ECConferenceListener that an implementation reports to.
 */
package com.syrenor.sdk.core;

import com.syrenor.sdk.ECConferenceListener;

/**
 * Results and notifications of the meeting service, by request serial number; ConferenceNotifier
 * hands each to the callback registered for it.
 */
public interface ConferenceServiceCallback {

    void onCreateMeeting(int serialNum, int reason, String so);

    void onMediaControl(int serialNum, int reason, String confId);

    void onStopConference(int serialNum, int reason, String confId);

    void onAppSetting(int serialNum, int reason, String so);

    void onSetMemberCount(int serialNum, int reason, String confId);

    void onCreateConference(int serialNum, int reason, String so);

    void onQueryConference(int serialNum, int reason, String so);

    void onQueryJoinedConference(int serialNum, int reason, String so);

    void onJoinConference(int serialNum, int reason, String so);

    void onUpdateConference(int serialNum, int reason, String confId);

    void onQueryMemberInfo(int serialNum, int reason, String so);

    void onQueryMemberList(int serialNum, int reason, String so);

    void onUploadConferenceFile(int serialNum, int reason, String fileId);

    void onInvite(int serialNum, int reason, String so);

    void onQuit(int serialNum, int reason, String confId);

    void onKick(int serialNum, int reason, String confId);

    void onMute(int serialNum, int reason, String confId);

    void onSetRole(int serialNum, int reason, String confId);

    void onRecord(int serialNum, int reason, String confId);

    void onSetAutoRecord(int serialNum, int reason, String confId);

    void onSetAcceptable(int serialNum, int reason, String confId);

    void onLiveControl(int serialNum, int reason, String confId);

    /**
     * Takes no serial number, so it cannot be matched to a single request; only the conference id
     * and the notifier value arrive.
     */
    void onConferenceNotify(String confId, int notifier);

    void onSpeakingMembers(String so);

    void setListener(ECConferenceListener listener);

    void onConferenceSetting(int serialNum, int reason, String so);

    /**
     * A pushed payload with a long message id instead of a serial number and reason.
     */
    void onNotifyEvent(String so, long msgId);

    void onQueryMembers(int serialNum, int reason, String so);

    void onQueryConferenceRoom(int serialNum, int reason, String so);

    void onDeleteConferenceRoom(int serialNum, int reason, String confId);

    void onOperateAbstract(int serialNum, int reason, String confId);

    void onQueryAbstract(int serialNum, int reason, String so);

    void onQueryAbstractList(int serialNum, int reason, String so);

    void onUpdateConferenceResource(int serialNum, int reason, String so);

    void onPublish(int serialNum, int reason, String so);

    void onNotify(int serialNum, int reason, String so);

    /**
     * Unlike its neighbours, the reason sits between two strings, followed by an op value, so
     * implementations must read arguments by position with care.
     */
    void onLiveOperate(int serialNum, String so1, int reason, String so2, int op);

    /**
     * Carries a conference id, a reason and a diskSpace value, with no serial number.
     */
    void onConferenceEvent(String confID, int reason, int diskSpace);

    void onGetConferenceId(int serialNum, int reason, String accountID);

    void onQueryRecordFiles(int serialNum, int reason, String so);

    void onQuerySummaryList(int serialNum, int reason, String so);
}
