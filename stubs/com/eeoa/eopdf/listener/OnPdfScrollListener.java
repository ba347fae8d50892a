// Stand-in for the classroom PDF view library (com.eeoa.eopdf, not served by the registry): only
// the members this project calls.
package com.eeoa.eopdf.listener;

public interface OnPdfScrollListener {
    void onPdfScroll(int page, float offset, int currentYOffset, PdfCallBackType pdfCallBackType);
}
