/*
 * Hides the countdown button when its countdown ends and, if the owning RightMenuView has
 * teacherTipVisible set at that moment, shows the hand icon in its place.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import android.view.View;
import android.widget.ImageView;

import cn.galsalor.classinsdk.classroom.commonview.countdownview.CountDownButton;

class CountDownViewListener implements CountDownButton.OnCountDownEndListener {
    final RightMenuView owner;
    final CountDownButton countDownButton;
    final ImageView handIcon;

    CountDownViewListener(RightMenuView owner, CountDownButton countDownButton, ImageView handIcon) {
        this.owner = owner;
        this.countDownButton = countDownButton;
        this.handIcon = handIcon;
    }

    @Override
    public void onCountDownEnd() {
        if (countDownButton != null) {
            countDownButton.setVisibility(View.GONE);
        }
        // Either view may be null; the icon stays hidden if the tip flag is false when the
        // countdown finishes.
        if (handIcon != null && owner.teacherTipVisible) {
            handIcon.setVisibility(View.VISIBLE);
        }
    }
}
