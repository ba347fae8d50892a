/*
 * Feeds hand-built IM push events in through NativeEngine.post, as the native layer would, and
 * checks which listener callback each one lands in. A read receipt goes to onMessageNotify, a
 * group notice to onGroupNotice, a desk text to onMessageSaved, and a video with decimal sizes to
 * onMessage. Each test binds the core service, logs in as student5001 and registers the listener.
 * It then pushes JSON built by message() and idles until the matching lists fill. The lists are
 * instance fields that only Listener writes.
 */
package com.syrenor.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.syrenor.core.SdkTestLogin;
import com.syrenor.sdk.ECDevice;
import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.ECMessageListener;
import com.syrenor.sdk.im.ECMessageNotify;
import com.syrenor.sdk.im.ECMessageReadNotify;
import com.syrenor.sdk.im.ECTextMessageBody;
import com.syrenor.sdk.im.group.ECGroupNoticeMessage;
import com.syrenor.standin.NativeEngine;
import com.syrenor.standin.ShadowCShareMeetingCore;
import com.syrenor.standin.ShadowIMNativeInterface;
import com.syrenor.standin.ShadowINativeClassroom;
import com.syrenor.standin.ShadowNativeInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * What the chat server pushes besides chat messages (read receipts, group notices, customer-service
 * desk messages) reaches the app's message listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        instrumentedPackages = {"com.syrenor.sdk.core.jni", "com.syrenor.sdk.classroom.jni", "com.syrenor.wbsssdk.core.jni"},
        shadows = {ShadowNativeInterface.class, ShadowIMNativeInterface.class, ShadowCShareMeetingCore.class,
                ShadowINativeClassroom.class, com.syrenor.standin.ShadowIGroupNative.class})
public class PushedNoticeTest {

    // Each list collects the arguments of one callback: notifies from onMessageNotify, notices
    // from onGroupNotice, deskMessages from onMessageSaved, messages from onMessage.
    private final List<ECMessageNotify> notifies = new ArrayList<>();
    private final List<ECGroupNoticeMessage> notices = new ArrayList<>();
    private final List<ECMessage> deskMessages = new ArrayList<>();
    private final List<ECMessage> messages = new ArrayList<>();

    @Test
    public void aReadReceiptAGroupNoticeAndADeskMessageReachTheListener() throws Exception {
        SdkTestLogin.bindCoreService();
        // The test requires login to return 200 before any push, so the events arrive for a
        // signed-in account.
        assertEquals(200, SdkTestLogin.login("student5001"));
        ECDevice.setEventListener(new Listener());

        // the chat server pushes them as IM events: a read receipt (24), a group notice (9) and a
        // text from the customer-service desk (desk event 53)
        push(message(1001, 24, "teacher5", "{\"groupid\":\"g5001\",\"deviceno\":\"elsewhere\",\"version\":\"7\"}"));
        // The assertions below expect this domain, with auditType 3 and a member, to be read as a
        // JOIN notice of the group.
        push(message(1002, 9, "teacher5", "{\"auditType\":3,\"groupId\":\"g5001\",\"member\":\"student5002\"}"));
        // The desk text starts as a plain type-1 message; the extra mcmEvent field and the Base64
        // msgContent are what mark it as a desk message.
        JSONObject desk = message(1003, 1, "desk-agent-7", "{}");
        desk.put("mcmEvent", 53);
        // NO_WRAP keeps the Base64 text free of line breaks inside the JSON string.
        desk.put("msgContent", Base64.encodeToString("how can I help".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        push(desk);
        // The wait needs all three lists to be non-empty; the size checks after it then catch any
        // event that was delivered twice.
        SdkTestLogin.idleUntil(() -> !notifies.isEmpty() && !notices.isEmpty() && !deskMessages.isEmpty());

        assertEquals(1, notifies.size());
        assertTrue(notifies.get(0) instanceof ECMessageReadNotify);
        assertEquals(1, notices.size());
        assertEquals(ECGroupNoticeMessage.ECGroupMessageType.JOIN, notices.get(0).getMessageType());
        assertEquals(1, deskMessages.size());
        assertEquals("how can I help", ((ECTextMessageBody) deskMessages.get(0).getBody()).getText());
    }

    @Test
    public void aVideoWhoseSizeIsSentAsADecimalReachesTheListener() throws Exception {
        SdkTestLogin.bindCoreService();
        assertEquals(200, SdkTestLogin.login("student5001"));
        ECDevice.setEventListener(new Listener());

        // video sizes may come as decimals, as image sizes do (version below the other test's,
        // which runs after this one in the same process)
        JSONObject video = message(1000, 3, "teacher5", "{}");
        video.put("msgFileUrl", "http://127.0.0.1/v/lesson.mp4");
        // The sizes 383.0 and 480.0 are sent as decimals, the case under test, Base64-encoded like
        // the other JSON fields.
        video.put("extOpts", Base64.encodeToString("{\"sizeW\":383.0,\"sizeH\":480.0}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        push(video);
        // Only onMessage fills this list, so the video must arrive as an ordinary message, not
        // through onMessageSaved.
        SdkTestLogin.idleUntil(() -> !messages.isEmpty());

        assertEquals(1, messages.size());
        assertEquals(ECMessage.Type.VIDEO, messages.get(0).getType());
    }

    private static void push(JSONObject message) throws Exception {
        // The version is read back from the JSON, so the argument and the payload always carry the
        // same number.
        NativeEngine.post("im", ChatMessageController.EVENT_PUSH_MESSAGE, message.toString(), message.getInt("version"), 200, "");
    }

    // Builds the fields every pushed event shares: version, type, sender, the fixed receiver
    // student5001 (the logged-in account), the current time in milliseconds as a string, and the
    // domain JSON as Base64 of its UTF-8 bytes.
    private static JSONObject message(int version, int msgType, String sender, String domain) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("version", version);
        msg.put("msgType", msgType);
        msg.put("msgSender", sender);
        msg.put("msgReceiver", "student5001");
        msg.put("msgDateCreated", String.valueOf(System.currentTimeMillis()));
        msg.put("msgDomain", Base64.encodeToString(domain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return msg;
    }

    private class Listener implements ECMessageListener {
        @Override
        public int getUnreadCount() {
            return 0;
        }

        @Override
        public void setUnreadCount(int number) {
        }

        @Override
        public void onMessage(ECMessage data) {
            messages.add(data);
        }

        @Override
        public void onMessages(List<ECMessage> data) {
        }

        @Override
        public void onLegacyEvent(String id, int eventCode) {
        }

        @Override
        public void onSyncComplete() {
        }

        @Override
        public void onSyncProgress(int left) {
        }

        @Override
        public void onMessageNotify(ECMessageNotify notify) {
            notifies.add(notify);
        }

        @Override
        public void onMessageSaved(ECMessage message) {
            // The first test expects desk texts here rather than in onMessage, so this list alone
            // shows where they went.
            deskMessages.add(message);
        }

        @Override
        public void onGroupNotice(ECGroupNoticeMessage notice) {
            notices.add(notice);
        }
    }
}
