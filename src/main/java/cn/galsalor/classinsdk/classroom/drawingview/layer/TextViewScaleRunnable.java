/*
 * A Runnable that rescales a DrawingLayerTextView uniformly: margins are rebuilt from the original
 * position and the font is resized from the brush size, both by one ratio against originalScaleX.
 */
package cn.galsalor.classinsdk.classroom.drawingview.layer;

import android.widget.RelativeLayout;

import cn.galsalor.classinsdk.classroom.drawingview.brush.text.TextBrush;

class TextViewScaleRunnable implements Runnable {

    final DrawingLayerTextView textView;
    final float scale;

    TextViewScaleRunnable(DrawingLayerTextView textView, float scale) {
        this.textView = textView;
        this.scale = scale;
    }

    @Override
    public void run() {
        float scaleRate = scale / textView.originalScaleX;
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) textView.getLayoutParams());
        layoutParams.leftMargin = (int) (textView.originalLeft * scaleRate);
        layoutParams.topMargin = (int) (textView.topOffset + (textView.originalTop) * scaleRate);

        TextBrush textBrush = (TextBrush) textView.getDrawnSteps().get(textView.getDrawnSteps().size() - 1).getBrush();
        // Starting from the brush size rather than the current font keeps repeated runs from
        // compounding; e.g. 16 times 0.5 gives 8.
        float fontSize = textBrush.getTextSize() * scaleRate;
        textView.setTextSize(textBrush.getTextSizeUnit(), fontSize);
        textView.setLayoutParams(layoutParams);
    }

}
