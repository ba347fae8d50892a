package com.ixvora.student.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.model.ThirdModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Third-party sign-in: with the WeChat or QQ client present, each login button hands its platform's
 * authorization to the sign-in library, whose answer (here the stand-in's: no client to sign in
 * with) is shown to the user. An account that has no phone yet is sent to the bind screen, which says why.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    @Test
    public void weChatAndQqButtonsAuthorizeWithTheirPlatform() {
        for (String client : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = client;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.login_wechat).performClick();
        assertEquals("WEIXIN client not available", latestToast());
        login.findViewById(R.id.login_qq).performClick();
        assertEquals("QQ client not available", latestToast());
    }

    @Test
    public void unboundThirdPartyAccountIsAskedForAPhone() {
        ThirdModel weChat = new ThirdModel();
        weChat.setDomain("WeiXin");
        Intent bind = new Intent().putExtra("mode", 2).putExtra("num", "").putExtra("thirdModel", weChat);
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class, bind).setup().get();

        assertTrue(StudentSession.drawsText(screen.getWindow().getDecorView(), "绑定手机号后才能登录"));
    }

    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt)).getText().toString();
    }
}
