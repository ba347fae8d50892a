/*
 * Callbacks for viewport changes: a reset of the viewport content, and change or scroll events
 * that carry four int bounds, with one variant also passing the DocumentView.
 */
package cn.galsalor.classinsdk.classroom.document.listener;

import cn.galsalor.classinsdk.classroom.document.DocumentView;

/**
 * 课件视口变化事件监听
 */
public interface DocumentViewportListener {
    //课件视口内容被重置
    void onViewportReset();

    //视口发生变换，放大，滚动，或者尺寸变化
    void onViewportChanged(int width, int top, int right, int bottom);

    void onDocumentViewportChanged(DocumentView view, int width, int top, int right, int bottom);

    void onViewportScrolled(int width, int top, int right, int bottom);

}
