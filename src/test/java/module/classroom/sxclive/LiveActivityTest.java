/*
 * Starts LiveActivity with title, uid, IM account, password and SDK type extras, and checks its
 * four fragments and first views. It then follows the class join: an engine listener records the
 * channel, login moves the role to audience, and a sent and a received text appear in the chat
 * list. Destroying the activity must yield exactly one onLeaveChannel log and an empty member
 * list. The bound core-service binder is reused to send the chat text through IDispatcher.
 */
package module.classroom.sxclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrolin.wrapper.EngineEventListener;
import com.syrenor.core.IApolloVideoSdk;
import com.syrenor.core.SdkTestLogin;
import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.core.network.IDispatcher;
import com.syrenor.sdk.im.ECTextMessageBody;
import com.syrenor.standin.ShadowCShareMeetingCore;
import com.syrenor.standin.ShadowIMNativeInterface;
import com.syrenor.standin.ShadowNativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import module.classroom.sxclive.fragment.AnswerCardFra;
import module.classroom.sxclive.fragment.BroadFragment;
import module.classroom.sxclive.fragment.ImFragment;
import module.classroom.sxclive.fragment.TeacherVideoFragment;
import module.classroom.sxclive.video.VideoManager;

/**
 * The live class opens with its panes, signs in to IM and joins its class through the conference
 * SDK; a chat text sent to the class comes back through ImClient's callback into the chat list as the
 * user's own, another member's as a classmate's, and leaving the class is reported back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        instrumentedPackages = {"com.syrenor.sdk.core.jni", "com.syrenor.sdk.classroom.jni", "com.syrenor.wbsssdk.core.jni"},
        shadows = {ShadowNativeInterface.class, ShadowIMNativeInterface.class})
public class LiveActivityTest {

    @Test
    public void opensWithItsPanesAndShowsChatFromTheClass() throws Exception {
        // The binder is kept because the chat text below is sent through it.
        IBinder coreService = SdkTestLogin.bindCoreService();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LiveActivity.class)
                .putExtra(LiveActivity.EXTRA_TITLE, "语文")
                .putExtra(LiveActivity.EXTRA_UID, 1001)
                .putExtra(LiveActivity.EXTRA_IM_ACCOUNT, "1001")
                .putExtra(LiveActivity.EXTRA_IM_PASSWORD, "pw-1001")
                .putExtra(LiveActivity.EXTRA_SDK_TYPE, "APOLLO");
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        LiveActivity activity = controller.get();

        FragmentManager fragments = activity.getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.fragment_im_video_container) instanceof ImFragment);
        assertTrue(fragments.findFragmentById(R.id.fl_live_teacher_video) instanceof TeacherVideoFragment);
        assertTrue(fragments.findFragmentById(R.id.fl_live_board) instanceof BroadFragment);
        assertTrue(fragments.findFragmentById(R.id.fl_live_answer_card) instanceof AnswerCardFra);
        // The answer-card pane is visible from the start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_live_answer_card).getVisibility());
        // The board container holds exactly one child after setup.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rl_broad_wbss)).getChildCount());
        assertEquals("语文", ((TextView) activity.findViewById(R.id.mLiveClassTitle)).getText().toString());

        // No channel given: the conference SDK creates the class and the engine reports the join.
        final List<String> joined = new ArrayList<>();
        // onError also adds to joined, so an error ends the wait too but then fails the
        // digits-only check.
        VideoManager.getInstance().getVideoHelper().addListener(new EngineEventListener() {
            public void onError(int err) { joined.add("error " + err); }
            public void onStatusChanged(int state, int reason) { }
            public void onJoinSuccess(String channel, int uid, int elapsed) { joined.add(channel); }
            public void onRemoteStateChanged(int uid, int state) { }
        });
        SdkTestLogin.idleUntil(() -> !joined.isEmpty());
        assertEquals(1, joined.size());
        // With no channel given, the name comes back from the conference SDK and must be all
        // digits.
        assertTrue(joined.get(0).matches("\\d+"));

        ECMessage message = ECMessage.createMessage(ECMessage.Type.TXT);
        // The remark g1001 is the class group the receive call below also uses.
        message.setRemark("g1001");
        message.setBody(new ECTextMessageBody("老师好[赞]"));
        final RecyclerView chat = activity.findViewById(R.id.rv_chat_list);
        // Signed in: the class is then joined as audience on the video worker.
        SdkTestLogin.idleUntil(() -> VideoManager.getInstance().getSdkSettings().clientRole == IApolloVideoSdk.CLIENT_ROLE.AUDIENCE);
        assertEquals(IApolloVideoSdk.CLIENT_ROLE.AUDIENCE, VideoManager.getInstance().getSdkSettings().clientRole);
        // Sent through the chat service behind the bound binder, not through the activity, so it
        // reaches the chat list only by the callback.
        IDispatcher.Stub.asInterface(coreService).getChatService().sendMessage(message);
        SdkTestLogin.idleUntil(() -> chat.getAdapter().getItemCount() > 0);

        assertEquals(View.VISIBLE, chat.getVisibility());
        // Measure and layout make the RecyclerView create its child views, which getChildAt needs.
        chat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 1080, 1920);
        TextView line = chat.getChildAt(0).findViewById(R.id.chat_item_content_text);
        // The user's own text is prefixed with 我 and a full-width colon.
        assertEquals("我：老师好[赞]", line.getText().toString());
        // Another member's text to the class is shown as a classmate's, under the sender's account.
        ShadowIMNativeInterface.receiveFrom("1002", "g1001", "好");
        SdkTestLogin.idleUntil(() -> chat.getAdapter().getItemCount() > 1);
        // Laid out again so the second row is bound before it is read.
        chat.layout(0, 0, 1080, 1920);
        assertEquals("1002：好", ((TextView) chat.getChildAt(1).findViewById(R.id.chat_item_content_text)).getText().toString());

        // Closing the class leaves it: the engine's handler hears of it and the conference no
        // longer lists the student, who signed in under the IM account.
        assertEquals(Collections.singletonList("1001"), ShadowCShareMeetingCore.getMembers(joined.get(0)));
        controller.pause().stop().destroy();
        // The leave is seen only through the engine handler's log, so the test waits on that
        // count.
        SdkTestLogin.idleUntil(() -> leaveReports() > 0);
        assertEquals(1, leaveReports());
        // joined is still 1, so leaving caused no second join and no error.
        assertEquals(1, joined.size());
        assertEquals(Collections.emptyList(), ShadowCShareMeetingCore.getMembers(joined.get(0)));
    }

    // Counts log entries under the ApolloEngineEventHandler tag whose message starts with
    // onLeaveChannel.
    private static int leaveReports() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ApolloEngineEventHandler")) {
            count += item.msg.startsWith("onLeaveChannel") ? 1 : 0;
        }
        return count;
    }
}
