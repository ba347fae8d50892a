/*
 * Send button handler for ChatInputPopup: valid text is passed to its listener, the input is
 * cleared, the keyboard is hidden and the popup closes.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SendClickListener implements View.OnClickListener {
    final ChatInputPopup popup;

    SendClickListener(ChatInputPopup chatInputPopup) {
        this.popup = chatInputPopup;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Needs non-blank text of at most 2048 chars. Spaces-only or 2049-char input does nothing
        // and leaves the popup open.
        if (!TextUtils.isEmpty(this.popup.inputEdit.getText().toString().trim()) && this.popup.inputEdit.getText().length() <= 2048) {
            if (this.popup.listener != null) {
                // Sends the untrimmed text with type 1. Input is cleared only when a listener took
                // it.
                this.popup.listener.onSend(1, this.popup.inputEdit.getText().toString());
                this.popup.clearInput();
            }
            // Runs even with no listener, so the popup still closes.
            this.popup.hideKeyboardDelayed();
            this.popup.dismiss();
        }
    }
}
