/*
 * Runs when the chat popup closes, by dismiss or by an outside touch. It passes the typed text
 * with error code 0 to the send listener, schedules the keyboard to hide, and returns the activity
 * window from its 0.7 dim to full opacity.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final ChatInputPopup chatInput;

    final Activity activity;

    PopupDismissListener(ChatInputPopup chatInput, Activity activity) {
        this.chatInput = chatInput;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        chatInput.listener.onSend(0, chatInput.inputEdit.getText().toString());
        chatInput.hideKeyboardDelayed();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}
