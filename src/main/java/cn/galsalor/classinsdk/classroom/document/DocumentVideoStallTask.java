/*
 * On each timer run sets playOnStart on the video view before posting message 2, so the handler
 * finds the flag already set.
 */
package cn.galsalor.classinsdk.classroom.document;

import java.util.TimerTask;

class DocumentVideoStallTask extends TimerTask {
    final DocumentVideoView target;

    DocumentVideoStallTask(DocumentVideoView documentVideoView) {
        this.target = documentVideoView;
    }

    @Override
    public void run() {
        ((DocumentVideoView) target.self).playOnStart = true;
        target.handler.sendEmptyMessage(2);
    }
}
