/*
 * Callbacks for a DocumentView's lifecycle and paging: attach and detach, ready, resume, pause and
 * destroy, scroll offsets, child views being added, bounds changes and the end of a page
 * transition. Every callback except onPageTransitionEnd receives the affected view.
 */
package cn.galsalor.classinsdk.classroom.document.listener;

import android.view.View;

import cn.galsalor.classinsdk.classroom.document.DocumentView;

/**
 * 课件分页事件监听
 */
public interface DocumentPageListener {
    void onDocumentAttached(DocumentView documentView);

    void onDocumentScrolled(DocumentView documentView, int xOff, int yOff);

    void onDocumentViewAdded(DocumentView documentView, View view);

    void onPageTransitionEnd();

    void onDocumentDetached(DocumentView view);

    void onDocumentBoundsChanged(DocumentView view, int bl, int bt, int br, int bb);

    void onDocumentResumed(DocumentView view);

    void onDocumentPaused(DocumentView view);

    void onDocumentReady(DocumentView view);

    void onDocumentDestroyed(DocumentView view);
}
