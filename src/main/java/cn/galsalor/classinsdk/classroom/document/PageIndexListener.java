/*
 * Makes the PDF view follow the drawing view's paging: scroll progress during a drag and the final
 * page index both become a vertical move followed by a refresh. Both steps are skipped while
 * pdfView is null.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingColorConfig;

import com.eeoa.eopdf.listener.PdfCallBackType;

class PageIndexListener implements DrawingColorConfig {
	final DocumentPDFView documentView;

	PageIndexListener(DocumentPDFView documentView) {
		this.documentView = documentView;
	}

	@Override
	public void onPagerIndex(boolean isRightTurn, double percent) {
		EOLogger.i("document", "onDrawingViewPagerIndex===" + percent);
		if (documentView.pdfView == null) {
			return;
		}
		// During the drag the percent is negated and used as the y argument, with callback type
		// EMPTY.
		documentView.pdfView.moveTo(0, (float) -percent, false, PdfCallBackType.EMPTY);
		documentView.pdfView.refresh();
	}

	@Override
	public void onPagerIndexEnd(int index) {
		EOLogger.i("document", "onDrawingViewPagerIndexEnd===" + index);
		if (documentView.pdfView == null) {
			return;
		}
		// At the end the whole page index is used instead, e.g. index 2 becomes a y argument of
		// -2, with callback type NATIVE.
		documentView.pdfView.moveTo(0, -index, false, PdfCallBackType.NATIVE);
		documentView.pdfView.refresh();
	}
}
