package com.ixvora.student.home.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;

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
 * The chat as a user reaches it: 消息 tab, a tap on the teacher's conversation opens the chat
 * screen, where two typed texts are sent and the teacher's answer comes in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void theTappedConversationSendsTwoTextsAndReceivesTheAnswer() throws Exception {
        StudentSession.signIn(api.server);
        api.server.putObj("/k12/student/im/refresh-token", new JSONObject().put("token", "student-7"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudentSession.settle();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        StudentSession.settle();
        RongIMClient.getInstance().onMessageArrived(fromTeacher("明天交作业"));
        StudentSession.settle();

        ListView conversations = main.findViewById(R.id.fl_conversation_list).findViewById(R.id.rc_list);
        conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        while (!"rong".equals(open.getScheme())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ConversationActivity.class.getName(), main.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        EditText input = chat.findViewById(R.id.rc_edit_text);
        for (String text : new String[] {"老师好", "收到"}) {
            input.setText(text);
            chat.findViewById(R.id.rc_send_toggle).performClick();
        }
        RongIMClient.getInstance().onMessageArrived(fromTeacher("好的"));
        StudentSession.settle();

        assertEquals("", input.getText().toString());
        ListView messages = chat.findViewById(R.id.rc_list);
        String[] shown = {"明天交作业", "老师好", "收到", "好的"};
        assertEquals(shown.length, messages.getAdapter().getCount());
        for (int i = 0; i < shown.length; i++) {
            assertTrue(shown[i], StudentSession.showsText(messages.getAdapter().getView(i, null, messages), shown[i]));
        }
        assertEquals("student-7", RongIMClient.getInstance()
                .getHistoryMessages(Conversation.ConversationType.PRIVATE, "teacher-3", -1, 10).get(1).getSenderUserId());
    }

    private static Message fromTeacher(String text) {
        Message message = Message.obtain("teacher-3", Conversation.ConversationType.PRIVATE, TextMessage.obtain(text));
        message.setSenderUserId("teacher-3");
        return message;
    }
}
