/*
 * Runnable that makes the PDF view's error layout visible if it is not already shown, then posts
 * message 3 to the view's handler to arrive after 3000 ms.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.View;

class ErrorCheckRunnable implements Runnable {
	final DocumentPDFView pdfView;

	ErrorCheckRunnable(DocumentPDFView pdfView) {
		this.pdfView = pdfView;
	}

	@Override
	public void run() {
		if (!pdfView.isErrorLayoutShown()) {
			pdfView.getErrorLayout().setVisibility(View.VISIBLE);
		}
		pdfView.handler.sendEmptyMessageDelayed(3, 3000);
	}
}
