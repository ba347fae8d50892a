/*
 * Handles a picked bitmap by scaling it to fit within 1280 by 590 pixels, charging its pixel count
 * against the DrawingView's image budget and inserting it as a new image layer. Nothing happens
 * when the current step does not allow image insertion. If the running total would reach
 * maxImagePixels, the charge is rolled back with a floor of zero and the hint dialog is shown
 * unless it is already visible. Failures are ignored.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;

import cn.galsalor.classinsdk.loader.IClassInCallBack;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.UUID;

class ImageInsertCallback implements IClassInCallBack {
    final DrawingView drawingView;

    ImageInsertCallback(DrawingView drawingView) {
        this.drawingView = drawingView;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        if (drawingView.getCurrentDrawingStep().canInsertImage()) {
            // The layer size is the bitmap size times the measured width over 1280, so a 640-wide
            // view halves the layer.
            float proportion = drawingView.getMeasuredWidth() / 1280f;
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            // 宽不超过1280、高不超过590，按比例缩放
            int newImageWidth, newImageHeight;
            if (imageWidth < 1280) {
                newImageWidth = imageWidth;
            } else {
                newImageWidth = 1280;
            }
            if (imageHeight < 590) {
                newImageHeight = imageHeight;
            } else {
                newImageHeight = 590;
            }
            // The smaller ratio keeps the aspect: a 2560x590 bitmap is capped to 1280x590, which
            // gives ratios 0.5 and 1.0, so it becomes 1280x295.
            float scaleSize = Math.min((float) newImageWidth / bitmap.getWidth(), (float) newImageHeight / bitmap.getHeight());
            // A scale of exactly 1 means both sides already fit, and the capped sizes are kept as
            // they are.
            if (scaleSize != 1f) {
                newImageWidth = (int) (bitmap.getWidth() * scaleSize);
                newImageHeight = (int) (bitmap.getHeight() * scaleSize);
            }
            Bitmap previousStepImage = Bitmap.createScaledBitmap(bitmap, newImageWidth, newImageHeight, true);
            int imageSize = previousStepImage.getWidth() * previousStepImage.getHeight();
            drawingView.usedImagePixels += imageSize;
            // 图片总像素未超出上限时插入
            if (drawingView.usedImagePixels < drawingView.maxImagePixels) {
                UUID imageId = UUID.randomUUID();
                // The layer is placed at x 0, with y at the current scroll offset: scrollRatio
                // times scrollRange, truncated to int.
                drawingView.addImageLayer(imageId, previousStepImage, previousStepImage.getWidth() * proportion, previousStepImage.getHeight() * proportion, 0, (int) (drawingView.scrollRatio * drawingView.scrollRange), true, 0);
                drawingView.getIDrawingPhotoFinishListener().onPhotoFinished(imageId);
            } else {//当插入的图片太大时, 弹框警告
                drawingView.usedImagePixels -= imageSize;
                if (drawingView.usedImagePixels < 0) {
                    drawingView.usedImagePixels = 0;
                }
                if (!drawingView.getHintMaterialDialog().isShowing()) {
                    AlertDialog alertDialog = drawingView.getHintMaterialDialog();
                    alertDialog.show();
                    VdsAgent.showDialog((Dialog) alertDialog);
                }
            }
        }
    }

    @Override
    public void onFail(Throwable e) {

    }
}
