package com.selrolin.wrapper.apolloconf.core;

import com.syrenor.sdk.conference.ECConferenceDeleteNotification;
import com.syrenor.sdk.conference.ECConferenceInviteResultNotification;
import com.syrenor.sdk.conference.ECConferenceJoinNotification;
import com.syrenor.sdk.conference.ECConferenceKickOutNotification;
import com.syrenor.sdk.conference.ECConferenceMediaControlNotification;
import com.syrenor.sdk.conference.ECConferenceMemberInfoNotification;
import com.syrenor.sdk.conference.ECConferenceQuitNotification;
import com.syrenor.sdk.conference.ECConferenceSpeakingMembersNotification;
import com.syrenor.sdk.conference.ECConferenceUpdateNotification;

/**
 * 监听会议事件
 *
 */
public interface ConferenceNotificationListener {

    /**
     * 成员入会事件推送
     * @param notification
     */
    void onJoin(ECConferenceJoinNotification notification);

    /**
     * 成员退会事件推送
     * @param notification
     */
    void onQuit(ECConferenceQuitNotification notification);

    /**
     * 删除会议时事件推送
     * @param notification
     */
    void onDeleted(ECConferenceDeleteNotification notification);

    /**
     * 踢出会议时事件推送
     * @param notification
     */
    void onKickOut(ECConferenceKickOutNotification notification);

    /**
     * 会议成员信息推送
     * @param notification
     */
    void onMemberInfo(ECConferenceMemberInfoNotification notification);

    /**
     * 媒体控制事件推送
     * @param notification
     */
    void onMediaControl(ECConferenceMediaControlNotification notification);

    /**
     * 成员邀入结果推送
     * @param notification
     */
    void onInviteResult(ECConferenceInviteResultNotification notification);

    /**
     * 正在讲话者推送
     * @param notification
     */
    void onSpeakingMembers(ECConferenceSpeakingMembersNotification notification);

    /**
     * 更新会议事件推送
     * @param notification
     */
    void onUpdate(ECConferenceUpdateNotification notification);
}
