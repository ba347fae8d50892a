/*
 * Passes every message it receives to the document view's onHandlerMessage after the base
 * handling.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.os.Handler;
import android.os.Message;

class DocumentViewHandler extends Handler {
    final DocumentView target;

    DocumentViewHandler(DocumentView documentView) {
        this.target = documentView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        target.onHandlerMessage(msg);
    }
}
