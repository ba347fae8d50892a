/*
 * Singleton that routes SDK conference notifications by their runtime type to two listener slots:
 * one for conference events and one for invites and reminders. ConferenceController sets both
 * slots when it is built and sends every SDK push through both dispatch methods. A notification
 * whose type matches no branch, or whose slot is empty, has no effect.
 */
package com.selrolin.wrapper.apolloconf.core;

import com.syrenor.sdk.conference.ECConferenceDeleteNotification;
import com.syrenor.sdk.conference.ECConferenceInviteNotification;
import com.syrenor.sdk.conference.ECConferenceInviteResultNotification;
import com.syrenor.sdk.conference.ECConferenceJoinNotification;
import com.syrenor.sdk.conference.ECConferenceKickOutNotification;
import com.syrenor.sdk.conference.ECConferenceMediaControlNotification;
import com.syrenor.sdk.conference.ECConferenceMemberInfoNotification;
import com.syrenor.sdk.conference.ECConferenceNotification;
import com.syrenor.sdk.conference.ECConferenceQuitNotification;
import com.syrenor.sdk.conference.ECConferenceRemindBeforeNotification;
import com.syrenor.sdk.conference.ECConferenceSpeakingMembersNotification;
import com.syrenor.sdk.conference.ECConferenceUpdateNotification;

/**
 * 会议广播的监听器
 */

public class NotificationDispatcher {

    // 单实例
    private static NotificationDispatcher instance;

    private NotificationDispatcher(){}

    /**
     * Double-checked lazy creation: the lock is taken only while instance is still null.
     */
    public static NotificationDispatcher getInstance(){
        if (instance == null) {
            synchronized (NotificationDispatcher.class) {
                if (instance == null) {
                    instance = new NotificationDispatcher();
                }
            }
        }
        return instance;
    }


    /**
     * One listener of each kind is kept, and each setter replaces the previous one.
     */
    private ConferenceNotificationListener notificationListener = null;
    private ConferenceListener inviteListener = null;

    /**
     * 分发给监听器
     *
     * @param mixNotification
     */
    public void dispatchNotification(ECConferenceNotification mixNotification) {

        // ECConferenceJoinNotification
        if (mixNotification instanceof ECConferenceJoinNotification) {
            // Branches are tested top to bottom and stop at the first match, so a type that
            // extends two of these classes goes to the earlier branch. A null notification matches
            // no instanceof and is ignored.
            if(null != notificationListener){
                notificationListener.onJoin((ECConferenceJoinNotification) mixNotification);
            }

            // ECConferenceQuitNotification
        }else if (mixNotification instanceof ECConferenceQuitNotification) {
            if(null != notificationListener){
                notificationListener.onQuit((ECConferenceQuitNotification) mixNotification);
            }

            // ECConferenceDeleteNotification
        }else if (mixNotification instanceof ECConferenceDeleteNotification) {
            if(null != notificationListener){
                notificationListener.onDeleted((ECConferenceDeleteNotification) mixNotification);

            }

            // ECConferenceKickOutNotification
        }else if (mixNotification instanceof ECConferenceKickOutNotification) {
            if(null != notificationListener){
                notificationListener.onKickOut((ECConferenceKickOutNotification) mixNotification);
            }

            // ECConferenceMemberInfoNotification
        }else if (mixNotification instanceof ECConferenceMemberInfoNotification) {
            if(null != notificationListener){
                notificationListener.onMemberInfo((ECConferenceMemberInfoNotification) mixNotification);
            }

            // ECConferenceMediaControlNotification
        }else if (mixNotification instanceof ECConferenceMediaControlNotification) {
            if(null != notificationListener){
                notificationListener.onMediaControl((ECConferenceMediaControlNotification) mixNotification);

            }

            // ECConferenceInviteResultNotification
        }else if (mixNotification instanceof ECConferenceInviteResultNotification) {
            if(null != notificationListener){
                notificationListener.onInviteResult((ECConferenceInviteResultNotification) mixNotification);

            }

            // ECConferenceSpeakingMembersNotification
        }else if (mixNotification instanceof ECConferenceSpeakingMembersNotification) {
            if(null != notificationListener){
                notificationListener.onSpeakingMembers((ECConferenceSpeakingMembersNotification) mixNotification);
            }

            // ECConferenceUpdateNotification
        }else if (mixNotification instanceof ECConferenceUpdateNotification) {
            if(null != notificationListener){
                notificationListener.onUpdate((ECConferenceUpdateNotification) mixNotification);
            }
        }
    }

    /**
     * 分发给个人账号点对点通知
     * @param inviteNotification
     */
    public void dispatchInviteNotification(ECConferenceNotification inviteNotification){

        // Only invites and reminders are handled here; every other type passes through with no
        // effect.
        if (inviteNotification instanceof ECConferenceInviteNotification) {
            if(null != inviteListener){
                inviteListener.onConferenceInvite((ECConferenceInviteNotification) inviteNotification);
            }
        }else if (inviteNotification instanceof ECConferenceRemindBeforeNotification) {
            if(null != inviteListener){
                inviteListener.onConferenceRemindBefore((ECConferenceRemindBeforeNotification) inviteNotification);
            }
        }
    }

    // 设置会议监听
    public void setNotificationListener(ConferenceNotificationListener notificationListener) {
        // Passing null turns off delivery of conference events.
        this.notificationListener = notificationListener;
    }

    // 设置个人通知监听
    public void setInviteListener(ConferenceListener inviteListener) {
        // Passing null turns off delivery of invites and reminders.
        this.inviteListener = inviteListener;
    }
}
