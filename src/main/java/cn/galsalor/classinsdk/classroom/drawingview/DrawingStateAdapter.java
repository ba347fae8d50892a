/*
 * No-op DrawingStateListener bound to a DrawingView; it ignores the undo and redo availability
 * updates it receives.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

class DrawingStateAdapter implements DrawingView.DrawingStateListener {
    final DrawingView drawingView;

    DrawingStateAdapter(DrawingView drawingView) {
        this.drawingView = drawingView;
    }


    @Override
    public void onStateChanged(DrawingView drawingView, boolean canUndo, boolean canRedo) {

    }
}
