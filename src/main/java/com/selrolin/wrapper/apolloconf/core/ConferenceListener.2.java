package com.selrolin.wrapper.apolloconf.core;

import com.syrenor.sdk.conference.ECConferenceInviteNotification;
import com.syrenor.sdk.conference.ECConferenceRemindBeforeNotification;

/**
 * Receives SDK conference invite and remind-before notifications; implementers handle both kinds.
 */
public interface ConferenceListener
{
    void onConferenceInvite(final ECConferenceInviteNotification inv);
    void onConferenceRemindBefore(final ECConferenceRemindBeforeNotification remind);
}
