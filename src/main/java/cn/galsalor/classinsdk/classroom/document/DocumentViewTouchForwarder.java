/*
 * Feeds every touch to the document view's tapGestureDetector and returns true. This consumes the
 * event, so the attached view's own touch handling never runs.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.MotionEvent;
import android.view.View;

class DocumentViewTouchForwarder implements View.OnTouchListener {
    final DocumentView target;

    DocumentViewTouchForwarder(DocumentView documentView) {
        this.target = documentView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        target.tapGestureDetector.onTouchEvent(event);
        return true;
    }
}
