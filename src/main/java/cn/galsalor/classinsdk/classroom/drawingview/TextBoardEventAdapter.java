/*
 * Implements CodeEditorListener for a text board with both callbacks empty, so sent code and
 * language changes that reach it trigger nothing.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

class TextBoardEventAdapter implements EoTextSmallBlackBoardRl.CodeEditorListener {
    final EoTextSmallBlackBoardRl textBoard;

    TextBoardEventAdapter(EoTextSmallBlackBoardRl textBoard) {
        this.textBoard = textBoard;
    }

    @Override
    public void onCodeSent(String code, long userId) {
    }

    @Override
    public void onLanguageChanged(String language, long userId) {

    }
}
