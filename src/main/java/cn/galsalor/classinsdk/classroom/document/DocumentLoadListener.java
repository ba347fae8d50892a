/*
 * Finishes setting up DocumentPDFView once the PDF has loaded. It hides the error layout, connects
 * the draw view's listeners and sets its height to the PDF's total height. It marks the view
 * loaded, reapplies the tool chosen by drawState, returns to the stored pageIndex and pageTop, and
 * queues a DocumentRestoreTask.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.View;

import cn.galsalor.classin.logger.EOLogger;

import com.eeoa.eopdf.listener.OnLoadCompleteListener;
import com.eeoa.eopdf.listener.PdfCallBackType;

class DocumentLoadListener implements OnLoadCompleteListener {
    final DocumentPDFView view;

    DocumentLoadListener(DocumentPDFView view) {
        this.view = view;
    }

    @Override
    public void loadComplete(int pageCount) {
        if (view.isErrorLayoutShown()) {
            view.getErrorLayout().setVisibility(View.GONE);
        }

        //configure draw view listeners
        view.drawView.getConfigurator()
                .withPageDataSource(view.drawListener)
                    .withEdbListener(view.brushListener)
                    .withScrollListener(view.drawIndexListener)
                    .apply();
        view.drawView.setDisableTouchDraw(true);
        view.getDrawView().setDrawSumHeight(view.pdfView.getPdfTotalHeight());
        view.setLoad(true);
        // drawState 2 selects the pen, 3 the eraser and 1 the cursor, and any other value keeps
        // the current tool.
        if (view.drawState == 2) {
            view.usePen();
        } else if (view.drawState == 3) {
            view.useEraser();
        } else if (view.drawState == 1) {
            view.useCursor();
        }
        view.floatingLayer.scheduleAutoHide();
        // pageIndex and pageTop hold the position last stored by the scroll listener, so a reload
        // returns to it.
        view.pdfView.jumpTo(view.pageIndex, view.pageTop, false, PdfCallBackType.SERVER);
        // Posting defers the callback to a later pass of the view's message queue instead of
        // running it inside loadComplete.
        view.post(new DocumentRestoreTask(this));
        EOLogger.i("document", "loadComplete  pageIndex====" + view.pageIndex + "   pageTop====" + view.pageTop);
    }
}
