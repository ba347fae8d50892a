package com.ixvora.student.home.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.user.StudentApi;

import io.rong.imkit.RongIM;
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
import org.robolectric.RuntimeEnvironment;


/**
 * The IM tab: it fetches the student's IM token and connects, a teacher's message shows in the
 * conversation list, and a tap opens that conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class IMTabTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void teachersMessageShowsAndOpensItsConversation() throws Exception {
        StudentSession.signIn(api.server);
        api.server.addEntry("/k12/student/im/refresh-token", new JSONObject().put("token", "student-7"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudentSession.settle();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        StudentSession.settle();
        assertTrue(api.server.hits("/k12/student/im/refresh-token") > 0);
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());
        assertEquals("student-7", RongIM.getInstance().getCurrentUserId());

        Message message = Message.obtain("teacher-3", Conversation.ConversationType.PRIVATE, TextMessage.obtain("明天交作业"));
        message.setSenderUserId("teacher-3");
        RongIMClient.getInstance().onMessageArrived(message);
        StudentSession.settle();

        View conversations = activity.findViewById(R.id.fl_conversation_list);
        ListView list = conversations.findViewById(R.id.rc_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(StudentSession.showsText(row, "明天交作业"));
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        while (open != null && !"rong".equals(open.getScheme())) {
            open = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("teacher-3", open.getData().getQueryParameter("targetId"));
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);
    }

}
