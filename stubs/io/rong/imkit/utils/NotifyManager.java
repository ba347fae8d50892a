/* Stand-in for the Rong IM SDK (IMKit): not the real library; a small working replacement of the chat screens. */
package io.rong.imkit.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/** Shows a notification for an incoming push. */
public class NotifyManager {
    private static final NotifyManager INSTANCE = new NotifyManager();
    private static final String CHANNEL_ID = "rc_notification";

    public static NotifyManager getInstance() {
        return INSTANCE;
    }

    public void showNotification(Context context, String title, String content, PendingIntent intent, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(title).setContentText(content).setContentIntent(intent).setAutoCancel(true)
                .setSmallIcon(context.getApplicationInfo().icon);
        manager.notify(notificationId, builder.build());
    }
}
