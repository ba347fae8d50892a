/*
 * Seeds the test server with a WeChat binding for user 1001, opens the third-party bind screen and
 * waits until the WeChat row's arrow shows the selected drawable. Tapping that row and the
 * dialog's negative button must send one unbind request and switch the arrow to the normal
 * drawable. A second instance of the screen then fetches the bind info again, and after settling
 * its WeChat arrow must still be the normal one.
 */
package com.ixvora.student.user.account;

import static com.ixvora.student.user.StudentApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.view.TwoTextViewWithArrow;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Third-party binding: each row names its platform and the server's bound platforms are marked;
 * tapping a bound one asks to unbind it, and once unbound it is no longer bound when the screen
 * comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdBindTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void boundWeChatIsUnbound() throws Exception {
        api.signIn();
        // The seeded entry answers the bind-info path with one binding whose domain is "WeiXin",
        // the same domain string the sign-in test uses for WeChat.
        api.server.addEntry("/ci/getThirdBindInfo", "", new JSONObject().put("user_id", "1001").put("domain", "WeiXin").put("domain_uid", "wx-1"));

        AccountThirdBindActivity screen = Robolectric.buildActivity(AccountThirdBindActivity.class).setup().get();
        waitFor(() -> weChatIcon(screen) == R.drawable.icon_selected);
        assertTrue(StudentSession.drawsText(screen.findViewById(R.id.rl_wechat), "微信")
                && StudentSession.drawsText(screen.findViewById(R.id.rl_weibo), "微博")
                && StudentSession.drawsText(screen.findViewById(R.id.rl_qq), "QQ"));
        screen.findViewById(R.id.rl_wechat).performClick();
        // In this dialog the negative button is the one that sends the unbind request, as the wait
        // below depends on.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        waitFor(() -> api.server.hits("/tpconn/unbindThird") == 1 && weChatIcon(screen) == R.drawable.icon_select_normal);

        AccountThirdBindActivity again = Robolectric.buildActivity(AccountThirdBindActivity.class).setup().get();
        // Hit counts add up across the class: 2 means the first screen's fetch plus this one's.
        waitFor(() -> api.server.hits("/ci/getThirdBindInfo") == 2);
        // The hit count only proves the request arrived, not that its reply reached the view, so
        // the screen is settled before the icon is read.
        StudentSession.settle();
        assertEquals(R.drawable.icon_select_normal, weChatIcon(again));
    }

    private static int weChatIcon(AccountThirdBindActivity screen) {
        // getCreatedFromResId gives the drawable resource the arrow's background was loaded from,
        // so icons are compared by id rather than by pixels.
        return shadowOf(((TwoTextViewWithArrow) screen.findViewById(R.id.rl_wechat)).arrow.getBackground()).getCreatedFromResId();
    }
}
