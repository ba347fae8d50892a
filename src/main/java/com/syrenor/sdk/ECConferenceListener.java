package com.syrenor.sdk;

import com.syrenor.sdk.conference.ECConferenceNotification;

/**
 * event and type are raw ints passed along with the conference id.
 */
public interface ECConferenceListener {

    /**
     * 多人会议通知
     * @param notification
     */

    void onConferenceNotification(ECConferenceNotification notification);

    /**
     * 系统事件回调
     * @param conferenceId
     * @param event
     * @param type
     */
    void onConferenceEvent(String conferenceId,int event,int type);
}
