/*
 * Timer tick for RoundProgressBar that adds step to progress, cancels the timer once progress
 * passes 360, and asks for a redraw from the timer thread with postInvalidate.
 */
package cn.galsalor.classinsdk.classroom.widget;

import java.util.TimerTask;

class RoundProgressTask extends TimerTask {

    final RoundProgressBar progressBar;

    RoundProgressTask(RoundProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        progressBar.progress += progressBar.step;
        if (progressBar.progress > 360) {
            progressBar.cancelTimer();
        }
        progressBar.postInvalidate();
    }
}
