package cn.galsalor.classinsdk.classroom.blackboard;

/**
 * Shows a time on the bar's time text, on the UI thread.
 */
class TimeTextRunnable implements Runnable {
    final ClassStatusBar statusBar;
    final String time;

    TimeTextRunnable(ClassStatusBar statusBar, String time) {
        this.statusBar = statusBar;
        this.time = time;
    }

    @Override
    public void run() {
        statusBar.timeText.setText(time);
    }
}
