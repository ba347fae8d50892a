package com.selrolin.wrapper.apolloconf.core;

import com.syrenor.sdk.conference.ECConferenceInviteNotification;
import com.syrenor.sdk.conference.ECConferenceRemindBeforeNotification;

/**
 * 监听会议事件
 *
 */
public interface ConferenceListener {

    /**
     * 邀请入会
     * @param notification
     */
    void onConferenceInvite(ECConferenceInviteNotification notification);

    /**
     * 监听会议提醒
     * @param notification
     */
    void onConferenceRemindBefore(ECConferenceRemindBeforeNotification notification);
}
