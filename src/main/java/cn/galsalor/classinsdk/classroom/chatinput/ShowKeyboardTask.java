/*
 * Runnable posted by ChatInputPopup.show that asks the input method manager, with no flags, to
 * show the soft keyboard for the chat field.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {

    final ChatInputPopup chatInput;

    ShowKeyboardTask(ChatInputPopup chatInput) {
        this.chatInput = chatInput;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) chatInput.inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(chatInput.inputEdit, 0);
    }
}
