/*
 * On a PDF load error, queues message 2 carrying the view's pdfFile on its handler to run 3 s
 * later, and shows the error layout if it is hidden.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.os.Message;
import android.view.View;

import cn.galsalor.classin.logger.EOLogger;

import com.eeoa.eopdf.listener.PdfListener;

class PdfErrorListener implements PdfListener {
    final DocumentPDFView pdfView;

    PdfErrorListener(DocumentPDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void onError(Throwable t) {
        Message msg = pdfView.handler.obtainMessage();
        msg.what = 2;
        msg.obj = pdfView.pdfFile;
        pdfView.handler.sendMessageDelayed(msg, 3000);
        if (!pdfView.isErrorLayoutShown()) {
            pdfView.getErrorLayout().setVisibility(View.VISIBLE);
        }
        EOLogger.i("document", "onError  t===" + t.toString());


    }
}
