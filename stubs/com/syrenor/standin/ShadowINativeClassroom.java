// Stand-in: Robolectric shadow for the native classroom engine behind
// com.syrenor.sdk.classroom.jni.INativeClassroom (not available here). It is a stand-in for the
// engine and its classroom server: it keeps which students are in which class and answers each
// request through the classroom callback the SDK registered ("onClassroomServiceEventReceive"),
// under the serial number the request returned. No server is called.
package com.syrenor.standin;

import com.syrenor.sdk.classroom.jni.INativeClassroom;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Implements(INativeClassroom.class)
public class ShadowINativeClassroom {

    static final String LIBRARY = "classroom";

    private static final int EVENT_ENTER_CLASS = 1;
    private static final int EVENT_LEAVE_CLASS = 2;

    /** Class states of the answer: 1 in class, 0 left. */
    private static final int STATE_IN_CLASS = 1;
    private static final int STATE_LEFT = 0;

    private static final Map<Long, Set<String>> classes = new HashMap<>();

    @Implementation
    protected static void setCallBackObj(Object obj, String name, String sign) {
        NativeEngine.register(LIBRARY, obj, name);
    }

    @Implementation
    protected static synchronized String enterClass(long classId, String studentId, String method) {
        int serialNum = NativeEngine.nextSerial();
        Set<String> students = classes.get(classId);
        if (students == null) {
            students = new HashSet<>();
            classes.put(classId, students);
        }
        students.add(studentId);
        answer(EVENT_ENTER_CLASS, classId, studentId, STATE_IN_CLASS, serialNum, 200);
        return NativeEngine.result(0, serialNum);
    }

    @Implementation
    protected static synchronized String leaveClassReq(long classId, String studentId, String method) {
        int serialNum = NativeEngine.nextSerial();
        Set<String> students = classes.get(classId);
        if (students != null) {
            students.remove(studentId);
        }
        answer(EVENT_LEAVE_CLASS, classId, studentId, STATE_LEFT, serialNum, 200);
        return NativeEngine.result(0, serialNum);
    }

    private static void answer(int event, long classId, String studentId, int state, int serialNum, int reason) {
        JSONObject data = new JSONObject();
        try {
            data.put("classId", classId);
            data.put("userId", studentId);
            data.put("state", state);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        NativeEngine.post(LIBRARY, event, data.toString(), serialNum, reason);
    }
}
