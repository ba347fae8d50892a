package com.ixvora.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.view.TwoTextViewWithArrow;
import com.ixvora.student.weex.Pages.FeedBackWeexActivity;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The mine tab: it shows the signed-in student and the unpaid orders the API reports, its settings
 * entry and rows with their words, and its feedback row opens the feedback page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void mineTabShowsTheStudentAndOpensFeedback() throws Exception {
        StudentSession.signIn(api.server);
        api.server.addEntry("/k12/student/myinfo", new JSONObject().put("orderNoPayNum", 2).put("isFouceK12WeiXin", 1));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudentSession.settle();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        StudentSession.settle();

        assertEquals("lily", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        View page = activity.getWindow().getDecorView();
        assertTrue(StudentSession.drawsText(page, "设置") && StudentSession.drawsText(page, "意见反馈"));
        TwoTextViewWithArrow order = activity.findViewById(R.id.rl_mine_order);
        assertEquals("有2个待支付", order.getContentView().getText().toString());

        activity.findViewById(R.id.rl_mine_opinion).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !FeedBackWeexActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("意见反馈", next.getStringExtra("k_title"));
    }
}
