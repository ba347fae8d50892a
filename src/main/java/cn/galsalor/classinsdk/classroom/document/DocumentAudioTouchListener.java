/*
 * Consumes every touch on the audio view while hasPermissions is false, so nothing underneath
 * receives it; once permissions are held it returns false and normal touch handling continues.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.MotionEvent;
import android.view.View;

class DocumentAudioTouchListener implements View.OnTouchListener {

    final DocumentAudioView audioView;

    DocumentAudioTouchListener(DocumentAudioView audioView) {
        this.audioView = audioView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 没有权限时截获touch事件
        return !audioView.hasPermissions();
    }
}
