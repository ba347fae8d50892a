/*
 * Wraps the SDK's ECConferenceManager in a lazily created singleton that builds conference
 * requests and relays their asynchronous results to caller callbacks. Conference creation
 * assembles an ECConferenceInfo and a members JSON string from a MeetingInfo through private
 * builders. The join, query, video and dismiss methods forward their arguments to the manager and
 * pass its results straight through, calling the caller's callback only when it is non-null.
 * setSessionConfig must run before createConference, because the subject fallback and the
 * moderator note read the stored credentials' username.
 */
package com.selrolin.wrapper.apolloconf.core;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.syrenor.sdk.ECAccountInfo;
import com.syrenor.sdk.ECConferenceEnums;
import com.syrenor.sdk.ECConferenceInfo;
import com.syrenor.sdk.ECConferenceManager;
import com.syrenor.sdk.ECConferenceMemberInfo;
import com.syrenor.sdk.ECDevice;
import com.syrenor.sdk.ECError;
import com.selrolin.util.LogFacade;
import com.selrolin.wrapper.apolloconf.core.bean.Credentials;
import com.selrolin.wrapper.apolloconf.core.bean.MeetingInfo;
import com.selrolin.wrapper.apolloconf.core.bean.MemberContact;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfSdkWrapper {

    private static ConfSdkWrapper instance = null;

    /**
     * Set by setSessionConfig and null until then; buildModeratorJson dereferences it on every
     * create, so creating earlier throws NullPointerException.
     */
    private Credentials sessionConfig;
    /**
     * Fetched once when the singleton is constructed, so every call uses the manager that ECDevice
     * returned at that moment.
     */
    private ECConferenceManager conferenceManager = ECDevice.getConferenceManager();

    private ConfSdkWrapper() {
    }

    /**
     * Created on the first call, with null checked again under the class lock so concurrent first
     * calls build a single instance.
     */
    public static ConfSdkWrapper getInstance() {
        if (instance == null) {
            synchronized (ConfSdkWrapper.class) {
                if (instance == null) {
                    instance = new ConfSdkWrapper();
                }
            }
        }

        return instance;
    }

    public void setSessionConfig(Credentials config) {
        sessionConfig = config;
    }

    public void createConference(MeetingInfo meetingInfo, String meetingTopic, int duration, ECConferenceManager.ConferenceCreateCallback callback) {

        ECConferenceInfo conferenceInfo = buildConferenceInfo(meetingTopic, meetingInfo.description, null, meetingInfo.position, duration, null);
        JSONObject param = buildMembersJson(meetingInfo.members);
        // Returns silently when members is null, so the callback is never called and the caller
        // gets no result for that request.
        if (param == null) return;

        String memberList = param.toString();
        // This call runs after buildConferenceInfo has already called setAttendeeNote with the moderator JSON.
        if (meetingInfo.enabled) {
            // When enabled is set, the voip type JSON replaces the note, so the moderator entry is
            // no longer in the conference info.
            conferenceInfo.setAttendeeNote(buildVoipTypeJson(meetingInfo.position));
        }
        /*
         * 创建会议
         */
        conferenceManager.createConference(conferenceInfo,
                meetingInfo.mode,
                meetingInfo.state,
                meetingInfo.description,
                "",
                memberList,
                5,
                -1,
                0,
                3,
                -1,
                meetingInfo.level,
                0,
                new ECConferenceManager.ConferenceCreateCallback() {
                    // Relays the SDK result unchanged; a null caller callback simply discards it.
                    @Override
                    public void onResult(ECError error, ECConferenceInfo conferenceInfo) {
                        if (callback != null) {
                            callback.onResult(error, conferenceInfo);
                        }
                    }
                });
    }

    public void createConferenceWithMembers(MeetingInfo meetingInfo, String confCode, String passwordForVisitor, String passwordForHost, int maxNumber, final ECConferenceManager.ConferenceInfoResultCallback callback) {

        // The SDK member object carries the request: confCode goes into the name, the visitor
        // password into extra and the host password into email, with an empty account.
        com.syrenor.sdk.ConferenceMember conferenceMember = new com.syrenor.sdk.ConferenceMember();
        conferenceMember.setName(confCode);
        conferenceMember.setAccount("");
        conferenceMember.setExtra(passwordForVisitor);
        conferenceMember.setEmail(passwordForHost);

        // Issues joinConference with the meeting's index and level and relays the result
        // unchanged.
        conferenceManager.joinConference(conferenceMember, meetingInfo.index, meetingInfo.level, new ECConferenceManager.ConferenceInfoResultCallback() {
            @Override
            public void onResult(ECError error, ECConferenceInfo conferenceInfo) {
                if (callback != null) {
                    callback.onResult(error, conferenceInfo);
                }
            }
        });
    }

    public int startVideoCapture(String conferenceId, String selfId, VideoTypeSuffixEnum vtse, View targetView) {
        // Builds a window request for this member's own stream, hands it to queryConferenceStatus
        // and returns that call's int result directly.
        com.syrenor.sdk.VideoWindowConfig videoWindowConfig = buildVideoRequest(conferenceId, selfId, 1, 10, vtse, targetView);
        int result = conferenceManager.queryConferenceStatus(videoWindowConfig);

        return result;
    }

    public void  queryMembers(String conferenceId, final ECConferenceManager.MemberListCallback callback) {
        // A new ProbeResult is passed with each member query.
        com.syrenor.sdk.ProbeResult result = new com.syrenor.sdk.ProbeResult();
        conferenceManager.queryConferenceMembers(conferenceId, result, new ECConferenceManager.MemberListCallback() {
            @Override
            public void onResult(ECError error, List<ECConferenceMemberInfo> memberInfoList) {
                if (callback != null) {

                    callback.onResult(error, memberInfoList);
                }
            }
        });
    }

    public void queryConference(String conferenceId, final ECConferenceManager.ConferenceInfoResultCallback callback) {
        conferenceManager.getConferenceInfo(conferenceId, new ECConferenceManager.ConferenceInfoResultCallback() {
            @Override
            public void onResult(ECError error, ECConferenceInfo conferenceInfo) {
                if (callback != null) {
                    callback.onResult(error, conferenceInfo);
                }
            }
        });
    }

    public void disconnectConference() {
        // The call to end is identified by the local IP string that the VoIP setup manager
        // reports.
        String localIp = ECDevice.getVoIPSetupManager().getLocalIp();
        ECDevice.getVoIPCallManager().endCall(localIp);
    }

    public void dismissConference(final String confCode, final ConfOperationCallback callback) {

        conferenceManager.deleteConference(confCode, new ECConferenceManager.ConferenceVoiceCallback() {

            @Override
            public void onResult(ECError err) {
                if (callback != null) {
                    // Only error code 200 counts as success and any other code goes to onFailure;
                    // nothing is reported when callback is null.
                    if (err.errorCode == 200) {

                        callback.onSuccess(err);
                    } else {
                        callback.onFailure(err);
                    }
                }
            }
        });
    }

    //构造发送数据
    private ECConferenceInfo buildConferenceInfo(String conferenceName, String password, String startTime, int duration, int maxMembers, List<String> topics) {
        ECConferenceInfo conferenceInfo = new ECConferenceInfo();

        /*
         * 设置会议名称
         */
        conferenceInfo.setSubject(TextUtils.isEmpty(conferenceName) ? sessionConfig.getUsername() + "的会议" : conferenceName);

        conferenceInfo.setNotes("");

        // An empty startTime and a duration of -1 leave those fields unset.
        if (!com.syrenor.wbsssdk.logging.SdkUtils.isEmpty(startTime)) {
            conferenceInfo.setStartTime(startTime);
        }

        if (duration != -1) {
            conferenceInfo.setDuration(duration);
        }

        conferenceInfo.setEndTime("");

        // Topics are stored as JSON in the play URL field, and only when buildTopicsJson returns
        // an object.
        if (topics != null) {
            JSONObject playUrl = buildTopicsJson(topics);
            if (playUrl != null) {
                conferenceInfo.setPlayUrl(playUrl.toString());
            }
        }

        conferenceInfo.setAttendeeNote(buildModeratorJson(password));

        conferenceInfo.setPassword("");

        conferenceInfo.setMaxMembers(maxMembers);

        // Voice mode All and the temporary type are fixed for every conference built here and are
        // not taken from the caller.
        conferenceInfo.setVoiceMode(ECConferenceEnums.ECConferenceVoiceMode.ECConferenceVoiceMode_All);

        conferenceInfo.setType(ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary);

        return conferenceInfo;
    }

    private JSONObject buildTopicsJson(List<String> topics) {
        if (topics == null) return null;

        JSONObject param = null;
        try {
            //主题集合
            JSONArray accessIdle = new JSONArray();
            for (String topic : topics) {
                // Empty entries are skipped, so ["a", ""] gives {"topics":[{"topic":"a"}]}.
                if (TextUtils.isEmpty(topic)) continue;

                JSONObject idle = new JSONObject();
                idle.put("topic", topic);

                accessIdle.put(idle);
            }

            // If a put inside the loop throws, param is still null, the method returns null and
            // the caller leaves the play URL unset.
            param = new JSONObject();
            param.put("topics", accessIdle);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return param;
    }

    @NonNull
    private static JSONObject buildMembersJson(List<MemberContact> members) {
        // A null list is the only input that returns null; an empty list gives {"members":[]}.
        if (members == null) return null;

        JSONObject param = new JSONObject();
        JSONArray ja = new JSONArray();
        int size = members.size();
        JSONObject jo;
        MemberContact member;
        try {
            for (int i = 0; i < size; i++) {
                jo = new JSONObject();
                member = members.get(i);
                jo.put("memberId", member.getName());
                // Each member object gets memberId from the contact name, idType 2 and an empty
                // userName; the optional keys below are added only when their values are
                // non-empty.
                jo.put("idType", 2);
                jo.put("userName", "");

                // phoneNumber is filled from the department field, and only for enabled contacts.
                if (member.isEnabled()) {
                    jo.put("phoneNumber", member.getDepartment());
                }

                if (!TextUtils.isEmpty(member.getMail())) {
                    jo.put("snCode", member.getMail());
                }
                if (!TextUtils.isEmpty(member.getLocation())) {
                    jo.put("deviceId", member.getLocation());
                }
                if (!TextUtils.isEmpty(member.getExtension())) {
                    jo.put("masterUserId", member.getExtension());
                }
                ja.put(jo);
            }

            // If a put throws inside the loop, the exception is printed and param is returned
            // without a members key, so the request carries {}.
            param.put("members", ja);
            LogFacade.error("ConfSdkWrapper", "json is " + param.toString());
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return param;
    }

    private String buildModeratorJson(String account) {

        JSONObject param;
        String note = "";
        try {
            param = new JSONObject();
            // Example: username "u1" with account "c1" gives {"moderator":"u1","creator":"c1"}; an
            // empty account leaves out creator.
            param.put("moderator", sessionConfig.getUsername());

            if (!TextUtils.isEmpty(account)) {
                param.put("creator", account);
            }

            note = param.toString();
        } catch (JSONException e) {

            e.printStackTrace();
        }

        // An empty string is returned if building the JSON failed.
        return note;
    }

    private String buildVoipTypeJson(int level) {

        JSONObject param = new JSONObject();
        // The level is shifted down by 128 before the mask test. For example, 132 gives 4, and 4 &
        // 132 = 4, so voipType is "video"; 128 gives 0 and "voice"; 129 gives 1, and 1 & 132 = 0,
        // so "voice".
        int v = level - 128;
        try {
            param.put("voipType", hasFlag(v, 132) ? "video" : "voice");
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return param.toString();
    }

    private boolean hasFlag(int value, int mask) {
        // mask is positive here, so the AND is never negative and "> 0" behaves the same as "!= 0".
        return (value & mask) > 0;
    }

    public com.syrenor.sdk.VideoWindowConfig buildVideoRequest(String conferenceId, String selfId, int transMode, int h, VideoTypeSuffixEnum vtse, View targetView) {
        com.syrenor.sdk.VideoWindowConfig videoRequest = new com.syrenor.sdk.VideoWindowConfig();
        videoRequest.setConferenceId(conferenceId);
        videoRequest.setView(targetView);
        videoRequest.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);

        ECAccountInfo self = new ECAccountInfo();
        self.setAccountId(selfId);
        videoRequest.setAccount(self);

        // Screen-share requests use the screen source type and a suffixed member id; every other
        // type uses the video source and the plain id.
        if (vtse == VideoTypeSuffixEnum.PC_SHARE_VIDEO) {
            videoRequest.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Screen);
        } else {
            videoRequest.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
        }

        videoRequest.setMemberId(appendScreenShareSuffix(vtse, selfId));

        return videoRequest;
    }

    public String appendScreenShareSuffix(VideoTypeSuffixEnum vtse, String selfId) {
        if (vtse == VideoTypeSuffixEnum.PC_SHARE_VIDEO) {
            // Example: selfId "u1" with PC_SHARE_VIDEO gives "u1screenShare", while NORMAL_VIDEO
            // returns "u1" unchanged; a null selfId becomes "nullscreenShare" through string
            // concatenation.
            return selfId + "screenShare";
        }

        return selfId;
    }

    /**
     * dismissConference calls onSuccess only for error code 200 and onFailure for every other
     * code.
     */
    public interface ConfOperationCallback {

        void onSuccess(ECError err);

        void onFailure(ECError err);
    }

    /**
     * Chooses between a member's camera stream and its screen share when video requests are built.
     */
    public enum VideoTypeSuffixEnum {
        NORMAL_VIDEO, PC_SHARE_VIDEO
    }
}
