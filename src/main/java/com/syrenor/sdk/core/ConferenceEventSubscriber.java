/*
 * Keeps the ConferenceNotifier given at construction and logs creation; the private no-argument
 * constructor prevents instances without one.
 */
package com.syrenor.sdk.core;

import com.syrenor.sdk.core.log.Logger;

public class ConferenceEventSubscriber {

    public static final String TAG = Logger.getTag(ConferenceEventSubscriber.class);

    private ConferenceNotifier eventSource;



    public ConferenceEventSubscriber(ConferenceNotifier eventSource) {
        this.eventSource = eventSource;

        Logger.d(TAG,"init ConfenenceEventSubscriber");
    }

    private ConferenceEventSubscriber(){};


}
