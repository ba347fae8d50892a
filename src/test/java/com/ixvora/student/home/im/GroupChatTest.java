package com.ixvora.student.home.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.user.StudentApi;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A group chat opened before the app has the sender's details shows the app's placeholder name,
 * and the sender's own name once the app's user info provider has it, with no further message.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void anOpenGroupChatNamesTheSenderOnceTheirInfoIsGiven() throws Exception {
        MainActivity main = ChatTest.openMessagesTab(api);
        Message toClass = Message.obtain("grp-eng8", Conversation.ConversationType.GROUP, TextMessage.obtain("下课"));
        toClass.setSenderUserId("teacher-3");
        RongIMClient.getInstance().onMessageArrived(toClass);
        StudentSession.settle();

        Intent open = ChatTest.openFirstConversation(main);
        // The chat opens while the API stand-in answers nothing (its store held here): the app's
        // provider gives its placeholder at once and asks the API for the sender.
        ListView messages;
        synchronized (api.server) {
            messages = Robolectric.buildActivity(ConversationActivity.class, open).setup().get().findViewById(R.id.rc_list);
            assertEquals(1, messages.getChildCount());
            assertTrue(StudentSession.showsText(messages.getChildAt(0), "用户名"));
        }

        // The API's answer reaches the IM kit's cache: the open chat redraws the sender's name.
        StudentSession.settle();
        assertTrue(StudentSession.showsText(messages.getChildAt(0), "王老师"));
        assertTrue(StudentSession.showsText(messages.getChildAt(0), "下课"));
    }
}
