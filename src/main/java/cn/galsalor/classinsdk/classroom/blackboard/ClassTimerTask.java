package cn.galsalor.classinsdk.classroom.blackboard;

import java.util.Locale;
import java.util.TimerTask;

/**
 * Ticks once a second on the timer thread: the time since the class started (the bar's timestamp,
 * in seconds), read on a clock moved by the given offset in seconds, goes to the bar's title as
 * HH:mm:ss. Before the start the time counts from zero.
 */
class ClassTimerTask extends TimerTask {
    final ClassStatusBar statusBar;
    final int offsetSeconds;

    ClassTimerTask(ClassStatusBar statusBar, int offsetSeconds) {
        this.statusBar = statusBar;
        this.offsetSeconds = offsetSeconds;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis() / 1000L + offsetSeconds;
        long elapsed = Math.max(0L, now - statusBar.timestamp);
        statusBar.postTitle(String.format(Locale.US, "%02d:%02d:%02d", elapsed / 3600, elapsed / 60 % 60, elapsed % 60));
    }
}
