package cn.galsalor.classinsdk.classroom.document;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the edu page's links inside the document window and marks the document loaded once the
 * page has finished.
 */
class DocumentEduWebViewClient extends WebViewClient {
    final DocumentEduView target;

    DocumentEduWebViewClient(DocumentEduView documentEduView) {
        this.target = documentEduView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        target.setLoad(true);
    }
}
