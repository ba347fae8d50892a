package cn.galsalor.classinsdk.classroom.document;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import cn.galsalor.classinsdk.classroom.commonview.EOWebView;

/**
 * A failed load of the web app shows the error layout and reloads the page three seconds later.
 */
class DocumentWebAppViewClient extends EOWebView.WeakWebViewClient {
    final DocumentWebApp target;

    DocumentWebAppViewClient(DocumentWebApp documentWebApp, EOWebView eoWebView) {
        super(eoWebView);
        this.target = documentWebApp;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        target.showErrorDelayed();
    }
}
