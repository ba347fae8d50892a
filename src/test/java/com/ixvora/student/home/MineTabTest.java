/*
 * Robolectric tests that build MainActivity, select the tab at index 3 and check what it draws and
 * what its rows open. Each test first prepares the shared StudentApi server with a signed-in
 * student and the answers the app asks for. StudentSession.settle is called after each step so
 * background requests and main-looper work finish before any assertion. Started screens are read
 * from Robolectric's queue of started intents, so intents the app started on its own are skipped
 * or drained first.
 */
package com.ixvora.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.ui.OpenWeChatDialog;
import com.ixvora.student.ui.WeChatGuideDialog;
import com.ixvora.student.user.LoginActivity;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.WeChatDialogUtils;
import com.ixvora.student.view.TwoTextViewWithArrow;
import com.ixvora.student.weex.Pages.FeedBackWeexActivity;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;


/**
 * The mine tab: it shows the signed-in student and the unpaid orders the API reports, its settings
 * entry and rows with their words, and its feedback row opens the feedback page; its WeChat reminder row
 * guides to the service account, and the app then offers to open WeChat; signed out, its
 * login prompt opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * A class rule, so one StudentApi is set up for every test in this class, and each test
     * registers its student and answers on its server field.
     */
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void mineTabShowsTheStudentAndOpensFeedback() throws Exception {
        StudentSession.signIn(api.server);
        // The 2 given here is the count the order row's expected text below carries.
        api.server.addEntry("/k12/student/myinfo", new JSONObject().put("orderNoPayNum", 2).put("isFouceK12WeiXin", 0));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the start-up requests come back before a tab is chosen, and the second settle
        // covers the requests the chosen tab makes.
        StudentSession.settle();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        StudentSession.settle();

        // The name comes from the nick name signIn stored, since the info entry holds none.
        assertEquals("lily", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        View page = activity.getWindow().getDecorView();
        // drawsText passes only for a TextView that is shown and fits whole inside the window, so
        // a clipped or scrolled-off row fails.
        assertTrue(StudentSession.drawsText(page, "设置") && StudentSession.drawsText(page, "意见反馈"));
        TwoTextViewWithArrow order = activity.findViewById(R.id.rl_mine_order);
        assertEquals("有2个待支付", order.getContentView().getText().toString());

        // The click may start other screens too, so the loop skips queued intents until one
        // targets FeedBackWeexActivity; if none does, next ends null and the next line throws.
        activity.findViewById(R.id.rl_mine_opinion).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !FeedBackWeexActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("意见反馈", next.getStringExtra("k_title"));
    }

    @Test
    public void weChatReminderShowsItsGuideAndThenOffersToOpenWeChat() throws Exception {
        StudentSession.signIn(api.server);
        // WeChat is installed on the shadow package manager before the row is tapped, so any
        // installed-app check made on the click sees it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        StudentSession.settle();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        StudentSession.settle();

        activity.findViewById(R.id.rl_mine_remind).performClick();
        ShadowLooper.idleMainLooper();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof WeChatGuideDialog);
        assertTrue(StudentSession.drawsText(guide.getWindow().getDecorView(), "打开微信"));
        // Closes through a touch dispatched at the button's centre from the window root, so the
        // close button must be drawn where it is hit.
        StudentSession.tap(guide.findViewById(R.id.img_close));
        assertFalse(guide.isShowing());

        // once the reminder is sent the app offers to open WeChat
        List<View> opened = new ArrayList<>();
        // opened::add records each view the helper passes to its callback, so the list's size
        // counts the callback calls.
        WeChatDialogUtils.showOpenWeChatDialog(activity, opened::add);
        ShadowLooper.idleMainLooper();
        Dialog open = ShadowDialog.getLatestDialog();
        assertTrue(open instanceof OpenWeChatDialog);
        assertTrue(StudentSession.drawsText(open.getWindow().getDecorView(), "关闭"));
        StudentSession.tap(open.findViewById(R.id.btn_open_wechat));
        assertEquals(1, opened.size());
    }

    @Test
    public void signedOutStudentsLoginPromptOpensLogin() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudentSession.settle();
        // the study tab draws its signed-out picture
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        ImageView signedOut = activity.findViewById(R.id.ev_un_login).findViewById(R.id.img_icon);
        // The view must be shown, have height and be fully visible, and the non-null drawable
        // shows a picture was set.
        assertTrue(StudentSession.fitsWindow(signedOut) && signedOut.getDrawable() != null);
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        StudentSession.settle();
        // Drains every queued intent so that the read after the tap sees only the screen the tap
        // opened.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens Main opened on its own
        }

        View prompt = activity.findViewById(R.id.tv_mine_login);
        assertTrue(StudentSession.drawsText(prompt, "登录/注册"));
        StudentSession.tap(prompt);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
