/*
 * Satisfies DrawingColorConfig for the PPT view with both pager callbacks left empty, so
 * page-index events sent to it have no effect.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingColorConfig;

class DocumentPptDrawAdapter implements DrawingColorConfig {

    final DocumentPPTView pptView;

    DocumentPptDrawAdapter(DocumentPPTView pptView) {
        this.pptView = pptView;
    }

    @Override
    public void onPagerIndex(boolean on, double index) {

    }

    @Override
    public void onPagerIndexEnd(int width) {

    }
}
