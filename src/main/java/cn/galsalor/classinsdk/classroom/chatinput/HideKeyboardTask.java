/*
 * Runnable that hides the soft keyboard for the popup's chat field using the field's window token;
 * it reads inputEdit when it runs, so show must already have been called.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTask implements Runnable {

    final ChatInputPopup chatInput;

    HideKeyboardTask(ChatInputPopup chatInput) {
        this.chatInput = chatInput;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) chatInput.inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(chatInput.inputEdit.getWindowToken(), 0);
    }
}
