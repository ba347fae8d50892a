/*
 * Consumes, and so blocks, every touch on the view it is attached to while the audio view lacks
 * permissions, and lets touches through otherwise.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.MotionEvent;
import android.view.View;

class DocumentAudioTouchBlocker implements View.OnTouchListener {
    final DocumentAudioView target;

    DocumentAudioTouchBlocker(DocumentAudioView documentAudioView) {
        this.target = documentAudioView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !target.hasPermissions();
    }
}
