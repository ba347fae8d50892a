/*
 * Handles messages for a SmallBlackBoardFl: code 1 sets its reminder text view to GONE, which
 * frees its layout space, and every other code is ignored.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideViewHandler extends Handler {
    final SmallBlackBoardFl boardFl;
    HideViewHandler(SmallBlackBoardFl boardFl){
        this.boardFl=boardFl;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        //隐藏提示框
        if (msg.what == 1) {
            boardFl.reminderTextView.setVisibility(View.GONE);
        }
    }
}
