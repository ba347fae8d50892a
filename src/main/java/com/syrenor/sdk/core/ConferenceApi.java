/*
 * Static pass-through layer between callers and CShareMeetingCore for conference management: each
 * public method except queryConferenceList hands its arguments to one CShareMeetingCore call and
 * returns that call's result unchanged, while queryConferenceList fills in defaults and calls
 * getConferenceInfoList. The class keeps no state, so the calls need no particular order on its
 * side. Many methods first write a Logger line describing the request, and the create, update and
 * join calls show password arguments as "***" there. Selected string arguments pass through
 * StringUtil.safeString before forwarding, and two methods, getHistoryConferenceInfoList and
 * getConferenceRoomList, move one argument to the front of the core call.
 */
package com.syrenor.sdk.core;

import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.jni.CShareMeetingCore;

public final class ConferenceApi {

    /**
     * Tag for every log line written by this class.
     */
    private static final String TAG = Logger.getTag(ConferenceApi.class);

    /**
     * Creates a conference and returns the core's String result unchanged. Only ownerPassword,
     * password, confName, reservationList and annonData go through StringUtil.safeString;
     * inviteList, voiceModerator, pwdModerator and inviteData are forwarded exactly as received.
     */
    public static String createConference(String ownerPassword,
                                          String password,
                                          String confName,
                                          int confType,
                                          int scale,
                                          int reservationFlag,
                                          String reservationList,
                                          int startTime,
                                          int duration,
                                          String inviteList,
                                          String voiceModerator,
                                          String pwdModerator,
                                          int autoClsTimeout,
                                          int autoPauseTimeout,
                                          int autoPauseRepeates,
                                          int passwordLevel,
                                          int reminderTime,
                                          int data,
                                          int annonEnable,
                                          String annonData,
                                          int confOptions,
                                          String inviteData,
                                          int confLevel,
                                          int maxConfCount,
                                          int confFunctions) {

        // Normalising here, before the log call, means the logged confName and reservationList
        // match what the core receives.
        ownerPassword = StringUtil.safeString(ownerPassword);

        password = StringUtil.safeString(password);

        confName = StringUtil.safeString(confName);

        reservationList = StringUtil.safeString(reservationList);

        annonData = StringUtil.safeString(annonData);

        // The log masks both passwords with "***" and, of the remaining settings, shows only
        // confName and reservationList.
        Logger.d(TAG, "createConference by owerPwd is %s,pwd is %s ," +
                "confName is %s ," +
                "appData is %s", "***", "***", confName, reservationList);
        // All 25 arguments reach the core in their received order, with scale before
        // reservationFlag.
        return CShareMeetingCore.createConference(ownerPassword, password, confName, confType,
                scale, reservationFlag, reservationList, startTime, duration, inviteList, voiceModerator
                , pwdModerator, autoClsTimeout, autoPauseTimeout, autoPauseRepeates, passwordLevel,
                reminderTime, data, annonEnable, annonData, confOptions, inviteData, confLevel,
                maxConfCount, confFunctions);
    }

    /**
     * Both strings are normalised before logging, so the log line shows exactly what the core is
     * given.
     */
    public static String deleteConference(String confId, String appData) {
        confId = StringUtil.safeString(confId);
        appData = StringUtil.safeString(appData);
        Logger.d(TAG, "deleteConference by confId is %s ,appData is %s",
                confId, appData);
        return CShareMeetingCore.deleteConference(confId, appData);
    }

    /**
     * Unlike createConference, only annondata is normalised, inside the forwarding call; both
     * passwords, confName and the other strings reach the core as received. All 21 arguments keep
     * their received order, and here reservationFlag comes before scale, the reverse of
     * createConference.
     */
    public static String updateConference(String confId,
                                          String ownerPwd,
                                          String password,
                                          String confName,
                                          int confType,
                                          int reservationFlag,
                                          int scale,
                                          String reservationList,
                                          int startTime,
                                          int duration,
                                          String inviteList,
                                          String voiceModerator,
                                          String pwdModerator,
                                          int autoClsTimeout,
                                          int autoPauseTimeout,
                                          int autoPauseRepeates,
                                          int passwordLevel,
                                          int reminderTime,
                                          int annonEnable,
                                          String annondata,
                                          int confOptions) {
        // Only the passwords are masked; confId, confName, the type, flag and scale ints and
        // reservationList are logged as given.
        Logger.d(TAG, "updateConference param confId is %s ," +
                        "ownerPassword is %s ," +
                        "password is %s, confName is %s " +
                        ",confType is %d,maxMember is %d,voiceMode is %d,appData is %s"
                , confId, "***", "***", confName, confType, reservationFlag, scale, reservationList);
        return CShareMeetingCore.updateConference(confId, ownerPwd, password, confName,
                confType, reservationFlag, scale,
                reservationList,
                startTime,
                duration,
                inviteList,
                voiceModerator,
                pwdModerator,
                autoClsTimeout,
                autoPauseTimeout,
                autoPauseRepeates,
                passwordLevel,
                reminderTime,
                annonEnable,
                StringUtil.safeString(annondata),
                confOptions);
    }

    /**
     * Takes no input and returns the result of the core's conferenceGetAppSetting as is.
     */
    public static String getConferenceAppSetting() {
        Logger.d(TAG, "getConferenceAppSetting");
        return CShareMeetingCore.conferenceGetAppSetting();
    }

    /**
     * confId and appData are logged and forwarded without normalisation.
     */
    public static String getConferenceInfo(String confId, String appData) {
        Logger.d(TAG, "getConferenceInfo by confId is %s ," +
                "appData is %s", confId, appData);
        return CShareMeetingCore.getConferenceInfo(confId, appData);
    }

    /**
     * Pages through conferences matching the given filters; all 14 arguments go to the core in
     * received order without normalisation. queryConferenceList reaches the core only through this
     * method, so this log line covers those calls too.
     */
    public static String getConferenceInfoList(String createTimeBegin,
                                               String createTimeEnd,
                                               String timeFilter,
                                               int state,
                                               int confType,
                                               int conferenceCount,
                                               int pageNo,
                                               int pageSize,
                                               int getInfoOptions,
                                               int conferenceStatOptions,
                                               int bookedMemberLevel,
                                               String appData,
                                               String conferenceNumList,
                                               String moderatorList) {
        // Of the filters, only the time range, confType, paging and appData appear in the log; the
        // others are forwarded without being logged.
        Logger.d(TAG, "getConferenceInfoList param " +
                        "createTimeBegin is %s ," +
                        "createTimeEnd is %s ," +
                        "confType is %d,pageNo is %d,pageSize is %d," +
                        "appData is %s",
                createTimeBegin, createTimeEnd, confType, pageNo, pageSize, appData, conferenceStatOptions);

        return CShareMeetingCore.getConferenceInfoList(createTimeBegin, createTimeEnd, timeFilter,
                state, confType, conferenceCount, pageNo, pageSize, getInfoOptions
                , conferenceStatOptions, bookedMemberLevel, appData, conferenceNumList, moderatorList);
    }


    /**
     * Conferences by number and name, one page: getConferenceInfoList with the number as the
     * conference list and the name as the moderator list.
     */
    public static String queryConferenceList(String confId, String name, int pageNo, int pageSize) {
        // Example: queryConferenceList("1001", "x", 2, 20) forwards empty createTimeBegin,
        // createTimeEnd, timeFilter and appData, zero for state, confType, conferenceCount,
        // getInfoOptions, conferenceStatOptions and bookedMemberLevel, pageNo 2 and pageSize 20,
        // with the normalised "1001" and "x" in the last two slots.
        return getConferenceInfoList("", "", "", 0, 0, 0, pageNo, pageSize, 0, 0, 0, "",
                StringUtil.safeString(confId), StringUtil.safeString(name));
    }


    /**
     * Writes no log line. appData is normalised and moved to the core call's first position; the
     * other eleven arguments follow in their received order, none normalised.
     */
    public static String getHistoryConferenceInfoList(String confId,
                                                      String confSeqId,
                                                      int conferenceStatOptions,
                                                      int bookedMemberLevel,
                                                      int pageSize,
                                                      int pageNo,
                                                      String appData,
                                                      int querySSRC,
                                                      int filterCreator,
                                                      int  getInfoOpts,
                                                      String timeFilter,
                                                      String confNumberList) {
        // Example: a call with confId "c" and appData "a" reaches the core as safeString("a"),
        // then "c", then confSeqId and the rest.
        return CShareMeetingCore.getHistoryConferenceInfoList(StringUtil.safeString(appData),
                confId, confSeqId, conferenceStatOptions, bookedMemberLevel, pageSize,
                pageNo, querySSRC,
                filterCreator,
                getInfoOpts,
                timeFilter,
                confNumberList);
    }

    /**
     * Joins a conference; the password is masked in the log but forwarded as given, and all 12
     * arguments keep their received order.
     */
    public static String memberJoinConference(String confId,
                                              String pwd,
                                              String appId,
                                              String subAppId,
                                              int confType,
                                              String userName,
                                              int confOptions,
                                              String subConferenceId,
                                              int userTag,
                                              String data,
                                              String options,
                                              String callId) {

        // The log includes confId, appId, subAppId and userName; confType, the option ints, data,
        // options and callId are not logged.
        Logger.d(TAG, "memberJoinConference by confId is %s," +
                "pwd is %s ," +
                "userName is %s ," +
                "inviter is %s," +
                "appData is %s", confId, "***", appId, subAppId, userName);

        // Only subConferenceId is normalised, within the call; confId, pwd, appId, subAppId and
        // userName reach the core exactly as received.
        return CShareMeetingCore.memberJoinConference(confId,
                pwd,
                appId,
                subAppId,
                confType,
                userName,
                confOptions,
                StringUtil.safeString(subConferenceId),
                userTag,
                data,
                options,
                callId);
    }

    /**
     * Leaves a conference; confId and appData are logged and forwarded as given.
     */
    public static String memberQuitConference(String confId, String appData) {
        Logger.d(TAG, "memberQuitConference by confId is %s ," +
                "appData is %s", confId, appData);
        return CShareMeetingCore.memberQuitConference(confId, appData);
    }

    /**
     * The member is identified by phone number and callId; role is an int code passed through
     * unchanged, and no argument is normalised.
     */
    public static String updateConferenceMember(String confId,
                                                String memberPhonenum,
                                                String callId,
                                                int role,
                                                String name) {
        Logger.d(TAG, "updateConferenceMember by confId is %s," +
                "memberId is %s ," +
                "userName is %s ," +
                "idType is %d,appData is %s", confId, memberPhonenum, callId, role, name);
        // Forwarded in received order: confId, phone number, callId, role, name.
        return CShareMeetingCore.updateConferenceMember(confId, memberPhonenum, callId,
                role, name);
    }

    /**
     * Arguments are forwarded in received order, callId before role and phone number, with no
     * normalisation.
     */
    public static String getConferenceMemberInfo(String confId, String callId,
                                                 int role, String memberPhoneNum) {
        Logger.d(TAG, "getConferenceMemberInfo by confId is %s, " +
                "memberId is %s ,idType is %d ," +
                "appData is %s", confId, callId, role, memberPhoneNum);
        return CShareMeetingCore.getConferenceMemberInfo(confId, callId, role, memberPhoneNum);
    }

    /**
     * Forwards confId, pageNo, listType and subConfId in that order, unchanged.
     */
    public static String getConferenceMemberInfoList(String confId,
                                                     int pageNo,
                                                     int listType,
                                                     String subConfId) {
        Logger.d(TAG, "getConferenceMemberInfoList by confId is %s, " +
                "pageNo is %d ,pageSize is %d ," +
                "appData is %s", confId, pageNo, listType, subConfId);
        return CShareMeetingCore.getConferenceMemberInfoList(confId,
                pageNo,
                listType,
                subConfId);
    }

    /**
     * member is a single string forwarded unchanged along with strategy and subConfId, in received
     * order.
     */
    public static String conferenceInviteMember(String confId,
                                                int strategy,
                                                String member,
                                                String subConfId) {
        Logger.d(TAG, "conferenceInviteMember by confId is %s, " +
                        "callImmediately is %d ," +
                        "inviteMembers is %s ," +
                        "appData is %s"
                , confId, strategy, member, subConfId);
        return CShareMeetingCore.conferenceInviteMember(confId,
                strategy,
                member,
                subConfId);
    }

    /**
     * members is one string forwarded with confId and subConfId in received order.
     */
    public static String conferenceKickoutMember(String confId,
                                                 String members,
                                                 String subConfId) {
        Logger.d(TAG, "conferenceKickoutMember by confId is %s, " +
                "member is %s ," +
                "appData is %s", confId, members, subConfId);
        return CShareMeetingCore.conferenceKickoutMember(confId, members, subConfId);
    }

    /**
     * operator, operation and mediaType are int codes this class neither checks nor interprets;
     * they are logged and forwarded unchanged.
     */
    public static String conferenceMediaControl(String confId,
                                                String members,
                                                int operator,
                                                int operation,
                                                int mediaType) {
        Logger.d(TAG, "conferenceMediaControl by confId is %s, " +
                        "members is %s ," +
                        "bAllMember is %d ," +
                        "action is %d,unchangable is %d",
                confId,
                members,
                operator,
                operation,
                mediaType);
        return CShareMeetingCore.conferenceMediaControl(confId,
                members,
                operator,
                operation,
                mediaType);
    }

    /**
     * Writes no log line; confId, pwd and flag are forwarded unchanged.
     */
    public static String conferenceRecord(String confId, String pwd, int flag) {
        return CShareMeetingCore.conferenceRecord(confId, pwd, flag);
    }

    /**
     * The start and stop calls for video, voice and screen sharing below all follow one shape,
     * logging confId and then forwarding; each takes the conference id alone except the voice
     * pair.
     */
    public static String conferenceStartPublishVideo(String confId) {
        Logger.d(TAG, "conferenceStartPublishVideo by confId is %s", confId);
        return CShareMeetingCore.conferenceStartPublishVideo(confId);
    }


    public static String conferenceStopPublishVideo(String confId) {
        Logger.d(TAG, "conferenceStopPublishVideo by confId is %s", confId);
        return CShareMeetingCore.conferenceStopPublishVideo(confId);
    }

    /**
     * type is forwarded but not included in the log line; the stop counterpart below does the
     * same.
     */
    public static String conferenceStartPublishVoice(String confId, int type) {
        Logger.d(TAG, "conferenceStartPublishVoice by confId is %s", confId);
        return CShareMeetingCore.conferenceStartPublishVoice(confId, type);
    }

    public static String conferenceStopPublishVoice(String confId, int type) {
        Logger.d(TAG, "conferenceStopPublishVoice by confId is %s", confId);
        return CShareMeetingCore.conferenceStopPublishVoice(confId, type);
    }


    public static String conferenceStartScreenSharing(String conId) {
        Logger.d(TAG, "conferenceStartScreenSharing by confId is %s", conId);
        return CShareMeetingCore.conferenceStartScreenSharing(conId);
    }

    public static String conferenceStopScreenSharing(String confId) {
        Logger.d(TAG, "conferenceStopScreenSharing by confId is %s", confId);
        return CShareMeetingCore.conferenceStopScreenSharing(confId);
    }

    /**
     * Takes the same four arguments, in the same order, as conferenceRequestMemberVideo below;
     * both forward them unchanged.
     */
    public static String conferenceCancelMemberVideo(String confId, String subConfId
            , String member, int mediaType) {
        // Logs all four arguments, then forwards them in received order.
        Logger.d(TAG, "stopRequestMemberVideo confId is %s,confPasswd is%s ,member is %s " +
                ",mediatype is %d", confId, subConfId, member, mediaType);
        return CShareMeetingCore.conferenceCancelMemberVideo(confId, subConfId, member, mediaType);
    }

    public static String conferenceRequestMemberVideo(String confId, String subConfId
            , String member, int mediaType) {
        Logger.d(TAG, "conferenceRequestMemberVideo confId is %s,confPasswd is%s ," +
                "member is %s ,mediatype is %d", confId, subConfId, member, mediaType);
        return CShareMeetingCore.conferenceRequestMemberVideo(confId, subConfId, member,
                mediaType);
    }


    /**
     * The core takes pageNo first, so this method swaps it with confId when forwarding; callers
     * still pass confId first. No log line is written.
     */
    public static String getConferenceRoomList(String confId, int pageNo, String subConfId) {
        // Example: getConferenceRoomList("c", 3, "s") calls the core with 3, "c", "s".
        return CShareMeetingCore.getConferenceRoomList(pageNo, confId, subConfId);
    }

    /**
     * All three arguments are logged and forwarded unchanged.
     */
    public static String conferenceResetMemberView(String confId, String confPassWd,
                                                   int server) {
        Logger.d(TAG, "conferenceResetMemberView confId is %s,member is %s ,mediatype is %d",
                confId, confPassWd, server);
        return CShareMeetingCore.conferenceResetMemberView(confId, confPassWd, server);
    }

    /**
     * Writes no log line; confId, cookie and subConfId go to the core as given.
     */
    public static String conferenceMemberRejectInvitation(String confId,
                                                          String cookie,
                                                          String subConfId) {
        return CShareMeetingCore.conferenceMemberRejectInvitation(confId, cookie, subConfId);
    }

    /**
     * Returns the core's int result rather than a String. The log message is built by
     * concatenation, so a null argument appears as the text "null" in the log.
     */
    public static int conferenceRequestMemberVideoSSRC(String confId,
                                                       String member,
                                                       String memberPwd,
                                                       int viewSize,
                                                       int width,
                                                       int height) {
        Logger.log(TAG, "confId = " + confId + "--member =" + member + "tag == " + memberPwd
                + "width is " + width + " type is " + viewSize + "height is " + height);
        // The core receives the six arguments in received order, viewSize before width and height.
        return CShareMeetingCore.conferenceRequestMemberVideoSSRC(confId, member, memberPwd,
                viewSize, width, height);
    }

    /**
     * Writes no log line and returns the core's int result.
     */
    public static int conferenceCancelMemberVideoSSRC(String confId, String pwd,
                                                      int mediaId) {

        return CShareMeetingCore.conferenceCancelMemberVideoSSRC(confId, pwd, mediaId);
    }


    /**
     * Logs confId, member, mediaId, viewSize and viewFormat, then forwards all six arguments, pwd
     * included, in received order.
     */
    public static int conferenceResetMemberViewSSRC(String confId,
                                                    String member,
                                                    String pwd,
                                                    int mediaId,
                                                    int viewSize,
                                                    int viewFormat) {
        Logger.log(TAG, "conferenceResetMemberViewSSRC ,confId is %s," +
                " member %s mediaType %d width %d height %d", confId, member, mediaId, viewSize,
                viewFormat);
        return CShareMeetingCore.conferenceResetMemberViewSSRC(confId, member, pwd, mediaId,
                viewSize, viewFormat);
    }

    /**
     * Logs and forwards all four arguments in received order, returning the core's int result.
     */
    public static int conferenceStartMemberRtpDump(String confId,
                                                   String memberId,
                                                   int mediaId,
                                                   String path) {

        Logger.log(TAG, "conferenceResetMemberViewSSRC ,confId is %s, member %s, mediaSourceType " +
                "%d , fileName %s", confId, memberId, mediaId, path);
        return CShareMeetingCore.conferenceStartMemberRtpDump(confId,
                memberId,
                mediaId,
                path);
    }

    /**
     * Counterpart of conferenceStartMemberRtpDump without the path argument, with the same
     * log-then-forward shape and int result.
     */
    public static int conferenceStopMemberRtpDump(String confId, String memberId,
                                                  int mediaId) {
        Logger.log(TAG, "conferenceResetMemberViewSSRC ,confId is %s, " +
                "member %s, mediaSourceType %d", confId, memberId, mediaId);
        return CShareMeetingCore.conferenceStopMemberRtpDump(confId, memberId, mediaId);
    }

    /**
     * Writes no log line; the six arguments go to the core in received order, pageSize before
     * pageNumber.
     */
    public static String getHistoryConferenceMemberInfoList(String confId,
                                                            String callId,
                                                            int role,
                                                            int option,
                                                            int pageSize,
                                                            int pageNumber) {
        return CShareMeetingCore.getHistoryConferenceMemberInfoList(confId,
                callId,
                role,
                option,
                pageSize,
                pageNumber);
    }

    /**
     * flag is forwarded unchanged; this class gives it no meaning.
     */
    public static String lockConference(String confId, int flag) {
        return CShareMeetingCore.lockConference(confId, flag);
    }

    /**
     * The whiteboard stop and start calls forward confId and data unchanged and log nothing.
     */
    public static String stopWhiteboardSharing(String confId, String data) {
        return CShareMeetingCore.stopWhiteboardSharing(confId, data);
    }

    public static String startWhiteboardSharing(String confId, String data) {
        return CShareMeetingCore.startWhiteboardSharing(confId, data);
    }

    /**
     * Sends a single char; no check of the character happens here.
     */
    public static int conferenceSendDTMF(String confId, char id) {
        return CShareMeetingCore.conferenceSendDTMF(confId, id);
    }

    /**
     * Logs confId and name but not data; all three are forwarded unchanged.
     */
    public static String updateHistoryConference(String confId, String name, String data) {
        Logger.log(TAG, "updateHistoryConference ,confId is %s, confTopic %s ", confId, name);
        return CShareMeetingCore.updateHistoryConference(confId, name, data);
    }

    /**
     * seq, ops and pageNo are int values logged and forwarded in received order.
     */
    public static String getConferenceAbstractList(String confId, int seq,
                                                   int ops,
                                                   int pageNo) {
        Logger.log(TAG, "getConferenceAbstractList ,confId is %s, historyConf %d, pageNo %d " +
                "pageSize %d", confId, seq, ops, pageNo);
        return CShareMeetingCore.getConferenceAbstractList(confId,
                seq,
                ops,
                pageNo);
    }

    /**
     * Logs and forwards confId, seq and data unchanged.
     */
    public static String deleteConferenceAbstract(String confId, int seq, String data) {
        Logger.log(TAG, "deleteConferenceAbstract ,confId is %s, historyConf %d, abstractId %s",
                confId, seq, data);
        return CShareMeetingCore.deleteConferenceAbstract(confId, seq, data);

    }

    /**
     * All five arguments are logged and forwarded in received order.
     */
    public static String updateConferenceAbstract(String confId,
                                                  int seq,
                                                  String abstractId,
                                                  String data,
                                                  int ops) {
        Logger.log(TAG, "updateConferenceAbstract ,confId is %s, historyConf %d" +
                ", abstractId %s  abstractData %s abstractType %d", confId, seq, abstractId,
                data, ops);
        return CShareMeetingCore.updateConferenceAbstract(confId, seq, abstractId, data, ops);
    }

    /**
     * All four arguments are logged and forwarded in received order.
     */
    public static String conferenceSendCmd(String confId, int pFlag,
                                           String buddesr,
                                           String cmdData) {
        Logger.log(TAG, "conferenceSendCmd ,confId is %s, bAllMember %d," +
                " dstMembers %s  cmdData %s ", confId, pFlag, buddesr, cmdData);
        return CShareMeetingCore.conferenceSendCmd(confId,
                pFlag,
                buddesr,
                cmdData);
    }


    /**
     * Logs and forwards confId, subConfId and sysCmd, returning the core's int result.
     */
    public static int conferenceStopMemberVideoSSRC(String confId,
                                                    String subConfId,
                                                    int sysCmd) {
        Logger.d(TAG, "conferenceStopMemberVideoSSRC by confId is %s, member is %s ," +
                "mediaType is %d", confId, subConfId, sysCmd);
        return CShareMeetingCore.conferenceStopMemberVideoSSRC(confId, subConfId, sysCmd);
    }

    /**
     * Writes no log line; the nine arguments, including both SSRC strings, go to the core in
     * received order and the int result is returned.
     */
    public static int conferenceStartMemberVideoSSRC(String confId,
                                                     String confPwd,
                                                     int mediaId,
                                                     String screenId,
                                                     int width,
                                                     int height,
                                                     int pauseFlag,
                                                     String remoteSSRC,
                                                     String localSSRC) {


        return CShareMeetingCore.conferenceStartMemberVideoSSRC(confId, confPwd, mediaId, screenId,
                width, height, pauseFlag, remoteSSRC, localSSRC);
    }

    /**
     * The core takes an int flag, so true becomes 1 and false becomes 0; for example
     * setConferenceAutoMediaControl(true) calls the core with 1.
     */
    public static int setConferenceAutoMediaControl(boolean bAutoControl) {
        return CShareMeetingCore.setConferenceAutoMediaControl(bAutoControl ? 1 : 0);
    }

    /**
     * No range check is made, so zero or negative intervals reach the core as given.
     */
    public static int setConferenceParticipantCallbackTimeInterVal(int intervalSec) {
        return CShareMeetingCore.setConferenceParticipantCallbackTimeInterVal(intervalSec);
    }

    /**
     * Unlike setConferenceAutoMediaControl, live and bLocalRecord are passed to the core as
     * booleans; no log line is written.
     */
    public static String confLiveOperate(String confId,
                                         String confType,
                                         String subConfId,
                                         boolean live,
                                         boolean bLocalRecord,
                                         String serverUrl,
                                         int videoLevel) {

        // All seven arguments, serverUrl and videoLevel included, are forwarded in received order.
        return CShareMeetingCore.confLiveOperate(confId,
                confType,
                subConfId,
                live,
                bLocalRecord,
                serverUrl,
                videoLevel);
    }

    /**
     * Returns nothing; callType is forwarded unchanged.
     */
    public static void setConferenceCallType(int callType) {
        CShareMeetingCore.setConferenceCallType(callType);
    }

    /**
     * Writes no log line; arguments are forwarded in received order.
     */
    public static String setConferenceMemberRole(String confId,
                                                 String number,
                                         int options,
                                         int role) {
        return CShareMeetingCore.setConferenceMemberRole(confId, number, options, role);
    }

    /**
     * Forwards confNum, sumCount and ops unchanged, with no log line.
     */
    public static String getConferenceSummaryList(String confNum,
                                         int sumCount,
                                         int ops)
    {
        return CShareMeetingCore.getConferenceSummaryList(confNum, sumCount, ops);
    }



    /**
     * startNumber, recordCount and pageSize are forwarded in that order, with no log line.
     */
    public static String getConferenceRecordList(String confId,
                                            int startNumber,
                                                 int recordCount,
                                                 int pageSize)
    {
        return CShareMeetingCore.getConferenceRecordList(confId,
                startNumber,
                recordCount,
                pageSize);
    }
}
