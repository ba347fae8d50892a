/*
 * Consumes, and so blocks, every touch on the view it is attached to while the video view lacks
 * permissions, and lets touches through otherwise.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.MotionEvent;
import android.view.View;

class DocumentVideoTouchBlocker implements View.OnTouchListener {
    final DocumentVideoView target;

    DocumentVideoTouchBlocker(DocumentVideoView documentVideoView) {
        this.target = documentVideoView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !target.hasPermissions();
    }
}
