/*
 * Signs a student in, then asks the GroupManager singleton to create a group named "class-4001"
 * with a listener that sorts answers into success and failure lists. createGroup returns 0 at
 * once, and the answer arrives later through the listener, which the test awaits by polling the
 * looper. The success must carry code 200 and the requested name as its group id, and
 * ShadowIGroupNative must then list the creator among the group's members.
 */
package com.syrenor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syrenor.standin.ShadowCShareMeetingCore;
import com.syrenor.standin.ShadowIGroupNative;
import com.syrenor.standin.ShadowIMNativeInterface;
import com.syrenor.standin.ShadowINativeClassroom;
import com.syrenor.standin.ShadowNativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        instrumentedPackages = {"com.syrenor.sdk.core.jni", "com.syrenor.sdk.classroom.jni", "com.syrenor.wbsssdk.core.jni"},
        shadows = {ShadowNativeInterface.class, ShadowIMNativeInterface.class, ShadowCShareMeetingCore.class,
                ShadowINativeClassroom.class, ShadowIGroupNative.class})
public class GroupManagerTest {

    @Test
    public void creatingAGroupAnswersTheListenerWithTheGroupId() throws Exception {
        SdkTestLogin.bindCoreService();
        assertEquals(200, SdkTestLogin.login("student4001"));
        // Two lists, so the one answer lands in exactly one of them and the wait condition covers
        // both outcomes.
        final List<GroupHandler.GroupResultBase> successes = new ArrayList<>();
        final List<GroupHandler.GroupResultBase> failures = new ArrayList<>();
        GroupManager.GroupRequest request = new GroupManager.GroupRequest();
        request.name = "class-4001";
        // The return value is the immediate send result; the group itself is only reported through
        // the listener.
        int sent = GroupManager.getInstance().createGroup(request, new GroupHandler.GroupResultListener() {
            @Override
            public void onSuccess(GroupHandler.GroupResultBase result) {
                successes.add(result);
            }

            @Override
            public void onFailure(GroupHandler.GroupResultBase result) {
                failures.add(result);
            }
        });
        assertEquals(0, sent);
        SdkTestLogin.idleUntil(() -> !successes.isEmpty() || !failures.isEmpty());

        assertTrue(failures.isEmpty());
        // A creation success arrives as a GroupManager.GroupResult, the subtype that carries the
        // group id.
        GroupManager.GroupResult result = (GroupManager.GroupResult) successes.get(0);
        assertEquals(200, result.error.errorCode);
        assertEquals("class-4001", result.groupId);
        // ShadowIGroupNative keeps the members of each group by id, so the signed-in account must
        // appear under "class-4001".
        assertTrue(ShadowIGroupNative.getMembers("class-4001").contains("student4001"));
    }
}
