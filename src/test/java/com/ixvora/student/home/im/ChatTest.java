package com.ixvora.student.home.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.home.im.fragment.ConversationFragmentEx;

import io.rong.imkit.IMClientManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** IM start-up and chat: the app's IM manager connects with the user's token, and a typed text is sent from the conversation screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void connectedUserSendsATextMessageFromTheConversation() {
        Application app = RuntimeEnvironment.getApplication();
        IMClientManager.getInstance().init(app, "app-key");
        IMClientManager.getInstance().connect("student-7");
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());
        assertEquals("student-7", RongIM.getInstance().getCurrentUserId());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fl_conversation);
        activity.setContentView(container);
        ConversationFragmentEx fragment = new ConversationFragmentEx();
        fragment.setUri(Uri.parse("rong://" + app.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath("private").appendQueryParameter("targetId", "teacher-3").build());
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_conversation, fragment).commitNow();

        EditText input = (EditText) fragment.getView().findViewById(R.id.rc_edit_text);
        input.setText("老师好");
        fragment.getView().findViewById(R.id.rc_send_toggle).performClick();
        ShadowLooper.idleMainLooper();

        List<Message> history = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "teacher-3", -1, 10);
        assertEquals(1, history.size());
        assertEquals("student-7", history.get(0).getSenderUserId());
        assertEquals("老师好", ((TextMessage) history.get(0).getContent()).getContent());
        assertEquals("", input.getText().toString());

        ListView list = (ListView) fragment.getView().findViewById(R.id.rc_list);
        assertEquals(1, list.getAdapter().getCount());
        TextView bubble = findText(list.getAdapter().getView(0, null, list));
        assertTrue(bubble != null && "老师好".contentEquals(bubble.getText()));
    }

    private static TextView findText(android.view.View view) {
        if (view instanceof io.rong.imkit.widget.XAutoLinkTextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
