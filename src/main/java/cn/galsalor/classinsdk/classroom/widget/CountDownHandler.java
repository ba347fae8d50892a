/*
 * Runs one countdown tick for a CountDownButton per message: it shows the remaining time,
 * subtracts one interval, and once the value drops below endMillis it notifies the finish
 * listener, restores the idle text, color and drawables, and stops the timer.
 */
package cn.galsalor.classinsdk.classroom.widget;

import android.os.Handler;
import android.os.Message;

class CountDownHandler extends Handler {
    final CountDownButton button;

    CountDownHandler(CountDownButton button) {
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (button.timeFormatter == null) button.timeFormatter = new TimePatternFormatter();
        // Negative remaining time is shown as zero.
        button.setText(button.timeFormatter.format(button.remainingMillis >= 0 ? button.remainingMillis : 0));
        button.remainingMillis -= button.intervalMillis;
        if (button.remainingMillis < button.endMillis) {//小于结束毫秒数后结束计时

            if (button.finishListener != null) {
                button.finishListener.onFinish();
            }
            button.setCompoundDrawables(null, null, null, null);
            button.setEnabled(true);
            button.setText(button.normalText);
            button.cancelTimer();
            // Reset to 60000 ms for the next start.
            button.remainingMillis = 60000;
            button.counting = false;
            button.setCountDownColor(button.normalColor);

            if (button.countDownDrawableRes > 0) {
                button.setCompoundDrawables(null, null, null, null);
                button.setPadding(0, 0, 0, 0);
            }
        }
    }
}
