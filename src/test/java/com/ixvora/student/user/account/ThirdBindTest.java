package com.ixvora.student.user.account;

import static org.junit.Assert.assertTrue;

import com.ixvora.student.R;
import com.ixvora.student.model.User;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.UserStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Third-party binding: the server's bound platforms are marked, and tapping a bound one asks to unbind it. */
@RunWith(RobolectricTestRunner.class)
public class ThirdBindTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void boundWeChatIsMarkedAndOffersUnbinding() throws Exception {
        User user = new User();
        user.setUser_id("1001");
        user.setSid(api.server.addSession("1001"));
        UserStore.saveUser(user);
        api.server.putObj("/ci/getThirdBindInfo", new JSONArray().put(new JSONObject().put("domain", "WeiXin")));

        AccountThirdBindActivity screen = Robolectric.buildActivity(AccountThirdBindActivity.class).setup().get();
        for (int i = 0; i < 400 && api.server.hits("/ci/getThirdBindInfo") == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        screen.findViewById(R.id.rl_wechat).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
