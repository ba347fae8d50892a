/*
 * Touch listener that moves focus to the edu view's web view on any touch. It returns false, so
 * the event is not consumed and the view's normal touch handling still runs.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.MotionEvent;
import android.view.View;

class FocusOnTouchListener implements View.OnTouchListener {

        final DocumentEduView eduView;
        FocusOnTouchListener(DocumentEduView eduView) {
            this.eduView = eduView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!eduView.webView.hasFocus()) {
                eduView.webView.requestFocus();
            }
            return false;
        }
    }
