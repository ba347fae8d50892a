/*
 * Requests focus for a touched view that lacks it and returns false, so the event is not consumed
 * and the view's own touch handling still runs.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import android.view.MotionEvent;
import android.view.View;

class FocusOnTouchListener implements View.OnTouchListener {
    final EoTextSmallBlackBoardRl textBoard;

    FocusOnTouchListener(EoTextSmallBlackBoardRl textBoard) {
        this.textBoard = textBoard;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
