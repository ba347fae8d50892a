package com.syrenor.sdk.booter;

import android.content.Context;

/**
 * The keep-alive alarm of the core service.
 */
public class Alarm {

    public static void schedule(Context context) {
        CCPReceivers.AlarmReceiver.scheduleAlarm(context);
    }

    public static void clear(Context context) {
        CCPReceivers.AlarmReceiver.cancelAlarm(context);
    }
}
