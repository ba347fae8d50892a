/*
 * Posted work that calls onDocumentDetached on the PPT view's listener, and is skipped entirely
 * once the WebView field is null.
 */
package cn.galsalor.classinsdk.classroom.document;

class DocumentPptCallbackRunnable implements Runnable {
    final DocumentPPTView.PptJsBridge holder;

    DocumentPptCallbackRunnable(DocumentPPTView.PptJsBridge holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.pptView.webView == null) {
            return;
        }

        holder.pptView.getDocumentViewListener().onDocumentDetached(holder.pptView.self);
    }
}
