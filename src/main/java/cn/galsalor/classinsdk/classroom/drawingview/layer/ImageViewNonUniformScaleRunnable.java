/*
 * A Runnable that rescales a DrawingLayerImageView on two axes, rebuilding its RelativeLayout
 * margins and size from the stored original geometry and then passing the same ratios to
 * applyScale.
 */
package cn.galsalor.classinsdk.classroom.drawingview.layer;

import android.widget.RelativeLayout;

class ImageViewNonUniformScaleRunnable implements Runnable {

    final DrawingLayerImageView imageView;
    final float scaleX;
    final float scaleY;

    ImageViewNonUniformScaleRunnable(DrawingLayerImageView imageView, float scaleX, float scaleY) {
        this.imageView = imageView;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void run() {
        // Ratios come from the original scales, so repeated runs don't compound; e.g. scaleX 3
        // over originalScaleX 2 gives 1.5, and originalLeft 100 becomes leftMargin 150.
        float scaleRateX = scaleX / imageView.originalScaleX;
        float scaleRateY = scaleY / imageView.originalScaleY;
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) imageView.getLayoutParams());
        layoutParams.leftMargin = (int) (imageView.originalLeft * scaleRateX);
        layoutParams.topMargin = (int) (imageView.topOffset + (imageView.originalTop) * scaleRateY);
        layoutParams.width = (int) (imageView.originalWidth * scaleRateX);
        layoutParams.height = (int) (imageView.originalHeight * scaleRateY);

        imageView.setLayoutParams(layoutParams);
        imageView.applyScale(scaleRateX, scaleRateY);
    }

}
