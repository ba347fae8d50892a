/*
 * Tells the video view's document listener that the view is detached, passing the view's self
 * reference, whenever the runnable is run.
 */
package cn.galsalor.classinsdk.classroom.document;

class DocumentVideoListenerNotifier implements Runnable {
    final DocumentVideoView target;

    DocumentVideoListenerNotifier(DocumentVideoView documentVideoView) {
        this.target = documentVideoView;
    }

    @Override
    public void run() {
        target.getDocumentViewListener().onDocumentDetached(target.self);
    }
}
