package cn.galsalor.classinsdk.classroom.chatinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.commonview.countdownview.CountDownButton;
import cn.galsalor.classinsdk.classroom.model.AbsMessage;
import cn.galsalor.classinsdk.classroom.model.EEOMessage;
import cn.galsalor.classinsdk.classroom.model.SessionMessage;

/**
 * Chat session window: a student's tap on the input opens typing, a new message joins the list,
 * and while chat is turned off the student sees the notice and cannot type; a second message restarts
 * the send countdown, which then runs at its own pace.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionPopupTest {

    @Test
    public void studentChatsUntilChatIsTurnedOff() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        SessionPopup popup = new SessionPopup(app, 600, 400, new ArrayList<>(), null, new ArrayList<AbsMessage>(), false, (byte) 1);
        popup.setListener(new SessionPopup.SessionListener() {
            public void selectPhoto() { events.add("photo"); }
            public void sendText(String msg) { events.add("type"); }
        });
        TextView input = popup.getChatInput();
        input.performClick();
        EEOMessage message = new EEOMessage();
        message.setMsgType(0);
        message.setContent("hello");
        message.setUpdated(System.currentTimeMillis());
        popup.addMessage(SessionMessage.newInstance(message, 0, 1L, 2L));

        popup.setNoTalk(true);

        assertEquals("[type]", events.toString());
        RecyclerView list = popup.getContentView().findViewById(R.id.roster_lv);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.no_talk), input.getText().toString());
        assertFalse(input.isClickable());
    }

    @Test
    public void aSecondMessageRestartsTheSendCountdown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionPopup popup = new SessionPopup(app, 600, 400, new ArrayList<>(), null, new ArrayList<AbsMessage>(), false, (byte) 1);
        CountDownButton button = popup.getCountDownButton();
        button.setTextFormatter(millis -> String.valueOf(millis));
        // Each message the student sends starts the 30 s countdown, here in ticks of 100 ms.
        button.setInterval(100);
        button.setLength(30_000);
        button.start();
        button.setLength(30_000);
        button.start();

        Thread.sleep(1_000);
        ShadowLooper.idleMainLooper();

        // One clock runs: about ten ticks in that second, not twenty.
        assertTrue(button.getText().toString(), Long.parseLong(button.getText().toString()) >= 28_500);
    }
}
