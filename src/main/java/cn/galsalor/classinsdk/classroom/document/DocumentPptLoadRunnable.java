/*
 * Asks the page's JavaScript to load the current file by calling edpLoad with the file ID as a
 * quoted string; skipped when the WebView is null.
 */
package cn.galsalor.classinsdk.classroom.document;

class DocumentPptLoadRunnable implements Runnable {
    final DocumentPPTView.PptJsBridge holder;

    DocumentPptLoadRunnable(DocumentPPTView.PptJsBridge holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.pptView.webView == null) {
            return;
        }

        holder.pptView.webView.evaluateJavascript("edpLoad('" + holder.pptView.getFileID() + "')", null);
    }
}
