package cn.galsalor.classinsdk.classroom.drawingview;

/**
 * Runs the owner's editorCode string as JavaScript in the bridge's web view and discards the
 * result, because no callback is given.
 */
class ScriptRunnable implements Runnable {
    final EoTextSmallBlackBoardRl.CodeEditorJsBridge pageHolder;

    ScriptRunnable(EoTextSmallBlackBoardRl.CodeEditorJsBridge pageHolder) {
        this.pageHolder = pageHolder;
    }

    @Override
    public void run() {
        pageHolder.webView.evaluateJavascript(pageHolder.owner.editorCode, null);
    }
}
