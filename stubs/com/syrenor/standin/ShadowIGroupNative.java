// Stand-in: Robolectric shadow for the native group engine behind
// com.syrenor.sdk.core.jni.IGroupNative (libserphone, not available here). It is a stand-in for the
// engine and its group server: it keeps the groups each signed-in account has joined and answers a
// join request through the group callback the SDK registered ("onGroupServiceCallback"), under the
// serial number the request returned. No server is called.
package com.syrenor.standin;

import com.syrenor.sdk.core.jni.IGroupNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Implements(IGroupNative.class)
public class ShadowIGroupNative {

    static final String LIBRARY = "group";

    /** Event number of GroupService.onGroupServiceCallback answering a join. */
    private static final int EVENT_GROUP_JOINED = 4;

    private static final Map<String, Set<String>> members = new HashMap<>();

    @Implementation
    protected static void setGroupCallBackParams(Object obj, String cName, String fName) {
        NativeEngine.register(LIBRARY, obj, cName);
    }

    /** Joins the signed-in account to the group; refused with 170004 when nobody is signed in. */
    @Implementation
    protected static String joinGroup(String groupId, String declared) {
        int serialNum = NativeEngine.nextSerial();
        String user = ShadowNativeInterface.getConnectedUser();
        if (user == null) {
            return NativeEngine.result(170004, serialNum);
        }
        synchronized (members) {
            Set<String> group = members.get(groupId);
            if (group == null) {
                group = new HashSet<>();
                members.put(groupId, group);
            }
            group.add(user);
        }
        NativeEngine.post(LIBRARY, EVENT_GROUP_JOINED, groupId, serialNum, 200);
        return NativeEngine.result(0, serialNum);
    }

    /** The accounts that joined the group, for the stand-in's own bookkeeping. */
    public static Set<String> getMembers(String groupId) {
        synchronized (members) {
            Set<String> group = members.get(groupId);
            return group == null ? new HashSet<String>() : new HashSet<>(group);
        }
    }
}
