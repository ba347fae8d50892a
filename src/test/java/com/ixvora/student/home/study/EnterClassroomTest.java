/*
 * Signs in, points the classroom SDK at the rule's load balancer and grants camera, audio and
 * storage permissions. The test then seeds a lesson and a goto-live answer with provider type 0,
 * taps enter on the task screen and confirms a mobile-network dialog if one shows. It waits until
 * ClassRoomActivity is started and enters it. A classmate joins, sends a message and leaves, while
 * the roster header, unread marker and online state are checked. Last, the student types and sends
 * a message; it must show, the input must change only on the main thread, and the message's error
 * icon must go once the room server acknowledges it.
 */
package com.ixvora.student.home.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.obvotix.ObvoTixManager;

import cn.galsalor.classinsdk.classroom.ClassRoomActivity;
import cn.galsalor.classinsdk.classroom.ClassroomEntry;
import cn.galsalor.classinsdk.classroom.chatinput.SessionPopup;
import cn.galsalor.classinsdk.classroom.util.MessageFactory;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.logic.dispatch.NotifyMessageHandler;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.home.study.course.outline.task.TaskActivity;
import com.ixvora.student.standin.StudentApiServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entering a live class in the classroom: for a classroom provider the enter button opens the
 * classroom SDK with the room the API gives, which verifies against the classroom servers and opens
 * the classroom screen. In the room, a classmate entering and leaving shows in the roster, the classmate's
 * chat message shows without an error icon, and the student's chat message is sent and acknowledged (its
 * error icon goes).
 */
@RunWith(RobolectricTestRunner.class)
public class EnterClassroomTest {
    /**
     * Started once in startServer and stopped in stopServer, so every test in the class shares it.
     */
    private static StudentApiServer server;

    /**
     * A per-test rule, fresh for each test; it supplies the classroom server and the enter and
     * join helpers.
     */
    @Rule
    public ClassroomEntry classroom = new ClassroomEntry();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StudentSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void enterButtonOpensTheClassroom() throws Exception {
        StudentSession.signIn(server);
        // Set before the enter tap, so the SDK reaches the rule's load balancer port.
        System.setProperty("classin.lb.ports", String.valueOf(classroom.server.getLoadBalancerPort()));
        // Granted up front so no permission prompt stands between the enter tap and the classroom.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // liveStatus 3 for lesson 11, matching the openTasks(11, 3) call below.
        server.addEntry("/k12/student/user-live/study-info/v2", new JSONObject()
                .put("lessonId", 11).put("liveId", 81).put("liveName", "有理数").put("liveStatus", 3).put("productId", 31).put("orderNo", "o-31"));
        // providerType 0 chooses the classroom SDK; account, schoolId, courseId and lessonId
        // identify the room.
        server.addEntry("/k12/student/live/goto-live", new JSONObject().put("providerType", 0)
                .put("account", "student").put("schoolId", 33).put("courseId", 22).put("lessonId", 11));

        TaskActivity tasks = StudentSession.openTasks(11, 3);
        tasks.findViewById(R.id.tv_enter_live).performClick();
        StudentSession.settle();
        // The mobile-network dialog may not show; getLatestDialog can return null, so each
        // condition is checked before the confirm click.
        android.app.Dialog mobileNetwork = ShadowDialog.getLatestDialog();
        if (mobileNetwork != null && mobileNetwork.isShowing() && mobileNetwork.findViewById(R.id.positive) != null) {
            mobileNetwork.findViewById(R.id.positive).performClick();
        }

        // Polls until the task screen has started an activity; the label names what was awaited if
        // it never does.
        ClassroomEntry.waitFor("classroom screen", () -> shadowOf(tasks).peekNextStartedActivity() != null);
        Intent opened = shadowOf(tasks).getNextStartedActivity();
        assertEquals(ClassRoomActivity.class.getName(), opened.getComponent().getClassName());

        // In the room, a classmate entering shows in the roster, and leaving counts them out.
        ClassRoomActivity room = classroom.enter(opened);
        // The classmate's listener is a proxy whose every method returns null, so the
        // notifications it gets are ignored.
        ObvoTixManager classmate = classroom.join("classmate", (NotifyMessageHandler.NotifyListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {NotifyMessageHandler.NotifyListener.class}, (proxy, method, args) -> null));
        room.findViewById(cn.galsalor.classinsdk.R.id.roster_iv).performClick();
        View roster = room.getMemberWindow().getContentView();
        // The roster fills in as the server reports the join, so the check waits instead of
        // asserting at once.
        ClassroomEntry.waitFor("classmate in the roster", () -> StudentSession.showsText(roster, "classmate"));
        TextView students = roster.findViewById(cn.galsalor.classinsdk.R.id.tv_student);
        // "2/2": two members online out of two.
        assertEquals(room.getString(cn.galsalor.classinsdk.R.string.class_room_roster_table_header_1, "2/2"), students.getText().toString());
        // The classmate's chat message reaches the room through the room server.
        LogicHub.INSTANCE.getMedia().sendTextMessage(classmate, MessageFactory.INSTANCE.toTextData(MessageFactory.INSTANCE.buildTextMessage("good morning")));
        // The unread marker shows once the classmate's message arrives while the chat is closed.
        ClassroomEntry.waitFor("classmate's message", () -> room.findViewById(cn.galsalor.classinsdk.R.id.class_room_unread_tv).isShown());
        classmate.disconnect();
        // After the disconnect the classmate stays in the user list, with online 0.
        ClassroomEntry.waitFor("classmate left", () -> room.getClassRoomInfo().getUserList().stream()
                .anyMatch(member -> member.getNickname().equals("classmate") && member.getOnline() == 0));
        // After the two roster clicks, the header, read through the TextView taken earlier, must
        // read "1/2": one member online out of two.
        room.findViewById(cn.galsalor.classinsdk.R.id.roster_iv).performClick();
        room.findViewById(cn.galsalor.classinsdk.R.id.roster_iv).performClick();
        assertEquals(room.getString(cn.galsalor.classinsdk.R.string.class_room_roster_table_header_1, "1/2"), students.getText().toString());

        // A chat message typed and sent shows in the chat; the chat input is touched on the main thread only.
        room.findViewById(cn.galsalor.classinsdk.R.id.chat_iv).performClick();
        // The chat button's popup is the latest one, cast to SessionPopup to reach its input.
        SessionPopup chat = (SessionPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Synchronized because the watcher may be called from any thread.
        List<String> offMain = Collections.synchronizedList(new ArrayList<>());
        chat.getChatInput().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                // Records the thread name of any text change that happens off the main looper.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    offMain.add(Thread.currentThread().getName());
                }
            }
            public void onTextChanged(CharSequence text, int start, int before, int count) { }
            public void afterTextChanged(Editable text) { }
        });
        // Tapping the input opens a second popup for typing, which becomes the latest popup.
        chat.getChatInput().performClick();
        View typing = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) typing.findViewById(cn.galsalor.classinsdk.R.id.chat_input)).setText("hello");
        typing.findViewById(cn.galsalor.classinsdk.R.id.tv_send).performClick();
        StudentSession.settle();
        assertTrue(StudentSession.showsText(chat.getContentView(), "hello"));
        // "[]" means no text change was seen off the main thread.
        assertEquals("[]", offMain.toString());
        // a received message has no error icon; the room server acknowledges the student's: its error icon goes
        assertFalse(row(chat, "good morning").findViewById(cn.galsalor.classinsdk.R.id.iv_msg_error).isShown());
        // The student's row first shows an error icon, which disappears only when the room server
        // acknowledges the message, so the check waits.
        ClassroomEntry.waitFor("message acknowledged", () -> !row(chat, "hello").findViewById(cn.galsalor.classinsdk.R.id.iv_msg_error).isShown());
    }

    /** The chat's row that shows text. */
    private static View row(SessionPopup chat, String text) {
        // Only rows attached as children are scanned, so the wanted row must be laid out.
        RecyclerView list = chat.getContentView().findViewById(cn.galsalor.classinsdk.R.id.roster_lv);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StudentSession.showsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        // Fails the test with the missing text named.
        throw new AssertionError("no chat row shows " + text);
    }
}
