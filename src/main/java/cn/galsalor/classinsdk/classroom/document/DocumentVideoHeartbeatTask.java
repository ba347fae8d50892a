/*
 * Posts message 1 to the video view's handler on each timer run, so the work runs on the handler's
 * thread.
 */
package cn.galsalor.classinsdk.classroom.document;

import java.util.TimerTask;

class DocumentVideoHeartbeatTask extends TimerTask {
    final DocumentVideoView target;

    DocumentVideoHeartbeatTask(DocumentVideoView documentVideoView) {
        this.target = documentVideoView;
    }

    @Override
    public void run() {
        target.handler.sendEmptyMessage(1);
    }
}
