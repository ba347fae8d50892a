/*
 * Robolectric tests of ImClient over the core service bound by SdkTestLogin. The first connects a
 * student, waits for the connect code through the main looper, then sends a text message straight
 * through the binder's chat service. It checks that exactly one ImMessage with the same text and
 * remark reaches the message callback. The second shows that an empty account is answered through
 * onConnectError alone, with code 170012. The third only builds ECInitParams for a signature login
 * and checks that the token becomes the auth secret.
 */
package com.syrenor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.syrenor.sdk.ECClientService;
import com.syrenor.sdk.ECInitParams;
import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.core.network.IDispatcher;
import com.syrenor.sdk.im.ECTextMessageBody;
import com.syrenor.standin.ShadowCShareMeetingCore;
import com.syrenor.standin.ShadowIMNativeInterface;
import com.syrenor.standin.ShadowNativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.syrenor.sdk.core.jni", "com.syrenor.sdk.classroom.jni", "com.syrenor.wbsssdk.core.jni"},
        shadows = {ShadowNativeInterface.class, ShadowIMNativeInterface.class, ShadowCShareMeetingCore.class,
                com.syrenor.standin.ShadowINativeClassroom.class, com.syrenor.standin.ShadowIGroupNative.class})
public class ImClientTest {

    // Instance fields, so each test starts empty. Any of the three connect callbacks adds its
    // code, so the first entry is whichever answer came first.
    private final List<Integer> connectCodes = new ArrayList<>();
    private final List<ImSdkBase.ImMessage> messages = new ArrayList<>();

    @Test
    public void logsInAndReceivesTheTextMessageSentToTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = SdkTestLogin.bindCoreService();

        ImClient.ImUserInfo user = new ImClient.ImUserInfo();
        user.account = "student1001";
        user.password = "pw-1001";
        user.sigAccount = "appkey-1";
        ImClient client = ImClient.getInstance();
        // The callback is set before connecting so that messages arriving after sign-in are
        // caught.
        client.setMessageCallback(new ImSdkBase.ImMessageCallback() {
            @Override
            public void onMessage(ImSdkBase.ImMessage message) {
                messages.add(message);
            }
        });
        // A return of 0 means the connect was started; its outcome comes later through the
        // listener.
        int started = client.connect(app, user, new ImSdkBase.ImErrorListener() {
            @Override
            public void onConnectSuccess(int code, String error, Object data) {
                connectCodes.add(code);
            }

            @Override
            public void onConnectPending(int code, String error, Object data) {
                connectCodes.add(code);
            }

            @Override
            public void onConnectError(int code, String error, Object data) {
                connectCodes.add(code);
            }
        });
        assertEquals(0, started);
        SdkTestLogin.idleUntil(() -> !connectCodes.isEmpty());
        assertEquals(200, (int) connectCodes.get(0));
        // ShadowNativeInterface records the account the core connected with.
        assertEquals("student1001", ShadowNativeInterface.getConnectedUser());

        ECMessage message = ECMessage.createMessage(ECMessage.Type.TXT);
        message.setRemark("g1001");
        message.setBody(new ECTextMessageBody("hello class"));
        // The message bypasses ImClient and goes through the IDispatcher interface of the binder
        // returned by bindCoreService.
        IDispatcher.Stub.asInterface(binder).getChatService().sendMessage(message);
        SdkTestLogin.idleUntil(() -> !messages.isEmpty());

        // Exactly one arrival means one send produces one ImMessage.
        assertEquals(1, messages.size());
        assertEquals("hello class", messages.get(0).text);
        assertEquals("g1001", messages.get(0).remark);
        assertTrue(messages.get(0).groupId != null);
    }

    @Test
    public void anAccountWithoutUserIdIsRefusedBeforeConnecting() throws Exception {
        SdkTestLogin.bindCoreService();
        final List<Integer> errors = new ArrayList<>();
        ImClient.ImUserInfo user = new ImClient.ImUserInfo();
        // With an empty account, the refusal must arrive only through onConnectError, while
        // success and pending write to connectCodes, whose non-empty state fails the test.
        user.account = "";
        user.password = "pw-1002";
        user.sigAccount = "appkey-1";
        ImClient.getInstance().connect(RuntimeEnvironment.getApplication(), user, new ImSdkBase.ImErrorListener() {
            @Override
            public void onConnectSuccess(int code, String error, Object data) {
                connectCodes.add(code);
            }

            @Override
            public void onConnectPending(int code, String error, Object data) {
                connectCodes.add(code);
            }

            @Override
            public void onConnectError(int code, String error, Object data) {
                errors.add(code);
            }
        });
        SdkTestLogin.idleUntil(() -> !errors.isEmpty() || !connectCodes.isEmpty());
        assertTrue(connectCodes.isEmpty());
        // The error code is compared as it stands.
        assertEquals(170012, (int) errors.get(0));
    }

    @Test
    public void aSignatureLoginCarriesItsTokenAsTheSecret() {
        // No service or sign-in is needed; only the builder and validate are exercised.
        ECInitParams params = ECInitParams.create().setSigAccount("appkey-1").setAccount("student1003")
                .setSigToken("sig-1003").setAuthType(ECInitParams.LoginAuthType.SIG_AUTH);
        assertTrue(params.validate());
        // Under SIG_AUTH the sig token, not a password, is returned as the auth secret.
        assertEquals("sig-1003", params.getAuthParameters().getSecret());
    }
}
