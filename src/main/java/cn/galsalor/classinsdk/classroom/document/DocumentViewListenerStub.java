/*
 * Implements every DocumentPageListener callback with an empty body, so calling any of them on
 * this object has no effect. It keeps the document view it was created for.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.View;

import cn.galsalor.classinsdk.classroom.document.listener.DocumentPageListener;

class DocumentViewListenerStub implements DocumentPageListener {
    final DocumentView target;

    DocumentViewListenerStub(DocumentView documentView) {
        this.target = documentView;
    }

    @Override
    public void onDocumentViewAdded(DocumentView documentView, View child) {

    }

    @Override
    public void onDocumentBoundsChanged(DocumentView documentView, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    @Override
    public void onDocumentScrolled(DocumentView documentView, int outerDx, int outerDy) {

    }

    @Override
    public void onDocumentAttached(DocumentView documentView) {

    }

    @Override
    public void onDocumentDetached(DocumentView documentView) {

    }

    @Override
    public void onDocumentReady(DocumentView documentView) {

    }

    @Override
    public void onDocumentPaused(DocumentView documentView) {

    }

    @Override
    public void onDocumentResumed(DocumentView documentView) {

    }

    @Override
    public void onDocumentDestroyed(DocumentView documentView) {

    }

    @Override
    public void onPageTransitionEnd() {

    }
}
