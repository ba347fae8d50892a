package com.ixvora.student.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.user.StudentApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web container loads its page and answers the page's calls on the AndroidInterface bridge:
 * checkWeChat calls back into the page with the page's token, goStudyCenter opens the study tab.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void pageCallsReachTheAppAndAreAnswered() {
        String page = api.server.getBaseUrl() + "k12/student/order";
        Bundle extras = new Bundle();
        extras.putString("intent_key_url", page);
        extras.putBoolean("intent_key_is_show_toolbar", true);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtras(extras)).setup().get();
        ShadowLooper.idleMainLooper();

        android.view.View view = web.findViewById(R.id.webView);
        android.webkit.WebView system = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) view).getView();
        ShadowWebView shadow = shadowOf(system);
        assertTrue(shadow.getLastLoadedUrl().startsWith(page));

        WebViewActivity.JsInterface bridge = (WebViewActivity.JsInterface) shadow.getJavascriptInterface("AndroidInterface");
        assertNotNull(bridge);
        bridge.checkWeChat("{\"__token\":\"t42\"}");
        ShadowLooper.idleMainLooper();
        String answer = shadow.getLastLoadedUrl();
        assertTrue(answer, answer.contains("__name: 'checkWeChat'") && answer.contains("__status: 1") && answer.contains("t42"));

        bridge.goStudyCenter();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("main_tab_index", 0));
    }
}
