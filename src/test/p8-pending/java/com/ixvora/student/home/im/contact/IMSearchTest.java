package com.ixvora.student.home.im.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.model.User;
import com.ixvora.student.standin.StudentApiServer;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.ServerConfig;
import com.ixvora.student.utils.UserStore;

import io.rong.imkit.IMClientManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * IM search: a keyword finds the matching contacts from the API and the chats holding it, listed
 * under their headings.
 */
@RunWith(RobolectricTestRunner.class)
public class IMSearchTest {
    private static StudentApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StudentApiServer(20000);
        System.setProperty(ServerConfig.HOST_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void keywordFindsContactsAndChats() throws Exception {
        server.addUser("7", "lily", "13800000007", "secret");
        String sid = server.addSession("7");
        User user = new User();
        user.setUser_id("7");
        user.setSid(sid);
        UserStore.saveUser(user);
        AppPrefs.setSid(sid);
        AppPrefs.setUserId("7");
        server.putObj("/k12/student/im/search", new JSONObject().put("imUsers", new JSONArray()
                .put(new JSONObject().put("rid", "teacher-3").put("name", "王老师"))));
        IMClientManager.getInstance().connect("student-7");
        Message message = Message.obtain("teacher-3", Conversation.ConversationType.PRIVATE, TextMessage.obtain("王老师布置了作业"));
        message.setSenderUserId("teacher-3");
        RongIMClient.getInstance().onMessageArrived(message);

        IMSearchActivity activity = Robolectric.buildActivity(IMSearchActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("王老师");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals(1, server.hits("/k12/student/im/search"));
        RecyclerView results = activity.findViewById(R.id.rv_search_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        results.measure(0, 0);
        results.layout(0, 0, 480, 3200);
        int contacts = 0;
        int chats = 0;
        for (int i = 0; i < results.getChildCount(); i++) {
            View row = results.getChildAt(i);
            contacts += showsText(row, "王老师") && !showsText(row, "作业") ? 1 : 0;
            chats += showsText(row, "作业") ? 1 : 0;
        }
        assertTrue(contacts >= 1);
        assertEquals(1, chats);
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
