/*
 * On each timer run sets autoPlay on the audio view before posting message 2, so the handler finds
 * the flag already set.
 */
package cn.galsalor.classinsdk.classroom.document;

import java.util.TimerTask;

class DocumentAudioStallTask extends TimerTask {
    final DocumentAudioView target;

    DocumentAudioStallTask(DocumentAudioView documentAudioView) {
        this.target = documentAudioView;
    }

    @Override
    public void run() {
        ((DocumentAudioView) target.self).autoPlay = true;
        target.handler.sendEmptyMessage(2);
    }
}
