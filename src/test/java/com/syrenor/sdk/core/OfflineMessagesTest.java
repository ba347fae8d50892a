/*
 * Checks that two class-group texts queued before any sign-in reach the listener together through
 * onMessages, in the order they were queued, and that onMessage gets none of them. The test binds
 * the core service and queues the texts on the IM native shadow. It then initialises the device
 * and waits for the init callback, registers the listener, and logs in from a background thread.
 * It waits until the listener has counted a finished sync, then reads the three fields that only
 * Listener writes.
 */
package com.syrenor.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syrenor.core.SdkTestLogin;
import com.syrenor.sdk.ECDevice;
import com.syrenor.sdk.ECInitParams;
import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.ECMessageListener;
import com.syrenor.sdk.im.ECMessageNotify;
import com.syrenor.sdk.im.ECTextMessageBody;
import com.syrenor.sdk.im.group.ECGroupNoticeMessage;
import com.syrenor.standin.ShadowIMNativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Messages sent to the class group while the account was signed out reach the message listener
 * after sign-in as offline messages, followed by the end of the sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineMessagesTest {

    /**
     * Filled by onMessages, one entry per message in the batch, keeping the order of the batch.
     */
    private final List<String> offline = new ArrayList<>();
    /**
     * Filled by onMessage; it must stay empty, because both texts are expected as offline messages
     * only.
     */
    private final List<String> online = new ArrayList<>();
    /**
     * Raised by onSyncComplete; the wait ends at the first rise, and the assertion then rejects a
     * second sync.
     */
    private int syncsCompleted;

    @Test
    public void messagesSentWhileSignedOutArriveAsOfflineMessagesAfterSignIn() throws Exception {
        // Both texts are queued before initialisation and login, which is what leaves them pending
        // for the account that signs in below.
        SdkTestLogin.bindCoreService();
        ShadowIMNativeInterface.receiveFrom("teacher6", "g6001", "homework is out");
        ShadowIMNativeInterface.receiveFrom("teacher6", "g6001", "see you tomorrow");

        // A one-element array lets the anonymous callback set a flag that the waiting lambda
        // reads, since captured locals must be effectively final.
        final boolean[] initialized = {false};
        ECDevice.initialize(RuntimeEnvironment.getApplication(), new ECDevice.InitListener() {
            @Override
            public void onInitSuccess() {
                initialized[0] = true;
            }

            @Override
            public void onInitFailed(Exception exception) {
            }
        });
        SdkTestLogin.idleUntil(() -> initialized[0]);
        // The listener is set only after init has succeeded and before login starts, so the sync
        // that follows login is already observed.
        ECDevice.setEventListener(new Listener());
        final ECInitParams params = ECInitParams.create();
        params.setSigAccount("appkey-1");
        params.setAccount("student6001");
        params.setPassword("student6001");
        params.setLoginMode(ECInitParams.LoginMode.FORCE_LOGIN);
        params.setAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        params.validate();
        // Login runs on its own thread, so the test thread can go straight on to wait in
        // idleUntil.
        new Thread(() -> ECDevice.initialize(params)).start();
        SdkTestLogin.idleUntil(() -> syncsCompleted > 0);

        // The list must equal both texts in queue order; a missing, repeated or reordered text
        // fails here.
        assertEquals(Arrays.asList("homework is out", "see you tomorrow"), offline);
        assertEquals(1, syncsCompleted);
        assertTrue(online.isEmpty());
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
            // The cast assumes a text body; any other body type would throw ClassCastException
            // inside the callback.
            online.add(((ECTextMessageBody) data.getBody()).getText());
        }

        @Override
        public void onMessages(List<ECMessage> data) {
            for (ECMessage message : data) {
                // Each message in the batch is cast to a text body, as in onMessage.
                offline.add(((ECTextMessageBody) message.getBody()).getText());
            }
        }

        @Override
        public void onLegacyEvent(String id, int eventCode) {
        }

        @Override
        public void onSyncComplete() {
            syncsCompleted++;
        }

        @Override
        public void onSyncProgress(int left) {
        }

        @Override
        public void onMessageNotify(ECMessageNotify notify) {
        }

        @Override
        public void onMessageSaved(ECMessage message) {
        }

        @Override
        public void onGroupNotice(ECGroupNoticeMessage notice) {
        }
    }
}
