package cn.galsalor.classinsdk.classroom.drawingview;

/**
 * Forwards a non-null text to the bridge's code listener as sent code tagged with the bridge's
 * user id, and does nothing when the text is null.
 */
class TextAddRunnable implements Runnable {
    final EoTextSmallBlackBoardRl.CodeEditorJsBridge pageHolder;

    final String text;

    TextAddRunnable(EoTextSmallBlackBoardRl.CodeEditorJsBridge pageHolder, String text) {
        this.pageHolder = pageHolder;
        this.text = text;
    }


    @Override
    public void run() {
        if (text != null) {
            pageHolder.getCodeListener().onCodeSent(text, pageHolder.userId);
        }
    }
}
