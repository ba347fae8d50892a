// Stand-in: Robolectric shadow for the native core engine behind
// com.syrenor.sdk.core.jni.NativeInterface (libserphone, not available here). It is a stand-in: it
// reports its version and media support, numbers requests, and answers a connect by reporting the
// account connected, with the newest message version the chat server holds, through the event
// callback the SDK registered ("eventCallBack"); the messages the account missed follow. No server
// is called.
package com.syrenor.standin;

import com.syrenor.sdk.core.jni.NativeInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeInterface.class)
public class ShadowNativeInterface {

    static final String LIBRARY = "core";

    /** Event numbers of PersonInfoManager.eventCallBack. */
    private static final int EVENT_CONNECTED = 1;
    private static final int EVENT_REGISTER_RESULT = 2;

    private static String connectedUser;

    @Implementation
    protected static String getVersion() {
        // type 2 is the full build: IM, voice, video and meetings
        return "{\"version\":\"5.4.2\",\"type\":2}";
    }

    @Implementation
    protected static int initialize() {
        return 0;
    }

    @Implementation
    protected static int getSerialNumber() {
        return NativeEngine.nextSerial();
    }

    @Implementation
    protected static void setCallBackParams(Object obj, String cName, String fName) {
        NativeEngine.register(LIBRARY, obj, cName);
    }

    /**
     * Signs the account in: an empty user id or token is refused through the event callback,
     * any other account is connected.
     */
    @Implementation
    protected static String connectToCCP(String userId, String token, String appKey, int type, String deviceId,
                                         int netType, int mode, int authType, String appToken, String packageName,
                                         String clientVersion, String systemInfo) {
        int serialNum = NativeEngine.nextSerial();
        if (userId == null || userId.isEmpty() || token == null || token.isEmpty()) {
            NativeEngine.post(LIBRARY, EVENT_REGISTER_RESULT, "account or token empty", 520001, serialNum);
            return NativeEngine.result(0, serialNum);
        }
        connectedUser = userId;
        JSONObject connector = new JSONObject();
        try {
            connector.put("authState", 200);
            connector.put("connectorId", "standin-" + serialNum);
            connector.put("version", ShadowIMNativeInterface.latestVersion());
            connector.put("updateMode", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        NativeEngine.post(LIBRARY, EVENT_CONNECTED, connector.toString(), 200, serialNum);
        ShadowIMNativeInterface.deliverHeld(userId);
        return NativeEngine.result(0, serialNum);
    }

    @Implementation
    protected static int disConnectToCCP() {
        connectedUser = null;
        return 0;
    }

    /** The user id of the account signed in, or null. */
    public static String getConnectedUser() {
        return connectedUser;
    }
}
