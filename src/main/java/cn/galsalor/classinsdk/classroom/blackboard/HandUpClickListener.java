/*
 * On a tap of the owner's hand button, shows the notice image and sets pendingMode to 3. It then
 * restarts the owner's one-second HandUpTimer, marks the hand as raised and notifies the owner's
 * listener.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import android.view.View;

import cn.galsalor.classinsdk.R;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class HandUpClickListener implements View.OnClickListener {
    final RightMenuView owner;

    HandUpClickListener(RightMenuView owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Without a listener the tap does nothing, so the timer never starts.
        if (owner.listener == null)
            return;
        // 点击后改变图片并设置定时器
        owner.handButton.setBackgroundResource(R.drawable.class_room_hand_notice);
        owner.pendingMode = 3;

        if (owner.roomStatus == null)
            owner.roomStatus = new HandUpTimer(this, 1000);
        // Cancelling before starting restarts the sequence when a tap arrives mid-count.
        owner.roomStatus.cancel();
        owner.roomStatus.start();

        owner.toggleHandsUp(true);
        owner.listener.onHandRaiseChanged(owner.handButton, true);
    }
}
