/*
 * Steps the owner's hand button through images on each tick, with the owner's pendingMode as a
 * shared countdown, then lowers the hand.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import cn.galsalor.classinsdk.R;

import cn.galsalor.classinsdk.classroom.util.RepeatingTimer;

/**
 * 描述：举手定时任务（实现举手闪烁）
 */
class HandUpTimer extends RepeatingTimer {
    private final HandUpClickListener clickListener;

    HandUpTimer(HandUpClickListener clickListener, long delayMillis) {
        super(delayMillis);
        this.clickListener = clickListener;
    }

    @Override
    public void onTick() {
        // After a click sets pendingMode to 3, successive ticks show hand_up3, hand_up2 and
        // hand_up1. The next tick, at mode 0, stops the timer, lowers the hand, tells the listener
        // and restores the plain image.
        if (clickListener.owner.pendingMode == 2) {
            clickListener.owner.handButton.setBackgroundResource(R.drawable.class_room_hand_up2);
        } else if (clickListener.owner.pendingMode == 1) {
            clickListener.owner.handButton.setBackgroundResource(R.drawable.class_room_hand_up1);
        } else if (clickListener.owner.pendingMode == 3) {
            clickListener.owner.handButton.setBackgroundResource(R.drawable.class_room_hand_up3);
        } else {
            clickListener.owner.roomStatus.cancel(); // 停止定时器
            clickListener.owner.toggleHandsUp(false);
            clickListener.owner.listener.onHandRaiseChanged(clickListener.owner.handButton, false);
            clickListener.owner.handButton.setBackgroundResource(R.drawable.class_room_hand);
        }
        // This runs in every branch, the stopping one included, so pendingMode ends at -1.
        clickListener.owner.pendingMode--;
    }
}
