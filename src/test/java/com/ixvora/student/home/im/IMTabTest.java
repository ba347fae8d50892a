/*
 * Drives the IM tab of the main screen against the class rule's server: selecting the tab requests
 * the refresh-token endpoint, the Rong IM client connects as "student-7", and the conversation
 * list's status bar hides. A system message from sender "1" is then fed into the client. The list
 * must show a single 学习提醒 row, and its click must start ChatMessageActivity, which lists that
 * message with a 40dp avatar. Each step depends on the one before, and settle runs after each
 * action so the work it queued finishes before the checks.
 */
package com.ixvora.student.home.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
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


/**
 * The IM tab: it fetches the student's IM token and connects (the status line then hides), and a
 * reminder from the reminder account shows as 学习提醒, whose screen lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class IMTabTest {
    /**
     * Static class rule, so one server serves every test in the class; each test registers the
     * entries it needs.
     */
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void aReminderShowsUnderStudyRemindersAndIsListedThere() throws Exception {
        StudentSession.signIn(api.server);
        // Registered before the main screen is built, because selecting the IM tab is what asks
        // for the token.
        api.server.addEntry("/k12/student/im/refresh-token", new JSONObject().put("token", "student-7"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudentSession.settle();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Settles after selecting tab index 2 so the token request and the connect both finish
        // before the assertions.
        StudentSession.settle();
        assertTrue(api.server.hits("/k12/student/im/refresh-token") > 0);
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());
        // The user id equals the token string the server returned, "student-7".
        assertEquals("student-7", RongIM.getInstance().getCurrentUserId());

        View conversations = activity.findViewById(R.id.fl_conversation_list);
        // The connection status bar is GONE only once the client reports connected.
        assertEquals(View.GONE, conversations.findViewById(R.id.rc_status_bar).getVisibility());

        // A reminder from the reminder account "1" is kept: its row opens 学习提醒, which lists it.
        Message reminder = Message.obtain("1", Conversation.ConversationType.SYSTEM, TextMessage.obtain("今晚八点上课"));
        // The sender id matches the target id "1", the reminder account the row is expected to
        // appear under.
        reminder.setSenderUserId("1");
        RongIMClient.getInstance().onMessageArrived(reminder);
        StudentSession.settle();

        ListView list = conversations.findViewById(R.id.rc_list);
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row for position 0 without laying out
        // the list.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(StudentSession.showsText(row, "学习提醒"));
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Skips started intents that have no component or name another class, since the row click
        // may start other screens first; if none matches, the next intent becomes null and the
        // loop fails.
        while (open.getComponent() == null || !ChatMessageActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(activity).getNextStartedActivity();
        }
        ChatMessageActivity reminders = Robolectric.buildActivity(ChatMessageActivity.class, open).setup().get();
        RecyclerView shown = reminders.findViewById(R.id.recycler_view);
        assertEquals(1, shown.getAdapter().getItemCount());
        // The exact 1080x1920 measure and layout make the RecyclerView create its child rows;
        // without them getChildAt(0) returns null.
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        shown.layout(0, 0, 1080, 1920);
        assertTrue(StudentSession.showsText(shown.getChildAt(0), "今晚八点上课"));
        // 40dp in pixels: at density 1.0 this is 40, at 2.0 it is 80.
        assertEquals(Math.round(40 * reminders.getResources().getDisplayMetrics().density), shown.getChildAt(0).findViewById(R.id.img_user_head).getHeight());
    }

}
