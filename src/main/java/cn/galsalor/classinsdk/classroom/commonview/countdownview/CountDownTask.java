/*
 * Runs on the Timer thread and only sends message 1 to the button's handler, which does the view
 * work.
 */
package cn.galsalor.classinsdk.classroom.commonview.countdownview;

import java.util.TimerTask;

/**
 * 定时器的任务
 */
class CountDownTask extends TimerTask{

    final CountDownButton button;

    CountDownTask(CountDownButton button) {
        this.button = button;
    }

    /**
     * 定时任务
     */
    @Override
    public void run() {
        button.handler.sendEmptyMessage(1);
    }
}
