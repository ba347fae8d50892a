/*
 * Implements CodeEditorListener for a code editor bridge with empty callbacks, so sent code and
 * language changes passed to it lead to no action.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

class TextBoardEventForwarder implements EoTextSmallBlackBoardRl.CodeEditorListener {

    final EoTextSmallBlackBoardRl.CodeEditorJsBridge pageHolder;

    TextBoardEventForwarder(EoTextSmallBlackBoardRl.CodeEditorJsBridge pageHolder) {
        this.pageHolder = pageHolder;
    }

    @Override
    public void onCodeSent(String code, long userId) {
    }

    @Override
    public void onLanguageChanged(String code, long userId) {
    }
}
