/*
 * Shows an editor language name in the coder view's label and floating layer. It rewrites
 * "JavaScript" to "Javascript" and "Plain Text" to "Text", and passes any other name through
 * unchanged.
 */
package cn.galsalor.classinsdk.classroom.document;

class DocumentCoderLanguageTask implements Runnable {
    final DocumentCoderView.JsBridge target;
    final String language;

    DocumentCoderLanguageTask(DocumentCoderView.JsBridge jsBridge, String language) {
        this.target = jsBridge;
        this.language = language;
    }

    @Override
    public void run() {
        String l = language;
        if (language.equals("JavaScript")) {
            l = "Javascript";
        } else if (language.equals("Plain Text")) {
            l = "Text";
        }
        target.coderView.languageText.setText(l);
        target.coderView.floatingLayer.setLanguage(l);
    }
}
