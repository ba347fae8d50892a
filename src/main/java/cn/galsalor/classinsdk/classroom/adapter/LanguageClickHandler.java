/*
 * Turns a pick in the language list into a callback on the owning popup, then closes that popup.
 */
package cn.galsalor.classinsdk.classroom.adapter;

import cn.galsalor.classinsdk.classroom.document.switchover.CodeLanguage;

class LanguageClickHandler implements DocumentSwitchListener {
    final LanguageListPopup owner;

    LanguageClickHandler(LanguageListPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onDocumentSelected(CodeLanguage item, int position) {
        if (owner.listener != null) {
            // The row position indexes both of the owner's parallel arrays, so the title and key
            // stay paired.
            owner.listener.onLanguageSelected(owner.languageTitles[position], owner.languageKeys[position]);
        }
        // Runs even with no listener set, so a pick always closes the list.
        owner.popup.dismiss();
    }
}
