/*
 * A finger-up listener that does nothing. EOWebView.getOnFingerEvent substitutes it when no
 * listener is set, so touch handling never needs a null check.
 */
package cn.galsalor.classinsdk.classroom.commonview;

class EmptyFingerListener implements EOWebView.FingerEventListener {
    final EOWebView webView;

    EmptyFingerListener(EOWebView eOWebView) {
        this.webView = eOWebView;
    }

    @Override // cn.galsalor.classinsdk.classroom.commonview.EOWebView.FingerEventListener
    public void onFingerUp() {
    }
}
