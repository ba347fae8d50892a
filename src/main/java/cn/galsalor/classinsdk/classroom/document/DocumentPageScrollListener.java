package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classin.logger.EOLogger;

import com.eeoa.eopdf.listener.OnPageScrollListener;

class DocumentPageScrollListener implements OnPageScrollListener {
    final DocumentPDFView view;

    DocumentPageScrollListener(DocumentPDFView view) {
        this.view = view;
    }

    @Override
    public void onPageScrolled(int page, float position) {
        EOLogger.i("document", "onPageScrolled   page====" + page + "  position====" + position);
        // Stores the reported page. loadComplete passes pageIndex and pageTop back
        // to jumpTo to restore the position.
        view.pageIndex = page;
        view.pageTop = (int) position;
        view.getDocumentViewListener().onDocumentDetached(view.self);
    }
}
