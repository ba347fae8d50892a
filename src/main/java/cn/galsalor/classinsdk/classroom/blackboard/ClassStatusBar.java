/*
 * Runs the classroom status bar. initViews inflates the bar into the popup root, finds the delay,
 * signal, title and time labels, and subscribes to the CdnSpeedMonitor signal observable, whose
 * updates reach updateDelay through onDataChanged. startTimer schedules a ClassTimerTask once per
 * second, and postTitle hands a time string to the parent's message queue as a TimeTextRunnable.
 * The timer is cancelled when the parent detaches from the window and is not restarted on
 * reattach. initViews must come before any method that touches a label.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.CdnSpeedMonitor;
import cn.galsalor.classinsdk.CdnSpeedMonitor.SignalQuality;
import cn.galsalor.logic.DataObserver;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ClassStatusBar extends BaseClassroomView implements View.OnAttachStateChangeListener {

    /** Connection delay indicator */
    private TextView delayText;

    /** Network signal quality indicator */
    private TextView signalText;

    /** Title text */
    private TextView titleText;

    /** Time text */
    TextView timeText;

    long timestamp;
    int delayMs;
    private Timer timer;
    private TimerTask timerTask;

    public ClassStatusBar() {
        dataObserver = signalQuality -> onDataChanged(signalQuality);
    }

    public void setTitle(String title){
        titleText.setText(title);
    }

    /**
     * Any previous timer is cancelled and a new Timer created, because a cancelled java.util.Timer
     * cannot schedule again; the task runs at once and then every 1000 ms.
     */
    public void startTimer(int delay,int timeStamp){
        delayMs = delay;
        timestamp = Long.valueOf(timeStamp);
        if (timer!=null){
            timer.cancel();
        }
        timerTask = new ClassTimerTask(this, delay);
        timer = new Timer();
        timer.schedule(timerTask,0,1000);
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (timer!=null){
            timer.cancel();
            timer = null;
        }

    }

    /**
     * Shows the delay and the signal level derived from delay and packet loss.
     */
    public void updateDelay(int delay,int packetLossRate) {
        delayText.setText(String.format(Locale.CHINA, "%dms", delay));
        int level = computeLevel(delay, packetLossRate);
        signalText.setText(buildIndicator(level));
        delayText.setTextColor(colorForLevel(level));
        signalText.setTextColor(colorForLevel(level));
    }

    private void onDataChanged(SignalQuality signalQuality) {
        updateDelay(signalQuality.getDelay(), signalQuality.getLossRate());
    }

    public void initViews(Context context,  ViewGroup popupRoot) {
        this.context =context;
        this.parent = popupRoot;
        this.parent.addOnAttachStateChangeListener(this);
        View view = LayoutInflater.from(this.context).inflate(R.layout.cm_state_title_layout, parent, true);
        delayText = view.findViewById(R.id.tv_cqt_delay);
        signalText = view.findViewById(R.id.tv_signal);
        titleText = view.findViewById(R.id.tv_title);
        timeText = view.findViewById(R.id.tv_time);
        CdnSpeedMonitor.INSTANCE.getSignalObservable().observer(dataObserver);
    }

    private DataObserver<SignalQuality> dataObserver;


    /**
     * Levels 0 and 1 share one colour and level 2 has its own; 3 or any other value falls to the
     * third.
     */
    private int colorForLevel(int level) {
        switch (level) {
            case 0:
            case 1:
                return Color.parseColor("#CCCCCC");
            case 2:
                return Color.parseColor("#E7B53A");
            default:
                return Color.parseColor("#CB3233");
        }
    }

    /**
     * View.post runs the runnable on the thread that owns the view, so callers on other threads
     * never touch the label directly.
     */
    final void postTitle(String time){
        parent.post(new TimeTextRunnable(this, time));
    }

    /**
     * Always four dots with the first filled; for the levels computeLevel returns, 0 fills all
     * four, 1 fills three, 2 fills two and 3 fills one.
     */
    private String buildIndicator(int level) {
        StringBuilder builder = new StringBuilder();
        builder.append("● ");
        builder.append(level != 3 ? "● " : "〇 ");
        builder.append(level < 2 ? "● " : "〇 ");
        builder.append(level == 0 ? "● " : "〇 ");
        return builder.toString();
    }

    /**
     * Levels 0 to 2 need a delay under 500 ms and a loss rate of exactly 0, 1 or 2. For example,
     * delay 120 with loss 1 gives 1, while any delay of 500 or more, or any other loss value,
     * gives 3.
     */
    public int computeLevel(int delay, int packetLossRate) {
        int lvl;
        if (packetLossRate == 0 && delay < 500) {
            lvl = 0;
        } else if (packetLossRate == 1 && delay < 500) {
            lvl = 1;
        } else if (packetLossRate == 2 && delay < 500) {
            lvl = 2;
        } else {
            lvl = 3;
        }
        return lvl;
    }
}
