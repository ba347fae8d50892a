/*
 * Applies a language name reported by the code editor bridge to the text board. It does nothing
 * when the board's currentState is 2 and acts only when the bridge's user is the user currently
 * shown. Two names are rewritten first: JavaScript becomes Javascript and Plain Text becomes Text.
 * The result is stored in that user's TextBoardContent, if there is one, and shown in the language
 * label.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

class LanguageChangeRunnable implements Runnable{
    final EoTextSmallBlackBoardRl.CodeEditorJsBridge pageHolder;
    final String language;

    LanguageChangeRunnable(EoTextSmallBlackBoardRl.CodeEditorJsBridge pageHolder, String language) {
        this.pageHolder = pageHolder;
        this.language = language;
    }

    @Override
    public void run() {
        if (pageHolder.owner.currentState == 2) {
            return;
        }
        if (pageHolder.userId == pageHolder.owner.currentShowUserId) {
            String tempLanguage = language;
            if (tempLanguage.equals("JavaScript")) {
                tempLanguage = "Javascript";
            }else if (language.equals("Plain Text")){
                tempLanguage="Text";
            }
            TextBoardContent textBoardContent = pageHolder.owner.getContent().get(pageHolder.userId);
            if (textBoardContent != null) {
                textBoardContent.setLanguage(tempLanguage);
            }
            pageHolder.owner.languageTextView.setText(tempLanguage);
        }
    }
}
