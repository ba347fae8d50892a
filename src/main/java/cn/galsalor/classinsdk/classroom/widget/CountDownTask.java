/*
 * Posts message 1 to the button's handler on each timer run, so the tick work runs on the
 * handler's looper instead of the Timer thread.
 */
package cn.galsalor.classinsdk.classroom.widget;

import java.util.TimerTask;

class CountDownTask extends TimerTask {
    final CountDownButton button;

    CountDownTask(CountDownButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        button.handler.sendEmptyMessage(1);
    }
}
