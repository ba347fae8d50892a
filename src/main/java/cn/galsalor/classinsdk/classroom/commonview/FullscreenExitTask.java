/*
 * A Runnable that asks the chrome client wrapped by an EOWebView's ProgressChromeClient to hide
 * its custom view. It does nothing when no client has been wrapped.
 */
package cn.galsalor.classinsdk.classroom.commonview;

class FullscreenExitTask implements Runnable {
    final EOWebView webView;

    FullscreenExitTask(EOWebView eeoWebView) {
        this.webView = eeoWebView;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.webView.progressClient.chromeClient != null) {
            this.webView.progressClient.chromeClient.onHideCustomView();
        }
    }
}
