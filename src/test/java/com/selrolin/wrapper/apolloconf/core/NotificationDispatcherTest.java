/*
 * Checks that the NotificationDispatcher singleton routes each conference notification to one
 * listener method chosen by its type. Every listener method appends a word to a shared
 * StringBuilder, so the final string records which methods ran and in what order. Each push goes
 * through both dispatchNotification and dispatchInviteNotification, and the expected string shows
 * that each push is handled exactly once across the two. Last, the notification listener is
 * cleared, and a further join dispatch must add nothing.
 */
package com.selrolin.wrapper.apolloconf.core;

import static org.junit.Assert.assertEquals;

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

import org.junit.Test;

/** Conference pushes reach the one listener method of their type; invites go only to the invite listener. */
public class NotificationDispatcherTest {
    /**
     * The order of the words appended here is the order in which the listener methods were called.
     */
    private final StringBuilder calls = new StringBuilder();

    @Test
    public void eachPushReachesItsOwnListenerMethod() {
        NotificationDispatcher dispatcher = NotificationDispatcher.getInstance();
        dispatcher.setNotificationListener(new ConferenceNotificationListener() {
            public void onJoin(ECConferenceJoinNotification n) { calls.append("join "); }
            public void onQuit(ECConferenceQuitNotification n) { calls.append("quit "); }
            public void onDeleted(ECConferenceDeleteNotification n) { calls.append("deleted "); }
            public void onKickOut(ECConferenceKickOutNotification n) { calls.append("kick "); }
            public void onMemberInfo(ECConferenceMemberInfoNotification n) { calls.append("members "); }
            public void onMediaControl(ECConferenceMediaControlNotification n) { calls.append("media "); }
            public void onInviteResult(ECConferenceInviteResultNotification n) { calls.append("inviteResult "); }
            public void onSpeakingMembers(ECConferenceSpeakingMembersNotification n) { calls.append("speaking "); }
            public void onUpdate(ECConferenceUpdateNotification n) { calls.append("update "); }
        });
        dispatcher.setInviteListener(new ConferenceListener() {
            public void onConferenceInvite(ECConferenceInviteNotification n) { calls.append("invite "); }
            public void onConferenceRemindBefore(ECConferenceRemindBeforeNotification n) { calls.append("remind "); }
        });
        // Seven pushes in a fixed order: five are for the notification listener, and the invite
        // and remind-before pushes are for the invite listener.
        ECConferenceNotification[] pushes = {new ECConferenceJoinNotification(), new ECConferenceQuitNotification(),
                new ECConferenceKickOutNotification(), new ECConferenceMemberInfoNotification(),
                new ECConferenceDeleteNotification(), new ECConferenceInviteNotification(),
                new ECConferenceRemindBeforeNotification()};
        // Each push is offered to both dispatch methods. If either method also handled a type
        // meant for the other, its word would appear twice in the string.
        for (ECConferenceNotification push : pushes) {
            dispatcher.dispatchNotification(push);
            dispatcher.dispatchInviteNotification(push);
        }
        // The first five words come from dispatchNotification in push order, then invite and
        // remind from dispatchInviteNotification, one word per push.
        assertEquals("join quit kick members deleted invite remind ", calls.toString());
        dispatcher.setNotificationListener(null);
        // With the listener set to null, this dispatch must neither append a word nor throw.
        dispatcher.dispatchNotification(new ECConferenceJoinNotification());
        assertEquals("join quit kick members deleted invite remind ", calls.toString());
    }
}
