/*
 * A Robolectric test of the messages tab and chat screen against the shared StudentApi server and
 * the RongIMClient instance. openMessagesTab signs the student in, registers the IM token and the
 * teacher's and group's details, builds MainActivity and selects the tab at index 2. Messages then
 * arrive through onMessageArrived, and openFirstConversation clicks the top row and returns the
 * rong-scheme intent the app starts. The test builds ConversationActivity from that intent itself,
 * then sends two texts, receives an answer and checks the rows and history.
 */
package com.ixvora.student.home.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.user.StudentApi;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat as a user reaches it: 消息 tab, where conversations are titled by their stored names, a
 * tap on the teacher's conversation opens the chat screen, where two typed texts are sent and the
 * teacher's answer comes in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void theTappedConversationSendsTwoTextsAndReceivesTheAnswer() throws Exception {
        MainActivity main = openMessagesTab(api);
        // The group message gets sent time 1, and the assertions below expect the teacher's
        // conversation in row 0 and the group's in row 1.
        Message toClass = Message.obtain("grp-eng8", Conversation.ConversationType.GROUP, TextMessage.obtain("下课"));
        toClass.setSentTime(1);
        RongIMClient.getInstance().onMessageArrived(toClass);
        RongIMClient.getInstance().onMessageArrived(fromTeacher("明天交作业"));
        StudentSession.settle();

        // Both conversations are titled by the names the app's providers fetched.
        ListView conversations = main.findViewById(R.id.fl_conversation_list).findViewById(R.id.rc_list);
        // getView with a null convertView asks the adapter for a new row at that position, so its
        // text can be searched without scrolling the list.
        assertTrue(StudentSession.showsText(conversations.getAdapter().getView(0, null, conversations), "王老师"));
        assertTrue(StudentSession.showsText(conversations.getAdapter().getView(1, null, conversations), "英语八班"));
        Intent open = openFirstConversation(main);
        // Resolves the intent through the package manager to check which activity it maps to, then
        // builds that activity by hand.
        assertEquals(ConversationActivity.class.getName(), main.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        assertEquals("王老师", ((TextView) chat.findViewById(R.id.common_title_bar_back)).getText().toString());
        EditText input = chat.findViewById(R.id.rc_edit_text);
        for (String text : new String[] {"老师好", "收到"}) {
            input.setText(text);
            chat.findViewById(R.id.rc_send_toggle).performClick();
        }
        RongIMClient.getInstance().onMessageArrived(fromTeacher("好的"));
        StudentSession.settle();

        // Sending leaves the input box empty.
        assertEquals("", input.getText().toString());
        ListView messages = chat.findViewById(R.id.rc_list);
        // The chat holds the earlier teacher message, the two sent texts and the answer, in that
        // order; the group message belongs to another conversation and is absent.
        String[] shown = {"明天交作业", "老师好", "收到", "好的"};
        assertEquals(shown.length, messages.getAdapter().getCount());
        for (int i = 0; i < shown.length; i++) {
            assertTrue(shown[i], StudentSession.showsText(messages.getAdapter().getView(i, null, messages), shown[i]));
        }
        // The history entry at index 1 must come from student-7, the same value the refresh-token
        // entry answers with as token.
        assertEquals("student-7", RongIMClient.getInstance()
                .getHistoryMessages(Conversation.ConversationType.PRIVATE, "teacher-3", -1, 10).get(1).getSenderUserId());
    }

    /** The student, signed in to the API and IM with the teacher's and the group's details on the API, on Main's 消息 tab. */
    static MainActivity openMessagesTab(StudentApi api) throws Exception {
        StudentSession.signIn(api.server);
        api.server.putObj("/k12/student/im/refresh-token", new JSONObject().put("token", "student-7"));
        api.server.addEntry("/k12/student/im/get-users", "", new JSONObject().put("rids", "teacher-3").put("id", "teacher-3").put("name", "王老师").put("portrait", ""));
        api.server.addEntry("/k12/student/im/get-users-groups", "", new JSONObject().put("id", "grp-eng8").put("name", "英语八班").put("portrait", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudentSession.settle();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        StudentSession.settle();
        return main;
    }

    /** Taps the 消息 tab's first conversation: the chat's address that the app opens. */
    static Intent openFirstConversation(MainActivity main) {
        ListView conversations = main.findViewById(R.id.fl_conversation_list).findViewById(R.id.rc_list);
        conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        // Skips intents started before the chat's; if no queued intent has the rong scheme, open
        // becomes null and getScheme throws.
        while (!"rong".equals(open.getScheme())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        return open;
    }

    private static Message fromTeacher(String text) {
        // Target and sender are both teacher-3, so these messages land in the teacher's private
        // conversation.
        Message message = Message.obtain("teacher-3", Conversation.ConversationType.PRIVATE, TextMessage.obtain(text));
        message.setSenderUserId("teacher-3");
        return message;
    }
}
