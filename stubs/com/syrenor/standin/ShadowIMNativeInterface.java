// Stand-in: Robolectric shadow for the native IM engine behind
// com.syrenor.sdk.core.jni.IMNativeInterface (libserphone, not available here). It is a stand-in
// for the engine and its chat server: a message sent to a group is accepted and delivered back to
// the group - this client included - as a pushed message through the IM callback the SDK registered
// ("onIMServiceCallBack"). The server keeps every message under its version; an account that was
// signed out gets the messages it has not had when it signs in. No server is called.
package com.syrenor.standin;

import android.util.Base64;

import com.syrenor.sdk.core.jni.IMNativeInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(IMNativeInterface.class)
public class ShadowIMNativeInterface {

    static final String LIBRARY = "im";

    /** Event number of ChatMessageController.onIMServiceCallBack for a pushed message. */
    private static final int EVENT_PUSH_MESSAGE = 1;

    /** Every message the server holds; a message's version is its place in this list, from 1. */
    private static final List<String> messages = new ArrayList<>();
    /** The highest version each account has been given. */
    private static final Map<String, Integer> delivered = new HashMap<>();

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
        accept(sender, groupId, messageType, content, serialNum);
        return NativeEngine.result(0, serialNum);
    }

    /** Another member's message to a group, as the server receives it. */
    public static void receiveFrom(String sender, String groupId, String text) {
        accept(sender, groupId, 1, text, NativeEngine.nextSerial());
    }

    /** The version of the newest message the server holds (0 when none). */
    static synchronized int latestVersion() {
        return messages.size();
    }

    /** Pushes to the account signing in the messages it has not had yet, oldest first. */
    static synchronized void deliverHeld(String account) {
        Integer had = delivered.get(account);
        for (int v = had == null ? 1 : had + 1; v <= messages.size(); v++) {
            NativeEngine.post(LIBRARY, EVENT_PUSH_MESSAGE, messages.get(v - 1), v, 200, "");
        }
        delivered.put(account, messages.size());
    }

    /** Keeps the message and pushes it at once to the account signed in, if any. */
    private static synchronized void accept(String sender, String receiver, int messageType, String content, int serialNum) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("version", messages.size() + 1);
            msg.put("msgType", messageType);
            msg.put("msgSender", sender);
            msg.put("msgReceiver", receiver);
            msg.put("msgDateCreated", String.valueOf(System.currentTimeMillis()));
            msg.put("msgId", "standin-" + serialNum);
            msg.put("msgContent", Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        messages.add(msg.toString());
        String signedIn = ShadowNativeInterface.getConnectedUser();
        if (signedIn != null) {
            deliverHeld(signedIn);
        }
    }
}
