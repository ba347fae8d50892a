/*
 * Copies the PDF's current page into the floating layer and the pager labels unless the view
 * reports that it is relocated.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classin.logger.EOLogger;

import com.eeoa.eopdf.listener.OnPageChangeListener;

class DocumentPageChangeListener implements OnPageChangeListener {
    final DocumentPDFView view;

    DocumentPageChangeListener(DocumentPDFView view) {
        this.view = view;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        if (view.isRelocated()) {
            return;
        }
        EOLogger.i("document", "onPageChanged   page====" + page + "  pageCount====" + pageCount);
        view.floatingLayer.setNumberTotalPages(pageCount);
        // page is zero-based, so 1 is added for display; page 0 of 12 reads "1" of "12".
        view.floatingLayer.setPositionPages(page + 1);

        view.pagerPosition.setText(String.valueOf(page + 1));
        view.pagerDuration.setText(String.valueOf(pageCount));
    }
}
