/*
 * Text-change listener bound to a DrawingLayerTextView whose callback does nothing, so any edit
 * reported to it has no effect.
 */
package cn.galsalor.classinsdk.classroom.drawingview.layer;

class EmptyTextChangeListener implements DrawingLayerTextView.OnTextChangedListener {
    final DrawingLayerTextView textView;

    EmptyTextChangeListener(DrawingLayerTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onTextChanged(DrawingLayerTextView view, String text) {

    }
}
