/*
 * Declares the conference-management contract: querying status, creating, joining, fetching info,
 * deleting, listing members and registering an ECConferenceListener. Every operation except
 * queryConferenceStatus returns void and reports its outcome through a callback object. Each
 * callback interface declared here extends SdkMarker and has one onResult method whose first
 * argument is an ECError. Any later arguments carry the payload, such as the created
 * ECConferenceInfo or a member list.
 */
package com.syrenor.sdk;

import com.syrenor.sdk.core.SdkMarker;

import java.util.List;

/**
 * 会议管理接口类。
 * 
 * 集成了进入会议和创建等方法。
 * 
 */
public interface ECConferenceManager {

    /**
     * The only operation here that returns its result directly, as an int, rather than through a
     * callback.
     */
    int queryConferenceStatus(VideoWindowConfig windowConfig);

    /**
     * Takes settings both inside an ECConferenceInfo and as separate arguments, with time given as
     * startTimeMs and durationMins. The result comes back through ConferenceCreateCallback
     * together with an ECConferenceInfo.
     */
    void createConference(ECConferenceInfo conferenceInfo, int startTimeMs,
            int durationMins, String passwd, String remind, String notes,
            int recordingOn, int memberVoice, int maxMembers, int streamWidth,
            int streamHeight, int policy, int liveType,
            ConferenceCreateCallback callback);

    /**
     * Reports through ConferenceInfoResultCallback, the same callback type getConferenceInfo uses.
     */
    void joinConference(ConferenceMember member, int joinType,
            int mediaType, ConferenceInfoResultCallback callback);

    void setQconferenceCallback(ECConferenceListener listener);

    /**
     * Conference ids are passed as String here, while ECConferenceInfo keeps conferenceId as an
     * int, so callers convert between the two.
     */
    void getConferenceInfo(String conferenceId, ConferenceInfoResultCallback callback);

    /**
     * Reports through ConferenceVoiceCallback, which carries only an ECError, rather than through
     * ConferenceDeleteCallback.
     */
    void deleteConference(String conferenceId, ConferenceVoiceCallback callback);

    void queryConferenceMembers(String conferenceId, ProbeResult condition,
            MemberListCallback callback);

    /**
     * No integer codes are attached, so an operation is identified only by its constant or
     * ordinal.
     */
    public static enum LiveOperateType {
        START, // 启动
        STOP, // 结束
        GET_URLS, // 获取直播地址
        SWITCH_MEMBER, // 切换主画面
    }

    /**
     * Callbacks that take only an ECError report success or failure alone. Those with a second
     * argument pair that error with a result value.
     */
    interface ConferenceIdCallback extends SdkMarker {
        void onResult(ECError error, String conferenceId);
    }

    interface ConferenceQuitCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceRoomListCallback extends SdkMarker {
        void onResult(ECError error, List<ECConferenceRoomInfo> rooms);
    }

    interface ConferenceJoinCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceAppSettingCallback extends SdkMarker {
        void onResult(ECError error, ECConferenceAppSettingInfo settingInfo);
    }

    interface ConferenceAcceptCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceStopCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface MemberListCallback extends SdkMarker {
        void onResult(ECError error, List<ECConferenceMemberInfo> members);
    }

    interface ConferenceKickCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceStringCallback extends SdkMarker {
        void onResult(ECError error, String string);
    }

    /**
     * Both extra arguments are Strings, named appVersion then apiVersion, so implementations must
     * keep that order.
     */
    interface ConferenceTwoStringCallback extends SdkMarker {
        void onResult(ECError error, String appVersion, String apiVersion);
    }

    interface ConferenceLiveUrlCallback extends SdkMarker {
        void onResult(ECError error, String url, String extra);
    }

    interface ConferenceInviteCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceSetCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceControlCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceChangeMemberCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceCreateCallback extends SdkMarker {
        void onResult(ECError error, ECConferenceInfo conferenceInfo);
    }

    interface ConferenceNotifyCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceMediaCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceLiveCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceDeleteCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceAbstractCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceRoleCallback extends SdkMarker {
        void onResult(ECError error);
    }

    /**
     * ConferenceInfoResultCallback and ConferenceInfoCallback have identical signatures but are
     * distinct types, so an instance of one cannot be passed where the other is required.
     */
    interface ConferenceInfoResultCallback extends SdkMarker {
        void onResult(ECError error, ECConferenceInfo conferenceInfo);
    }

    interface ConferenceVoiceCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceInfoCallback extends SdkMarker {
        void onResult(ECError error, ECConferenceInfo conferenceInfo);
    }

    /**
     * Records arrive as ContactInfo entries rather than conference objects.
     */
    interface ConferenceRecordListCallback extends SdkMarker {
        void onResult(ECError error, List<ContactInfo> records);
    }

    /**
     * 此接口用于返回会议列表。
     */
    interface ConferenceListCallback extends SdkMarker {
        void onResult(ECError error, List<ECConferenceInfo> conferences);
    }

    interface ConferenceFileCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferencePublishCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceProfileCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface ConferenceAbstractInfoCallback extends SdkMarker {
        void onResult(ECError error, ECConfAbstract abstractInfo);
    }

    interface ConferenceUpdateCallback extends SdkMarker {
        void onResult(ECError error);
    }

    interface DeviceConfigListCallback extends SdkMarker {
        void onResult(ECError error, List<DeviceConfig> config);
    }

    interface ConferenceAbstractsCallback extends SdkMarker {
        void onResult(ECError error, List<ECConfAbstract> abstracts);
    }

}
