package com.ixvora.student.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.weex.Pages.FeedBackWeexActivity;
import com.ixvora.student.webview.WebViewActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Weex: the feedback page renders the stored feedback bundle, and the app's "commonModule" (as
 * K12App registers it) opens a web page from a Weex page.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexPageTest {

    @Test
    public void feedbackPageRendersAndModuleOpensWebPage() throws Exception {
        AppPrefs.setWeexFeedback("http://127.0.0.1/weex/feedback.js");
        FeedBackWeexActivity page = Robolectric.buildActivity(FeedBackWeexActivity.class).setup().get();
        assertEquals("http://127.0.0.1/weex/feedback.js", page.wxInstance.getBundleUrl());

        WXModule module = WXSDKEngine.getModule("commonModule").newInstance();
        module.mWXSDKInstance = new WXSDKInstance(page);
        module.getClass().getMethod("openWebView", String.class).invoke(module, "http://127.0.0.1/study/coach/enter-index");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.getBooleanExtra("intent_key_is_show_toolbar", true));
    }
}
