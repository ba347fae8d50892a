package cn.galsalor.classinsdk.classroom.document;

import android.view.MotionEvent;
import android.view.View;

class DocumentVideoTouchBlocker2 implements View.OnTouchListener {
    final DocumentVideoView target;

    DocumentVideoTouchBlocker2(DocumentVideoView documentVideoView) {
        this.target = documentVideoView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !target.hasPermissions();
    }
}
