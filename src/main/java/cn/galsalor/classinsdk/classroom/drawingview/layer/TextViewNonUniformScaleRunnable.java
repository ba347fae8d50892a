/*
 * A Runnable that rescales a DrawingLayerTextView on two axes by rebuilding its margins from the
 * original position and resizing its font, leaving width and height to the layout.
 */
package cn.galsalor.classinsdk.classroom.drawingview.layer;

import android.widget.RelativeLayout;

import cn.galsalor.classinsdk.classroom.drawingview.brush.text.TextBrush;

class TextViewNonUniformScaleRunnable implements Runnable {

    final DrawingLayerTextView textView;
    final float scaleX;
    final float scaleY;

    TextViewNonUniformScaleRunnable(DrawingLayerTextView textView, float scaleX, float scaleY) {
        this.textView = textView;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public void run() {
        float scaleRateX = scaleX / textView.originalScaleX;
        float scaleRateY = scaleY / textView.originalScaleY;
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) textView.getLayoutParams());
        layoutParams.leftMargin = (int) (textView.originalLeft * scaleRateX);
        layoutParams.topMargin = (int) (textView.topOffset + (textView.originalTop) * scaleRateY);

        // The drawn-step list must be non-empty and its last step's brush must be a TextBrush, or
        // this line throws.
        TextBrush textBrush = (TextBrush) textView.getDrawnSteps().get(textView.getDrawnSteps().size() - 1).getBrush();
        // Font size follows only the X ratio; e.g. brush size 16 with scaleRateX 1.5 gives 24 in
        // the brush's unit.
        float fontSize = textBrush.getTextSize() * scaleRateX;
        textView.setTextSize(textBrush.getTextSizeUnit(), fontSize);
        textView.setLayoutParams(layoutParams);
    }

}
