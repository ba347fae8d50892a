/*
 * Declares the conference layer's static JNI entry points: creating, updating and deleting
 * conferences, listing live and past conferences, members and abstracts, inviting, kicking,
 * joining and quitting members, publishing voice, video, screen and whiteboard, recording, and
 * per-SSRC member video and RTP dumps. The class keeps no state and runs no Java code; each call
 * hands its arguments to native code and returns what comes back. Most calls return a String, the
 * SSRC, auto media control, DTMF, RTP dump and participant interval calls return an int, and
 * setCallBackObj and setConferenceCallType return nothing.
 */
package com.syrenor.sdk.core.jni;

/**
 * All members are static, so the class is used without instances; calling any method before the
 * native library holding its implementation is loaded throws UnsatisfiedLinkError.
 */
public class CShareMeetingCore {
    /**
     * Takes 25 positional arguments, mostly int, so two swapped int arguments still compile and
     * reach native code in the wrong slots; the Java order and types must stay in step with the
     * native implementation.
     */
    public static native String createConference(final String ConfCallID, final String ConfTitle, final String ConfCipher, final int ConfType, final int ConfScale, final int bookTimeoutMinute,
                                                 final String bookUserId, final int mediaTypeMask, final int inviteFlag, final String inviteAccounts, String mixStream, final String token, final int voiceMode,
                                                 int suppression, int autoDelayMin, int cng, int autoGainControl, final int micAvc, final int needRecord
            , final String publishUrl, final int publishLayout, final String extra, final int rtpSSRC, final int duration, final int repeatMode);

    /**
     * inviteMebmerCount and inviteMember are passed side by side; nothing in Java checks that the
     * count agrees with the content of the string.
     */
    public static native String updateConference(final String calleeId, final String confId,final String title, final String cipher,
                                                 final int scale, final int videoMode, final int inviteMebmerCount, final String inviteMember,final int authState,final int flag
            , final String displayName, final String customFields, final String confDate, final int duration, final int repeatMode, final int voiceMode,
                                                 final int needRecord, final int publish, final int autoClose, final String publishUrl, final int conferenceMix);

    public static native String updateHistoryConference(String conferenceId, String caller, String content);

    public static native String getConferenceInfo(final String caller,final String calleeId);
    /**
     * Pages with pageNumber and pageSize and filters by the remaining int and String arguments;
     * Java checks none of them, so zero or negative page values go to native code as given.
     */
    public static native String getHistoryConferenceInfoList(String caller,final String calleeId,final String conferenceNumber,final int pageNumber,final int pageSize,final int duration,final int conferenceType,final int conferenceState
            ,final int personCount,final int attachmentNum,final String startTime,final String endTime);
    public static native String getConferenceInfoList(String caller,String conferenceNumber,String closeDate, int pageNumber, int pageSize, int enterprise_id,
                                                      int creator,int joinDepartment,int joinGroup,int conferenceType,int conferenceState,String startTime, String endTime,String callId);
    public static native String deleteConferenceAbstract(String conferenceId,int id,String caller);
    public static native String getConferenceMemberInfo(String callee,String caller, int yuntXCount, String s);

    public static native String getConferenceMemberInfoList(String conferenceId, int pageNumber, int pageSize,String caller);

    public static native String getHistoryConferenceMemberInfoList(String calleeId,String caller,int pageNumber, int pageSize,int memberType,int exitReason);


    public static native String updateConferenceMember(String calleeId,String caller,String callId,int mediaType,String oursuffix);


    public static native String conferenceInviteMember(String calleeId,int inviteAccountsCount,String account,String reason);

    public static native String conferenceKickoutMember(String calleeId,String caller,String reservationOperation);

    public static native String memberJoinConference(String conferenceId, String password, String account, String displayName, int mediaType,
                                                     String userData, int voiceMode, String token, int role, String deviceId, String extra, String callId);

    public static native String memberQuitConference(String calleeId,String account);
    public static native String confLiveOperate(String calleeId, String account, String confCallId,boolean isOpen,boolean isStartup, String desc,int delayTime);

    /**
     * Selects a range with startPos and endPos and an ordering with sortmode; Java checks neither
     * that the range is ordered nor that the values lie in any bound.
     */
    public static native String getConferenceAbstractList(String conferenceId,int startPos,int endPos,int sortmode);
    public static native String updateConferenceAbstract(String conferenceId, int mediaMask, String startDate, String san, int sak);
    public static native String conferenceStartPublishVideo(String conferenceId);

    public static native String conferenceStopPublishVideo(String conferenceId);
    public static native String conferenceStartPublishVoice(String conferenceId,int ms);

    public static native String conferenceStopPublishVoice(String conferenceId,int ms);
    public static native String conferenceRequestMemberVideo(String conferenceId,String caller,String callee,int width);
    public static native String conferenceCancelMemberVideo(String conferenceId,String caller,String callee,int width);
    public static native String conferenceResetMemberView(String conferenceId, String member, int viewIndex);
    /**
     * Video versus voice and start versus stop are chosen with the ints isVideo and isStart rather
     * than booleans, so native code receives whatever int is passed.
     */
    public static native String conferenceMediaControl(String conferenceId,String caller,int ms,int isVideo,int isStart);
    public static native String lockConference(String conferenceId,  int isLock);

    public static native String conferenceStartScreenSharing(String conferenceId);
    public static native String startWhiteboardSharing(String conferenceId,String caller);
    public static native String stopWhiteboardSharing(String conferenceId,String caller);
    public static native String conferenceStopScreenSharing(String conferenceId);

    public static native String conferenceMemberRejectInvitation(String conferenceId, String caller,String owner);

    public static native String conferenceRecord(String conferenceId,String caller,int isStart);

    /**
     * Hands native code obj together with cName and fName; this class keeps no reference of its
     * own, and the void return gives Java no sign of whether native code accepted them.
     */
    public static native void setCallBackObj(final Object obj, final String cName, final String fName);
    public static native void setConferenceCallType(int caller);
    public static native String conferenceGetAppSetting();

    public static native String getConferenceRecordList(String conferenceId,int pageNumber, int pageSize, int conferenceType);

    public static native String deleteConference(String calleeId,String caller);

    public static native String getConferenceSummaryList(String conferenceId, int startPos, int endPos);

    public static native String conferenceSendCmd(String conferenceId, int videoMode, String caller, String anonymous);

    public static native String setConferenceMemberRole(String calleeId, String caller,int role,int flag);

    public static native String getConferenceRoomList(int caller, String conferenceNumber1, String conferenceNumber2);

    public static native int setConferenceParticipantCallbackTimeInterVal(int caller);
    /**
     * The SSRC calls return an int instead of a String; start, request and reset carry width and
     * height, while cancel and stop take only the conference, member and ssrc.
     */
    public static native int conferenceStartMemberVideoSSRC(String conferenceId, String member, int mediaType, String callId, int ssrc, int width, int height, String wantType, String suffix);
    public static native int conferenceRequestMemberVideoSSRC(String conferenceId, String member, String callId, int ssrc, int width, int height);
    public static native int conferenceResetMemberViewSSRC(String conferenceId, String member, String callId, int ssrc, int width, int height);
    public static native int conferenceCancelMemberVideoSSRC(String conferenceId, String member, int ssrc);
    public static native int conferenceStopMemberVideoSSRC(String conferenceId, String member, int ssrc);
    public static native int setConferenceAutoMediaControl(int mediaType);
    public static native int conferenceSendDTMF(String caller,char gainType);
    /**
     * Start and stop are matched by conferenceId, member and ssrc; filePath is passed through
     * without any check in Java.
     */
    public static native int conferenceStartMemberRtpDump(String conferenceId, String member, int ssrc, String filePath);
    public static native int conferenceStopMemberRtpDump(String conferenceId, String member, int ssrc);



}
