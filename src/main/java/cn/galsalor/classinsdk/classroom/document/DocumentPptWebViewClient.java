/*
 * Handles the PPT WebView's load errors by logging them and asking the view to show its error
 * layout after a delay. Navigation is blocked when the touched element is a link.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.classroom.commonview.EOWebView;

class DocumentPptWebViewClient extends EOWebView.WeakWebViewClient {

    final DocumentPPTView pptView;

    DocumentPptWebViewClient(DocumentPPTView pptView, EOWebView eoWebView) {
        super(eoWebView);
        this.pptView = pptView;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The superclass handler runs before the error layout is requested.
        super.onReceivedError(view, request, error);
        EOLogger.i("document", "onReceivedError----->" + error.toString());
        pptView.showErrorAfterDelay();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        WebView.HitTestResult hitTestResult = view.getHitTestResult();
        // The hit test describes the element last touched. Image hits only log, and link hits
        // return true so the WebView does not load the URL. Every other case defers to the
        // superclass.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            EOLogger.i("document", "IMAGE_TYPE");
        } else if (hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            EOLogger.i("document", "SRC_IMAGE_ANCHOR_TYPE" + hitTestResult.getExtra());
            return true;
        }

        return super.shouldOverrideUrlLoading(view, request);
    }
}
