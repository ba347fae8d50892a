// Stand-in: Robolectric shadow for the native meeting engine behind
// com.syrenor.sdk.core.jni.CShareMeetingCore (libserphone, not available here). It is a stand-in for
// the engine and its meeting server: it keeps the meetings created in memory, lets members join
// them, and answers each request through the meeting callback the SDK registered
// ("onShareMeetingCallBack"), under the serial number the request returned. A member joins through
// a call of the engine (ShadowIVoIPNative); releasing that call quits the meeting, which the
// members are told of by a member-quit notice. No server is called.
package com.syrenor.standin;

import com.syrenor.sdk.core.jni.CShareMeetingCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

@Implements(CShareMeetingCore.class)
public class ShadowCShareMeetingCore {

    static final String LIBRARY = "meeting";

    /** Event numbers of ShareMeetingService.onShareMeetingCallBack. */
    private static final int EVENT_CREATE_MEETING = 3;
    private static final int EVENT_GET_CONFERENCE_INFO = 8;
    private static final int EVENT_MEMBER_JOIN_CONFERENCE = 12;
    private static final int EVENT_GET_CONFERENCE_MEMBER_INFO_LIST = 16;
    private static final int EVENT_CONFERENCE_START_PUBLISH_VIDEO = 22;
    /** Event of a notice pushed by the meeting server, with the notice's code in place of the serial number. */
    private static final int EVENT_HANDLE_NOTIFICATION = 101;
    /** Notice code: a member quit. */
    private static final int NOTICE_MEMBER_QUIT = 3;

    /** Capacity of a meeting created without one. */
    private static final int DEFAULT_MAX_MEMBERS = 100;

    /** Meeting not found. */
    private static final int ERROR_NO_MEETING = 814010;

    private static final class Meeting {
        final String id;
        final String name;
        final int maxMembers;
        final Set<String> members = new LinkedHashSet<>();

        Meeting(String id, String name, int maxMembers) {
            this.id = id;
            this.name = name;
            this.maxMembers = maxMembers;
        }

        JSONObject toJson() throws JSONException {
            JSONObject conf = new JSONObject();
            conf.put("confId", id);
            conf.put("confName", name);
            conf.put("maxMember", maxMembers);
            conf.put("memberCount", members.size());
            return conf;
        }
    }

    private static final Map<String, Meeting> meetings = new LinkedHashMap<>();
    /** Video requests accepted, as "meeting/member/width x height". */
    private static final List<String> videoRequests = new ArrayList<>();
    /** The calls members joined meetings by: call id to meeting id and member. */
    private static final Map<String, String[]> calls = new HashMap<>();
    private static int nextMeetingId = 100001;

    @Implementation
    protected static void setCallBackObj(Object obj, String cName, String fName) {
        NativeEngine.register(LIBRARY, obj, cName);
    }

    @Implementation
    protected static synchronized String createConference(String confCallId, String title, String cipher, int type, int scale,
                                                          int bookTimeoutMinute, String bookUserId, int mediaTypeMask, int inviteFlag,
                                                          String inviteAccounts, String mixStream, String token, int voiceMode, int suppression,
                                                          int autoDelayMin, int cng, int autoGainControl, int micAvc, int needRecord,
                                                          String publishUrl, int publishLayout, String extra, int rtpSsrc, int duration,
                                                          int repeatMode) {
        int serialNum = NativeEngine.nextSerial();
        Meeting meeting = new Meeting(String.valueOf(nextMeetingId++), title, scale > 0 ? scale : DEFAULT_MAX_MEMBERS);
        meetings.put(meeting.id, meeting);
        try {
            NativeEngine.post(LIBRARY, EVENT_CREATE_MEETING, meeting.toJson().toString(), serialNum, 200);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return NativeEngine.result(0, serialNum);
    }

    @Implementation
    protected static synchronized String memberJoinConference(String conferenceId, String password, String account, String displayName,
                                                              int mediaType, String userData, int voiceMode, String token, int role,
                                                              String deviceId, String extra, String callId) {
        int serialNum = NativeEngine.nextSerial();
        Meeting meeting = meetings.get(conferenceId);
        try {
            if (meeting == null) {
                NativeEngine.post(LIBRARY, EVENT_MEMBER_JOIN_CONFERENCE, "{}", serialNum, ERROR_NO_MEETING);
            } else {
                // The member is the account given, or else the account signed in; it joins by a call.
                String member = account == null || account.isEmpty() ? ShadowNativeInterface.getConnectedUser() : account;
                String call = callId == null || callId.isEmpty() ? "meeting-" + meeting.id + "-" + serialNum : callId;
                meeting.members.add(member);
                calls.put(call, new String[] {meeting.id, member});
                JSONObject answer = new JSONObject();
                answer.put("conf", meeting.toJson());
                answer.put("joinState", 1);
                NativeEngine.post(LIBRARY, EVENT_MEMBER_JOIN_CONFERENCE, answer.toString(), serialNum, 200);
                ShadowIVoIPNative.reportAnswered(call, member);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return NativeEngine.result(0, serialNum);
    }

    /** Ends a member's meeting call: the member leaves the meeting, and the meeting tells of it. */
    static synchronized boolean quitByCall(String callId) {
        String[] call = calls.remove(callId);
        Meeting meeting = call == null ? null : meetings.get(call[0]);
        if (meeting == null || !meeting.members.remove(call[1])) {
            return false;
        }
        try {
            JSONObject notice = new JSONObject();
            notice.put("confId", meeting.id);
            notice.put("memberId", call[1]);
            NativeEngine.post(LIBRARY, EVENT_HANDLE_NOTIFICATION, notice.toString(), NOTICE_MEMBER_QUIT, 200);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Starts publishing the caller's video in an existing meeting; an unknown meeting is refused. */
    @Implementation
    protected static synchronized String conferenceStartPublishVideo(String conferenceId) {
        int serialNum = NativeEngine.nextSerial();
        NativeEngine.post(LIBRARY, EVENT_CONFERENCE_START_PUBLISH_VIDEO, "{}", serialNum,
                meetings.containsKey(conferenceId) ? 200 : ERROR_NO_MEETING);
        return NativeEngine.result(0, serialNum);
    }

    /** Accepts a request for a member's video in an existing meeting; an unknown meeting is refused. */
    @Implementation
    protected static synchronized int conferenceRequestMemberVideoSSRC(String conferenceId, String member, String callId, int ssrc,
                                                                       int width, int height) {
        if (!meetings.containsKey(conferenceId)) {
            return ERROR_NO_MEETING;
        }
        videoRequests.add(conferenceId + "/" + member + "/" + width + "x" + height);
        return 0;
    }

    /** The members a meeting lists now; none for an unknown meeting. */
    public static synchronized List<String> getMembers(String conferenceId) {
        Meeting meeting = meetings.get(conferenceId);
        return meeting == null ? new ArrayList<String>() : new ArrayList<>(meeting.members);
    }

    /** The video requests accepted so far. */
    public static synchronized List<String> getVideoRequests() {
        return new ArrayList<>(videoRequests);
    }

    @Implementation
    protected static synchronized String getConferenceInfo(String conferenceId, String appData) {
        int serialNum = NativeEngine.nextSerial();
        Meeting meeting = meetings.get(conferenceId);
        try {
            JSONObject answer = new JSONObject();
            if (meeting != null) {
                answer.put("conf", meeting.toJson());
            }
            NativeEngine.post(LIBRARY, EVENT_GET_CONFERENCE_INFO, answer.toString(), serialNum, meeting == null ? ERROR_NO_MEETING : 200);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return NativeEngine.result(0, serialNum);
    }

    @Implementation
    protected static synchronized String getConferenceMemberInfoList(String conferenceId, int pageNumber, int pageSize, String appData) {
        int serialNum = NativeEngine.nextSerial();
        Meeting meeting = meetings.get(conferenceId);
        try {
            JSONArray members = new JSONArray();
            if (meeting != null) {
                for (String member : meeting.members) {
                    JSONObject m = new JSONObject();
                    m.put("memberId", member);
                    members.put(m);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("members", members);
            NativeEngine.post(LIBRARY, EVENT_GET_CONFERENCE_MEMBER_INFO_LIST, answer.toString(), serialNum,
                    meeting == null ? ERROR_NO_MEETING : 200);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return NativeEngine.result(0, serialNum);
    }
}
