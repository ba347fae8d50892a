/*
 * Seeds the search endpoint with two users, connects the IM client and delivers one private chat
 * message. It then types a keyword into the search screen and submits it. There must be exactly
 * one search request. Laid-out result rows must include at least one contact row for 王老师, exactly
 * one chat row holding the message, and no row for 李老师.
 */
package com.ixvora.student.home.im.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.user.StudentApi;

import io.rong.imkit.IMClientManager;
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
 * IM search: a keyword finds the contacts from the API whose names hold it (and no others) and the
 * chats holding it, listed under their headings.
 */
@RunWith(RobolectricTestRunner.class)
public class IMSearchTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void keywordFindsContactsAndChats() throws Exception {
        StudentSession.signIn(api.server);
        // The server returns both 王老师 and 李老师; the screen must still drop 李老师, whose name lacks
        // the keyword.
        api.server.addEntry("/k12/student/im/search", "imUsers", new JSONObject().put("rid", "teacher-3").put("name", "王老师"));
        api.server.addEntry("/k12/student/im/search", "imUsers", new JSONObject().put("rid", "teacher-4").put("name", "李老师"));
        // Connects and delivers the message before the search screen opens, so the client already
        // holds the chat when the search runs.
        IMClientManager.getInstance().connect("student-7");
        Message message = Message.obtain("teacher-3", Conversation.ConversationType.PRIVATE, TextMessage.obtain("王老师布置了作业"));
        message.setSenderUserId("teacher-3");
        RongIMClient.getInstance().onMessageArrived(message);

        IMSearchActivity activity = Robolectric.buildActivity(IMSearchActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("王老师");
        // An editor action with IME_ACTION_SEARCH submits the query as the keyboard's search key
        // would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StudentSession.settle();

        assertEquals(1, api.server.hits("/k12/student/im/search"));
        RecyclerView results = activity.findViewById(R.id.rv_search_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        results.measure(0, 0);
        // The 3200px height gives room for every result row, headings included, to be laid out as
        // a child.
        results.layout(0, 0, 480, 3200);
        int contacts = 0;
        int chats = 0;
        for (int i = 0; i < results.getChildCount(); i++) {
            View row = results.getChildAt(i);
            // The chat row shows 王老师布置了作业, which contains both 王老师 and 作业, so it counts as a chat
            // and not as a contact.
            contacts += StudentSession.showsText(row, "王老师") && !StudentSession.showsText(row, "作业") ? 1 : 0;
            chats += StudentSession.showsText(row, "作业") ? 1 : 0;
            assertFalse(StudentSession.showsText(row, "李老师"));
        }
        // At least one contact row is required, not exactly one.
        assertTrue(contacts >= 1);
        assertEquals(1, chats);
    }
}
