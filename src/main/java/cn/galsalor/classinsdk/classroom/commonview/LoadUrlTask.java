package cn.galsalor.classinsdk.classroom.commonview;

import android.view.View;
import android.webkit.WebView;

import com.growingio.android.sdk.autoburry.VdsAgent;

class LoadUrlTask implements Runnable {
    final EOWebView webView;
    final String url;

    LoadUrlTask(EOWebView eOWebView, String str) {
        this.webView = eOWebView;
        this.url = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        WebView view = this.webView;
        String str = this.url;
        view.loadUrl(str);
        // VdsAgent is given the URL only after loadUrl has been called with it.
        VdsAgent.loadUrl((View) view, str);
    }
}
