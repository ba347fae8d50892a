/*
 * Keeps the core service alive with a self-renewing alarm. scheduleAlarm sets one RTC_WAKEUP
 * broadcast five minutes ahead, and onReceive tries to start ECClientService and then schedules
 * the next one. The chain runs until cancelAlarm or disableAlarm stops it.
 */
package com.syrenor.sdk.booter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.syrenor.sdk.ECClientService;

/**
 * Receivers of the core service.
 */
public class CCPReceivers {

    /**
     * Keep-alive alarm: every interval it starts ECClientService again.
     */
    public static class AlarmReceiver extends BroadcastReceiver {

        /**
         * 5 * 60 * 1000 = 300000 ms, five minutes.
         */
        private static final long INTERVAL = 5 * 60 * 1000L;
        private static final int ALARM_REQUEST = 0x1001;
        /**
         * The same intent with a different request code gives a separate PendingIntent, so
         * cancelling one leaves the other.
         */
        private static final int BUMPER_REQUEST = 0x1002;
        /**
         * Static, so it lives only in this process and starts as true again in a new one.
         * enableAlarm just sets it and does not schedule.
         */
        private static boolean enabled = true;

        private static PendingIntent pending(Context context, int request) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // FLAG_IMMUTABLE exists from API 23; on older versions only FLAG_UPDATE_CURRENT is
            // used.
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            return PendingIntent.getBroadcast(context, request, intent, flags);
        }

        private static AlarmManager alarmManager(Context context) {
            return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        public static void enableAlarm(Context context) {
            enabled = true;
        }

        public static void disableAlarm(Context context) {
            enabled = false;
            cancelAlarm(context);
        }

        public static void scheduleAlarm(Context context) {
            if (!enabled || context == null) {
                return;
            }
            AlarmManager am = alarmManager(context);
            if (am != null) {
                // A single-shot alarm. Scheduling again with the same PendingIntent replaces the
                // earlier one rather than adding a second.
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL, pending(context, ALARM_REQUEST));
            }
        }

        public static void startAlarmTimer(Context context) {
            scheduleAlarm(context);
        }

        public static void cancelAlarm(Context context) {
            if (context == null) {
                return;
            }
            AlarmManager am = alarmManager(context);
            if (am != null) {
                am.cancel(pending(context, ALARM_REQUEST));
            }
        }

        public static void cancelBumper(Context context) {
            if (context == null) {
                return;
            }
            AlarmManager am = alarmManager(context);
            if (am != null) {
                am.cancel(pending(context, BUMPER_REQUEST));
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A failed start is swallowed so the alarm below is still renewed.
            try {
                context.startService(new Intent(context, ECClientService.class));
            } catch (Exception e) {
                // the service may not be started from the background
            }
            scheduleAlarm(context);
        }
    }
}
