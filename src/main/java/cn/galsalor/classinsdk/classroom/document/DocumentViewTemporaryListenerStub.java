/*
 * Implements every DocumentViewportListener callback with an empty body, so viewport changes,
 * resets and scrolls reported to it have no effect. It keeps the document view it was created for.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classinsdk.classroom.document.listener.DocumentViewportListener;

class DocumentViewTemporaryListenerStub implements DocumentViewportListener {
    final DocumentView target;

    DocumentViewTemporaryListenerStub(DocumentView documentView) {
        this.target = documentView;
    }

    @Override
    public void onDocumentViewportChanged(DocumentView anchor, int left, int top, int right, int bottom) {

    }

    @Override
    public void onViewportChanged(int left, int top, int right, int bottom) {

    }

    @Override
    public void onViewportReset() {

    }

    @Override
    public void onViewportScrolled(int dx, int dy, int dw, int dh) {

    }
}
