/*
 * The Runnable that EOWebView.postLoadUrl posts to its Handler. It loads the URL in the web view
 * and then passes the same URL to VdsAgent.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import com.growingio.android.sdk.autoburry.VdsAgent;

class LoadUrlTask implements Runnable {
    final EOWebView webView;
    final String url;

    LoadUrlTask(EOWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.webView.loadUrl(this.url);
        VdsAgent.loadUrl(this.webView, this.url);
    }
}
