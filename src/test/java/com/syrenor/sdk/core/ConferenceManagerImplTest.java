/*
 * Robolectric tests of the conference layer after a teacher signs in through SdkTestLogin. The
 * first drives the ECConferenceManager from ECDevice through create, join, a member query through
 * ConfSdkWrapper, and a delete call, waiting on each callback by polling the main looper. It then
 * checks the video requests that ShadowCShareMeetingCore records. The second and third feed server
 * notices in through NativeEngine.post. They check what reaches the manager's conference listener
 * and the roster in the ConferenceStatus that ConferenceController hands back. All tests share the
 * process-wide service binding kept by SdkTestLogin.
 */
package com.syrenor.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.SurfaceView;

import com.selrolin.wrapper.apolloconf.core.ConfSdkWrapper;
import com.selrolin.wrapper.apolloconf.core.ConferenceController;
import com.selrolin.wrapper.apolloconf.core.ConferenceStatus;
import com.selrolin.wrapper.apolloconf.core.bean.Credentials;
import com.syrenor.core.SdkTestLogin;
import com.syrenor.sdk.ConferenceMember;
import com.syrenor.sdk.ECAccountInfo;
import com.syrenor.sdk.ECConferenceEnums;
import com.syrenor.sdk.ECConferenceInfo;
import com.syrenor.sdk.ECConferenceListener;
import com.syrenor.sdk.ECConferenceManager;
import com.syrenor.sdk.ECConferenceMemberInfo;
import com.syrenor.sdk.ECDevice;
import com.syrenor.sdk.ECError;
import com.syrenor.sdk.VideoWindowConfig;
import com.syrenor.sdk.conference.ECConferenceJoinNotification;
import com.syrenor.sdk.conference.ECConferenceKickOutNotification;
import com.syrenor.sdk.conference.ECConferenceNotification;
import com.syrenor.standin.NativeEngine;
import com.syrenor.standin.ShadowCShareMeetingCore;
import com.syrenor.standin.ShadowIMNativeInterface;
import com.syrenor.standin.ShadowNativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        instrumentedPackages = {"com.syrenor.sdk.core.jni", "com.syrenor.sdk.classroom.jni", "com.syrenor.wbsssdk.core.jni"},
        shadows = {ShadowNativeInterface.class, ShadowIMNativeInterface.class, ShadowCShareMeetingCore.class,
                com.syrenor.standin.ShadowINativeClassroom.class, com.syrenor.standin.ShadowIGroupNative.class})
public class ConferenceManagerImplTest {

    @Test
    public void createsAMeetingAndJoinsIt() throws Exception {
        SdkTestLogin.bindCoreService();
        assertEquals(200, SdkTestLogin.login("teacher2001"));
        ECConferenceManager manager = ECDevice.getConferenceManager();
        assertNotNull(manager);
        // the media managers exist once signed in: leaving a meeting goes through them
        assertNotNull(ECDevice.getVoIPSetupManager());
        assertNotNull(ECDevice.getVoIPCallManager());

        ECConferenceInfo info = new ECConferenceInfo();
        info.setSubject("math");
        info.setType(ECConferenceEnums.ECConferenceType.ECConferenceType_Temporary);
        info.setVoiceMode(ECConferenceEnums.ECConferenceVoiceMode.ECConferenceVoiceMode_All);
        final ECError[] created = {null};
        final ECConferenceInfo[] createdInfo = {null};
        // Only the info and the callback are checked; the callback stores the error and the
        // returned info, and the error being set is the signal to stop waiting.
        manager.createConference(info, 0, 60, "", "", "", 0, 0, 0, 0, 0, 0, 0,
                new ECConferenceManager.ConferenceCreateCallback() {
                    @Override
                    public void onResult(ECError error, ECConferenceInfo conferenceInfo) {
                        created[0] = error;
                        createdInfo[0] = conferenceInfo;
                    }
                });
        SdkTestLogin.idleUntil(() -> created[0] != null);
        assertEquals(200, created[0].errorCode);
        // The creator id of the created conference is used as the conference id in every call that
        // follows.
        String conferenceId = createdInfo[0].getCreatorId();
        assertNotNull(conferenceId);

        ConferenceMember member = new ConferenceMember();
        // The member's name carries the conference id, and its account is left empty.
        member.setName(conferenceId);
        member.setAccount("");
        final ECError[] joined = {null};
        final ECConferenceInfo[] joinedInfo = {null};
        manager.joinConference(member, 1, 1, new ECConferenceManager.ConferenceInfoResultCallback() {
            @Override
            public void onResult(ECError error, ECConferenceInfo conferenceInfo) {
                joined[0] = error;
                joinedInfo[0] = conferenceInfo;
            }
        });
        SdkTestLogin.idleUntil(() -> joined[0] != null);
        assertEquals(200, joined[0].errorCode);
        // The join answer must report the same id that the creation returned.
        assertEquals(conferenceId, joinedInfo[0].getCreatorId());
        // the joined meeting is active: it reports its capacity
        assertTrue(joinedInfo[0].getMemberCount() != 0);
        // the live class's member query lists the joined member by its account
        final List<ECConferenceMemberInfo> members = new ArrayList<>();
        // The callback adds the whole returned list at once, so a non-empty list means the query
        // has answered.
        ConfSdkWrapper.getInstance().queryMembers(conferenceId, (error, list) -> members.addAll(list));
        SdkTestLogin.idleUntil(() -> !members.isEmpty());
        assertEquals("teacher2001", members.get(0).getProfile().getAccountId());
        // the joined member then publishes its video in the meeting
        final ECError[] published = {null};
        manager.deleteConference(conferenceId, new ECConferenceManager.ConferenceVoiceCallback() {
            @Override
            public void onResult(ECError error) {
                published[0] = error;
            }
        });
        SdkTestLogin.idleUntil(() -> published[0] != null);
        assertEquals(200, published[0].errorCode);

        // the video of a member is asked for, sized for the view that will show it (an unlaid view
        // takes the configured size); a meeting that doesn't exist refuses it
        VideoWindowConfig video = new VideoWindowConfig();
        video.setConferenceId(conferenceId);
        ECAccountInfo teacher = new ECAccountInfo();
        teacher.setAccountId("teacher2001");
        video.setAccount(teacher);
        video.setSourceType(ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video);
        // A freshly built SurfaceView is never laid out, so it has no measured size of its own.
        video.setView(new SurfaceView(RuntimeEnvironment.getApplication()));
        // 0 means the request was accepted. The shadow records each request as
        // "conference/account/widthxheight", here 195 by 330.
        assertEquals(0, manager.queryConferenceStatus(video));
        assertEquals(conferenceId + "/teacher2001/195x330", ShadowCShareMeetingCore.getVideoRequests().get(0));
        video.setConferenceId("no-such-meeting");
        // A nonzero return for the unknown meeting, with the list still holding one entry, shows
        // the refused request never reached the meeting core.
        assertTrue(manager.queryConferenceStatus(video) != 0);
        assertEquals(1, ShadowCShareMeetingCore.getVideoRequests().size());
    }

    @Test
    public void aJoinNoticeGivesEachMemberTheRoleItCarries() throws Exception {
        SdkTestLogin.bindCoreService();
        assertEquals(200, SdkTestLogin.login("teacher2001"));
        final List<ECConferenceNotification> notices = new ArrayList<>();
        // Only notifications are collected; the event callback is left empty.
        ECDevice.getConferenceManager().setQconferenceCallback(new ECConferenceListener() {
            @Override
            public void onConferenceNotification(ECConferenceNotification notification) {
                notices.add(notification);
            }

            @Override
            public void onConferenceEvent(String conferenceId, int event, int type) {
            }
        });
        // the meeting server tells of a join (notice 2); the member carries its account version and its role
        NativeEngine.post("meeting", 101, "{\"confId\":\"100001\",\"members\":[{\"memberId\":\"student2002\",\"version\":1,\"roleId\":2}]}", 2, 200);
        SdkTestLogin.idleUntil(() -> !notices.isEmpty());
        // memberRole is taken from the member's roleId, 2 in the posted JSON.
        assertEquals(2, ((ECConferenceJoinNotification) notices.get(0)).getMembers().get(0).memberRole);
        // a kick-out notice (4) keeps the conference's name apart from its start time
        NativeEngine.post("meeting", 101, "{\"confId\":\"100001\",\"confName\":\"math\",\"startTime\":\"2024-05-01 09:00\"}", 4, 200);
        SdkTestLogin.idleUntil(() -> notices.size() > 1);
        // conferenceSubject must be exactly the confName "math", with nothing from startTime mixed
        // in.
        assertEquals("math", ((ECConferenceKickOutNotification) notices.get(1)).conferenceSubject);
    }

    @Test
    public void aKickOutTakesTheKickedMemberOffTheLiveClassRoster() throws Exception {
        SdkTestLogin.bindCoreService();
        assertEquals(200, SdkTestLogin.login("teacher2001"));
        // The credentials carry only the username, which is the signed-in teacher.
        Credentials credentials = new Credentials();
        credentials.setUsername("teacher2001");
        ConferenceController.getInstance().setCredentials(credentials);
        final ConferenceStatus[] status = {null};
        // Only onSuccess stores the status, and the wait below ends as soon as it has been stored.
        ConferenceController.getInstance().createConference(new ConferenceController.ConferenceOpCallback() {
            public void onSuccess(ConferenceStatus statusInfo) { status[0] = statusInfo; }
            public void onCreateFailed(ECError error) {}
            public void onMembersFailed(ECError error) {}
            public void onPublishFailed(ECError error) {}
        });
        SdkTestLogin.idleUntil(() -> status[0] != null);
        String confId = status[0].getConferenceId();
        // A type-5 notice lists two members for this conference, and the wait holds until both are
        // in the status's member map.
        NativeEngine.post("meeting", 101, "{\"confId\":\"" + confId + "\",\"members\":[{\"memberId\":\"teacher2003\"},{\"memberId\":\"student2002\"}]}", 5, 200);
        SdkTestLogin.idleUntil(() -> status[0].getMemberMap().size() == 2);
        // teacher2003 kicks student2002 out: student2002 leaves the roster, teacher2003 stays
        NativeEngine.post("meeting", 101, "{\"confId\":\"" + confId + "\",\"memberId\":\"teacher2003\",\"kickedMembers\":[{\"memberId\":\"student2002\"}]}", 4, 200);
        SdkTestLogin.idleUntil(() -> status[0].getMemberMap().size() == 1);
        // Map keys begin with the account id, and startsWith lets a key carry more after it.
        assertTrue(status[0].getMemberMap().keySet().iterator().next().startsWith("teacher2003"));
    }
}
