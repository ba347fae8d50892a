/*
 * A runnable posted after loading that reports the view to its listener through
 * onDocumentDestroyed.
 */
package cn.galsalor.classinsdk.classroom.document;

class DocumentRestoreTask implements Runnable {
    final DocumentLoadListener owner;

    DocumentRestoreTask(DocumentLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.getDocumentViewListener().onDocumentDestroyed(owner.view.self);
    }
}
