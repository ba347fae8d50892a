/*
 * Passes a non-null text to the bridge's code listener through onLanguageChanged, tagged with the
 * bridge's user id, and does nothing when the text is null.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

class TextRemoveRunnable implements Runnable {
    final EoTextSmallBlackBoardRl.CodeEditorJsBridge pageHolder;

    final String text;

    TextRemoveRunnable(EoTextSmallBlackBoardRl.CodeEditorJsBridge pageHolder, String text) {
        this.pageHolder = pageHolder;
        this.text = text;
    }


    @Override
    public void run() {
        if (text != null) {
            pageHolder.getCodeListener().onLanguageChanged(text, pageHolder.userId);
        }
    }
}
