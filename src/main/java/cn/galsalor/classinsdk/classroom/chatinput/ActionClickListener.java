/*
 * Click handler that reports each click to the VdsAgent analytics hook and then dismisses the
 * ChatInputPopup it was built with.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ActionClickListener implements View.OnClickListener {
    final ChatInputPopup popup;

    ActionClickListener(ChatInputPopup chatInputPopup) {
        this.popup = chatInputPopup;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reported before dismissing, so the event is still logged for the click that closes the
        // popup.
        VdsAgent.onClick(this, view);
        this.popup.dismiss();
    }
}
