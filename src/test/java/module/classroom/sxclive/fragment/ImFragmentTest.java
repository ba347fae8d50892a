/*
 * Drives the live activity through Robolectric and feeds it chat notices over the default
 * EventBus, then checks the views that the chat side shows and hides. The test first opens the
 * input bar by clicking the say field. It then posts a mute notice and an unmute notice, idling
 * the main looper after each post so that work handed to the main thread has run before the
 * visibility checks. Both notices come from the notice helper.
 */
package module.classroom.sxclive.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import module.classroom.sxclive.LiveActivity;
import module.classroom.sxclive.R;
import module.classroom.sxclive.bean.ChatMessage;
import module.classroom.sxclive.bean.MsgType;
import module.classroom.sxclive.bean.TextForbiddenMsgBody;

/** Chat notices: muting shows the muted bar and closes the input; unmuting hides the bar again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImFragmentTest {

    @Test
    public void muteNoticeClosesInputAndUnmuteHidesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LiveActivity> controller =
                Robolectric.buildActivity(LiveActivity.class, new Intent(app, LiveActivity.class)).setup();
        LiveActivity activity = controller.get();
        // The input bar must be visible before the mute arrives, or the later GONE check would
        // pass without the mute having closed anything.
        activity.findViewById(R.id.rl_input_say).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_live_input_bar).getVisibility());

        EventBus.getDefault().post(notice(MsgType.OEPNFORBIDDEN));
        // Idling runs whatever the mute handling queued on the main looper, so the views are read
        // after it has taken effect.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_forbidden_say).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_live_input_bar).getVisibility());
        // The say field stays visible while muted; only the input bar is closed and the muted bar
        // is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_say).getVisibility());

        EventBus.getDefault().post(notice(MsgType.CLOSEFORBIDDEN));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_forbidden_say).getVisibility());
        // The count of 2 expects each of the two notices to have added one row to the chat list.
        assertEquals(2, ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.rv_chat_list)).getAdapter().getItemCount());
        // Ends the activity's lifecycle with pause, stop and destroy inside the test.
        controller.pause().stop().destroy();
    }

    private static ChatMessage notice(MsgType type) {
        ChatMessage message = new ChatMessage();
        // The type's name serves as both the message id and the body text, so the mute and unmute
        // notices get different ids.
        message.setMsgId(type.name());
        message.setMsgType(type);
        TextForbiddenMsgBody body = new TextForbiddenMsgBody();
        body.setMessage(type.name());
        message.setBody(body);
        return message;
    }
}
