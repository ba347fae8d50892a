/*
 * Creates the push service through Robolectric and hands it a GTTransmitMessage whose payload is
 * UTF-8 JSON with a type and a content. It then reads the resulting notification from the shadow
 * NotificationManager, checking the text shown and the intent saved in its content PendingIntent.
 */
package com.ixvora.student.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.ixvora.student.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** A pushed message becomes a notification with its text, opening the main screen with the notice id of its type. */
@RunWith(RobolectricTestRunner.class)
public class KPIntentServiceTest {

    @Test
    public void pushedHomeworkMessageIsNotified() {
        Application app = RuntimeEnvironment.getApplication();
        KPIntentService service = Robolectric.buildService(KPIntentService.class).create().get();
        GTTransmitMessage message = new GTTransmitMessage();
        message.setTaskId("t1");
        message.setMessageId("m1");
        // The payload is raw bytes, and type THW is expected to lead to notice id 7 below.
        message.setPayload("{\"type\":\"THW\",\"content\":\"作业已批改\"}".getBytes(StandardCharsets.UTF_8));

        service.onReceiveMessageData(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the one message.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("作业已批改", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        // Reads the extra under the key as spelled here; the default of -1 makes the check fail if
        // the extra is absent.
        assertEquals(7, opened.getIntExtra("notifiy_id", -1));
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
