/*
 * On any touch, gives the coder web view focus if it lacks it, then returns false so the touch
 * still reaches the view's own handling.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.MotionEvent;
import android.view.View;

class DocumentCoderFocusTouchListener implements View.OnTouchListener {
    final DocumentCoderView target;

    DocumentCoderFocusTouchListener(DocumentCoderView documentCoderView) {
        this.target = documentCoderView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!target.webView.hasFocus()) {
            target.webView.requestFocus();
        }
        return false;
    }
}
