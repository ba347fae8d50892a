/*
 * Posts message 1 to the audio view's handler on each timer run, so the work runs on the handler's
 * thread.
 */
package cn.galsalor.classinsdk.classroom.document;

import java.util.TimerTask;

class DocumentAudioHeartbeatTask extends TimerTask {
    final DocumentAudioView target;

    DocumentAudioHeartbeatTask(DocumentAudioView documentAudioView) {
        this.target = documentAudioView;
    }

    @Override
    public void run() {
        target.handler.sendEmptyMessage(1);
    }
}
