/*
 * Fits the PPT drawing view inside the content layout at the client's aspect ratio, centred, and
 * updates the whiteboard scale so the pen size follows the new width.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.widget.RelativeLayout;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.classroom.drawingview.brush.drawing.PenBrush;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;

class DocumentPptSizeRunnable implements Runnable {

    final DocumentPPTView pptView;

    final int width;

    DocumentPptSizeRunnable(DocumentPPTView pptView, int width) {
        this.pptView = pptView;
        this.width = width;
    }

    @Override
    public void run() {

        int height;
        // Size type 19 subtracts 24 dp from the available height before fitting.
        if (pptView.getDocumentSizeType() == 19) {
            height = pptView.contentLayout.getMeasuredHeight() - DensityUtil.dp2px(pptView.context, 24.0F);
        } else {
            height = pptView.contentLayout.getMeasuredHeight();
        }
        float frontWidth = pptView.contentLayout.getMeasuredWidth();
        float frontHeight = height;

        float clientOWidth = pptView.getClientOWidth();
        float clientOHeight = pptView.getClientOHeight();

        float ratio = clientOWidth / clientOHeight;
        float frontRatio = frontWidth / frontHeight;

        int drawWidth;
        // Example with a 1280×720 client (ratio 1.78): a 1000×500 area is wider (2.0), so width
        // becomes 500×1.78 = 888 and height stays 500. An 800×600 area instead takes the passed
        // width, 800, and height 800/1.78 = 450.
        if (frontRatio > ratio) {
            drawWidth = (int) (frontHeight * ratio);
        } else {
            drawWidth = width;
            height = (int) (drawWidth / ratio);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pptView.getDrawView().getLayoutParams();
        lp.width = drawWidth;
        lp.height = height;
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        pptView.getDrawView().setLayoutParams(lp);

        // The first run has no previous width, so the width change starts at a scale of 1.
        if (pptView.pendingFlag == 0) {
            pptView.pendingFlag = drawWidth;
        }

        // The scale is the new width over the previous width, e.g. 888 to 444 gives 0.5. It is
        // then multiplied by container width / 1280, so a 640 container halves it again to 0.25.
        pptView.classRoomScale = (float) drawWidth / pptView.pendingFlag;
        pptView.pendingFlag = drawWidth;

        // 以 1280 宽度为基准计算缩放
        pptView.ratio = pptView.getContainerWidth() / 1280.0F;
        pptView.classRoomScale *= pptView.ratio;
        EOLogger.i("document", pptView.classRoomScale + "ppt 白板上画笔的缩放比" + pptView.ratio);

        if (pptView.drawView != null) {
            if (pptView.drawView.isPenBrushActive()) {
                // The active pen's current size is multiplied by the combined scale.
                PenBrush penBrush = (PenBrush) pptView.drawView.getBrush();
                penBrush.setSize(penBrush.getSize() * pptView.classRoomScale);
            }
        }
    }
}
