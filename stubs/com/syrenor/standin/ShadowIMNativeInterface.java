// Stand-in: Robolectric shadow for the native IM engine behind
// com.syrenor.sdk.core.jni.IMNativeInterface (libserphone, not available here). It is a stand-in
// for the engine and its chat server: a message sent to a group is accepted and delivered back to
// the group - this client included - as a pushed message through the IM callback the SDK registered
// ("onIMServiceCallBack"). No server is called.
package com.syrenor.standin;

import android.util.Base64;

import com.syrenor.sdk.core.jni.IMNativeInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(IMNativeInterface.class)
public class ShadowIMNativeInterface {

    static final String LIBRARY = "im";

    /** Event number of ChatMessageController.onIMServiceCallBack for a pushed message. */
    private static final int EVENT_PUSH_MESSAGE = 1;

    private static final AtomicInteger version = new AtomicInteger(0);

    @Implementation
    protected static void setIMCallBackParams(Object obj, String cName, String fName) {
        NativeEngine.register(LIBRARY, obj, cName);
    }

    @Implementation
    protected static String sendGroupMessage(String groupId, int messageType, String content, String receiver,
                                             String userData, boolean atAll, String ext) {
        int serialNum = NativeEngine.nextSerial();
        String sender = ShadowNativeInterface.getConnectedUser();
        if (sender == null) {
            return NativeEngine.result(170004, serialNum);
        }
        push(sender, groupId, messageType, content, serialNum);
        return NativeEngine.result(0, serialNum);
    }

    private static void push(String sender, String receiver, int messageType, String content, int serialNum) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("version", version.incrementAndGet());
            msg.put("msgType", messageType);
            msg.put("msgSender", sender);
            msg.put("msgReceiver", receiver);
            msg.put("msgDateCreated", String.valueOf(System.currentTimeMillis()));
            msg.put("msgId", "standin-" + serialNum);
            msg.put("msgContent", Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        NativeEngine.post(LIBRARY, EVENT_PUSH_MESSAGE, msg.toString(), serialNum, 200, "");
    }
}
