/*
 * A Runnable that rescales a DrawingLayerImageView uniformly, rebuilding its RelativeLayout
 * margins and size from the original geometry and passing one ratio to applyScale for both axes.
 */
package cn.galsalor.classinsdk.classroom.drawingview.layer;

import android.widget.RelativeLayout;

class ImageViewScaleRunnable implements Runnable {

    final DrawingLayerImageView imageView;
    final float scale;

    ImageViewScaleRunnable(DrawingLayerImageView imageView, float scale) {
        this.imageView = imageView;
        this.scale = scale;
    }

    @Override
    public void run() {

        // Only originalScaleX serves as the base for both axes; e.g. scale 1 over originalScaleX
        // 0.5 gives 2, so originalWidth 200 becomes 400.
        float scaleRate = scale / imageView.originalScaleX;
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) imageView.getLayoutParams());
        layoutParams.leftMargin = (int) (imageView.originalLeft * scaleRate);
        layoutParams.topMargin = (int) (imageView.topOffset + (imageView.originalTop) * scaleRate);
        layoutParams.width = (int) (imageView.originalWidth * scaleRate);
        layoutParams.height = (int) (imageView.originalHeight * scaleRate);

        imageView.setLayoutParams(layoutParams);
        imageView.applyScale(scaleRate, scaleRate);
    }

}
