/*
 * Robolectric tests of the app's Weex pieces. The first sets the feedback bundle URL in AppPrefs
 * and checks the feedback activity's instance loads it. It then builds the "commonModule" through
 * WXSDKEngine, binds it to an instance on that page, and checks that openWebView starts
 * WebViewActivity without a toolbar. The second drives HttpAdapter with an interceptor that
 * captures the Cookie header at connect time. It checks the header is "sid=s42" for ServerConfig's
 * host and absent for another host.
 */
package com.ixvora.student.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.ServerConfig;
import com.ixvora.student.weex.Pages.FeedBackWeexActivity;
import com.ixvora.student.webview.WebViewActivity;
import com.ixvora.student.weex.adapter.HttpAdapter;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Weex: the feedback page renders the stored feedback bundle, and the app's "commonModule" (as
 * K12App registers it) opens a web page from a Weex page. Weex requests carry the user's session
 * only to the app's own host.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexPageTest {

    @Test
    public void feedbackPageRendersAndModuleOpensWebPage() throws Exception {
        // The stored URL and the instance's bundle URL are compared as the same literal string.
        AppPrefs.setWeexFeedback("http://127.0.0.1/weex/feedback.js");
        FeedBackWeexActivity page = Robolectric.buildActivity(FeedBackWeexActivity.class).setup().get();
        assertEquals("http://127.0.0.1/weex/feedback.js", page.wxInstance.getBundleUrl());

        // getModule returns the factory registered under "commonModule". A fresh module is bound
        // to a new WXSDKInstance on the feedback page so that it has a context to start activities
        // from.
        WXModule module = WXSDKEngine.getModule("commonModule").newInstance();
        module.mWXSDKInstance = new WXSDKInstance(page);
        // Reflection calls openWebView because the module is reached only as a WXModule through
        // the factory.
        module.getClass().getMethod("openWebView", String.class).invoke(module, "http://127.0.0.1/study/coach/enter-index");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The default true makes a missing extra fail, so the module must put false explicitly.
        assertFalse(opened.getBooleanExtra("intent_key_is_show_toolbar", true));
    }

    @Test
    public void httpAdapterSendsTheSessionOnlyToTheAppsOwnHost() throws Exception {
        AppPrefs.setSid("s42");
        // ServerConfig's host counts as the app's own, so the adapter must attach exactly
        // "sid=s42" there.
        assertEquals("sid=s42", cookieSentTo(ServerConfig.getInstance().getHost() + "weex/list.js"));
        assertNull(cookieSentTo("https://cdn.example.com/weex/list.js"));
    }

    /** The Cookie header that the Weex HTTP adapter puts on its request to the URL. */
    private static String cookieSentTo(String url) throws Exception {
        // The one-element array lets the anonymous interceptor hand the header back to this
        // method. The latch tells the caller that onConnected has run, since the request may be
        // sent off the calling thread.
        String[] cookie = new String[1];
        CountDownLatch connected = new CountDownLatch(1);
        WXRequest request = new WXRequest();
        request.url = url;
        // Overriding getInterceptor lets the test read the request headers at connect time, after
        // the adapter has set them, without needing any response. The listener passed to
        // sendRequest is null.
        new HttpAdapter() {
            @Override
            public Interceptor getInterceptor() {
                return new Interceptor() {
                    public void onConnected(HttpURLConnection connection, String uploadData) {
                        cookie[0] = connection.getRequestProperty("Cookie");
                        connected.countDown();
                    }

                    public InputStream wrapInputStream(InputStream inputStream) {
                        return inputStream;
                    }

                    public void onResponseReceived() {
                    }

                    public void onIoError(IOException e) {
                    }
                };
            }
        }.sendRequest(request, null);
        // Waits at most ten seconds, so a request that never connects fails here instead of
        // returning null as if no cookie was sent.
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        return cookie[0];
    }
}
