/*
 * Hides the owner's page label when it gets message 1, which showPage posts with a 2000 ms delay;
 * other message codes change nothing.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideHandler extends Handler {
  final BigBlackboardView owner;

  HideHandler( BigBlackboardView owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == 1) {
      owner.pageText.setVisibility(View.GONE);
    }
  }
}
