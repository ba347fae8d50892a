/*
 * Robolectric tests that open the web screens with a page URL and a toolbar flag in the intent
 * extras, then inspect the platform WebView inside the smtt wrapper. The checks cover the URL it
 * loaded, the sid cookie stored for that URL, and the object registered under "AndroidInterface".
 * The tests call the bridge methods directly, as page script would, then read the reply loaded
 * back into the WebView and the next activity the screen starts. The static StudentApi rule
 * supplies the local server whose base URL forms the app's own pages, and AppPrefs holds the sid
 * before each screen opens.
 */
package com.ixvora.student.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.AppPrefs;
import com.tencent.smtt.sdk.CookieManager;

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
 * The user's session cookie and the bridge are for the app's own pages only.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * The rule is static, so one StudentApi and its server serve every test in the class, and the
     * page URLs are built from its base URL.
     */
    @ClassRule
    public static final StudentApi api = new StudentApi();

    /** The web screen opened on the page. */
    private static <T extends Activity> T open(Class<T> screen, String page) {
        // The keys are the screen's own intent keys, one for the page URL and one for the toolbar
        // flag.
        Bundle extras = new Bundle();
        extras.putString("intent_key_url", page);
        extras.putBoolean("intent_key_is_show_toolbar", true);
        // setup() takes the activity through create, start and resume. Idling the main looper
        // afterwards runs work posted during that, such as the page load, before any shadow is
        // read.
        T web = Robolectric.buildActivity(screen, new Intent().putExtras(extras)).setup().get();
        ShadowLooper.idleMainLooper();
        return web;
    }

    /**
     * The layout's webView is the smtt WebView. getView() returns the platform WebView inside it,
     * whose Robolectric shadow records loaded URLs and registered JavaScript interfaces.
     */
    private static ShadowWebView shadowWebView(Activity web) {
        android.view.View view = web.findViewById(R.id.webView);
        return shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) view).getView());
    }

    @Test
    public void pageCallsReachTheAppAndAreAnswered() {
        String page = api.server.getBaseUrl() + "k12/student/order";
        AppPrefs.setSid("s42");
        WebViewActivity web = open(WebViewActivity.class, page);
        ShadowWebView shadow = shadowWebView(web);
        // startsWith instead of equals lets the loaded URL carry more after the page address.
        assertTrue(shadow.getLastLoadedUrl().startsWith(page));
        assertTrue(CookieManager.getInstance().getCookie(page).contains("sid=s42"));

        WebViewActivity.JsInterface bridge = (WebViewActivity.JsInterface) shadow.getJavascriptInterface("AndroidInterface");
        assertNotNull(bridge);
        // The argument is the JSON the page would pass, and its __token t42 must appear in the
        // reply.
        bridge.checkWeChat("{\"__token\":\"t42\"}");
        // The reply is posted to the main thread, so the looper is idled first. The reply then
        // reaches the WebView as its last loaded URL, holding the call name, status 1 and the
        // token.
        ShadowLooper.idleMainLooper();
        String answer = shadow.getLastLoadedUrl();
        assertTrue(answer, answer.contains("__name: 'checkWeChat'") && answer.contains("__status: 1") && answer.contains("t42"));

        bridge.goStudyCenter();
        // getIntExtra defaults to 0 here, so a missing tab extra fails the check against tab 1.
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("main_tab_index", 0));
    }

    @Test
    public void aThirdPartyPageGetsNoSessionCookie() {
        // This host differs from the local server's, so it stands outside the app's own pages.
        String page = "https://www.example.com/news";
        AppPrefs.setSid("s42");
        open(WebViewActivity.class, page);
        // null means no cookie at all is stored for the URL, even though sid was set before the
        // screen opened.
        assertNull(CookieManager.getInstance().getCookie(page));
        open(SecondWebViewActivity.class, page);
        assertNull(CookieManager.getInstance().getCookie(page));
    }

    @Test
    public void aThirdPartyPageCannotUseTheBridge() {
        String page = "https://www.example.com/news";
        WebViewActivity web = open(WebViewActivity.class, page);
        ((WebViewActivity.JsInterface) shadowWebView(web).getJavascriptInterface("AndroidInterface")).goStudyCenter();
        assertNull(shadowOf(web).getNextStartedActivity());

        // SecondWebViewActivity registers its own bridge type, JsBridge, under the same name, so
        // it is checked separately with the same third-party page.
        SecondWebViewActivity second = open(SecondWebViewActivity.class, page);
        ((SecondWebViewActivity.JsBridge) shadowWebView(second).getJavascriptInterface("AndroidInterface")).goStudyCenter();
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
