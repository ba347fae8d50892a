/*
 * Runs on the looper of the thread that built the button and turns each timer message into one
 * countdown step on the button's shared fields.
 */
package cn.galsalor.classinsdk.classroom.commonview.countdownview;

import android.os.Handler;
import android.os.Message;

/**
 * 接受处理消息的handler
 */
class CountDownHandler extends Handler {

    final CountDownButton button;

    CountDownHandler(CountDownButton button) {
        this.button = button;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (null == button.formatter) {
            button.formatter = new TimeFormatter();
        }
        // The text shows length before the decrement. With length 3000, interval 1000 and endTime
        // 0, the ticks show 3000, 2000, 1000 and then 0, and that fourth tick ends the countdown.
        button.setText(button.formatter.format(button.length >= 0 ? button.length : 0));
        //自减
        button.length -= button.interval;
        //当小于最小值的时候
        if (button.length < button.endTime) {
            if (null != button.endListener) {
                button.endListener.onCountDownEnd();
            }
            button.setCompoundDrawables(null, null, null, null);
            button.setEnabled(true);
            button.setText(button.beforeText);
            button.clearTimer();
            // Resets to the default, so the next start() without enterTime counts one minute
            // again.
            button.length = 60 * 1000;
            button.running = false;
            if (button.endColor != 0) {
                button.setCountDownColor(button.endColor);
            }
            if (button.iconResId > 0) {
                button.setCompoundDrawables(null, null, null, null);
                button.setPadding(0, 0, 0, 0);
            }
        }
    }
}
