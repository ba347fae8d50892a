/*
 * Runs the script held in editorScript on the coder web view, then clears it so it runs only once.
 * Nothing happens if the web view is null.
 */
package cn.galsalor.classinsdk.classroom.document;

class DocumentCoderPendingScriptTask implements Runnable {
    final DocumentCoderView.JsBridge target;

    DocumentCoderPendingScriptTask(DocumentCoderView.JsBridge jsBridge) {
        this.target = jsBridge;
    }

    @Override
    public void run() {
        if (target.coderView.webView == null) {
            return;
        }
        target.coderView.webView.evaluateJavascript(target.coderView.editorScript, null);
        target.coderView.editorScript = null;
    }
}
