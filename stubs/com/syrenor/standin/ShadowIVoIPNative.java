// Stand-in: Robolectric shadow for the native call engine behind com.syrenor.sdk.core.jni.IVoIPNative
// (libserphone, not available here). It is a stand-in for the engine, not the engine: it keeps the
// object the SDK registers for call events ("onVoIPServiceCallback"), reports to it the call that
// joins a meeting (see ShadowCShareMeetingCore), and releasing that call quits the meeting. It
// makes no other calls. No server is called.
package com.syrenor.standin;

import com.syrenor.sdk.core.jni.IVoIPNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IVoIPNative.class)
public class ShadowIVoIPNative {

    static final String LIBRARY = "voip";

    /** Call state of onVoIPServiceCallback for a call that is answered. */
    private static final int STATE_ANSWERED = 4;

    @Implementation
    protected static void setVoIPCallBackParams(Object obj, String cName, String fName) {
        NativeEngine.register(LIBRARY, obj, cName);
    }

    /** Releases a meeting's call: its member quits the meeting. Any other call id is unknown (-1). */
    @Implementation
    protected static int releaseCall(String callId, int flags) {
        return ShadowCShareMeetingCore.quitByCall(callId) ? 0 : -1;
    }

    /** Tells the SDK that the call of a member joining a meeting is answered. */
    static void reportAnswered(String callId, String member) {
        NativeEngine.post(LIBRARY, STATE_ANSWERED, callId, member, 200);
    }
}
