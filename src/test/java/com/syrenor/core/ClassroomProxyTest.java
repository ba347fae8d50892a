/*
 * Signs a student in through SdkTestLogin over the bound core service, then sends a classroom
 * message through the ClassroomProxy singleton with class id 11, "school" and "code". The callback
 * stores its error and ClassInfo into one-element arrays, and the test polls the main looper until
 * the error arrives. It then checks code 200, the class id, the user id and state 0 in the answer.
 */
package com.syrenor.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.syrenor.sdk.ECError;
import com.syrenor.sdk.classroom.Classroom;
import com.syrenor.sdk.classroom.model.ClassInfo;
import com.syrenor.standin.ShadowCShareMeetingCore;
import com.syrenor.standin.ShadowIMNativeInterface;
import com.syrenor.standin.ShadowINativeClassroom;
import com.syrenor.standin.ShadowNativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * instrumentedPackages lets Robolectric instrument the listed jni packages so that the classes
 * named in shadows can replace their native calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        instrumentedPackages = {"com.syrenor.sdk.core.jni", "com.syrenor.sdk.classroom.jni", "com.syrenor.wbsssdk.core.jni"},
        shadows = {ShadowNativeInterface.class, ShadowIMNativeInterface.class, ShadowCShareMeetingCore.class,
                ShadowINativeClassroom.class, com.syrenor.standin.ShadowIGroupNative.class})
public class ClassroomProxyTest {

    @Test
    public void leavingTheClassAnswersWithTheClassInfo() throws Exception {
        SdkTestLogin.bindCoreService();
        assertEquals(200, SdkTestLogin.login("student3001"));
        final ECError[] error = {null};
        final ClassInfo[] info = {null};
        ClassroomProxy.getInstance().sendClassroomMessage(11L, "school", "code", new Classroom.ClassInfoCallback() {
            @Override
            public void onResult(ECError ecError, ClassInfo classInfo) {
                error[0] = ecError;
                info[0] = classInfo;
            }
        });
        // The callback sets the error and the info together, so waiting on the error alone is
        // enough.
        SdkTestLogin.idleUntil(() -> error[0] != null);
        assertEquals(200, error[0].errorCode);
        assertEquals(11L, info[0].getClassId());
        // The second argument passed, "school", comes back as the user id.
        assertEquals("school", info[0].getUserId());
        assertEquals(0, info[0].getState());
    }
}
