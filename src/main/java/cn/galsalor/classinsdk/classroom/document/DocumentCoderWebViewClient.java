/*
 * Keeps the base client's error handling and also calls showErrorDelayed on the coder view
 * whenever the web view reports a resource load error.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import cn.galsalor.classinsdk.classroom.commonview.EOWebView;

class DocumentCoderWebViewClient extends EOWebView.WeakWebViewClient {
    final DocumentCoderView target;

    DocumentCoderWebViewClient(DocumentCoderView documentCoderView, EOWebView eoWebView) {
        super(eoWebView);
        this.target = documentCoderView;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        target.showErrorDelayed();
    }
}
