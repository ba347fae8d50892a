/*
 * A button that counts down and shows the remaining time as its text. start() sets up a
 * java.util.Timer whose CountDownTask posts a message every interval to CountDownHandler. The
 * handler redraws the text, subtracts interval from length and, below endTime, restores the button
 * and calls the end listener. The fields are package-visible because the handler reads and writes
 * them directly, which makes length the shared countdown state. Attaching, detaching and
 * visibility changes start or stop the timer, and only attaching and visibility react to
 * autoStart.
 */
package cn.galsalor.classinsdk.classroom.commonview.countdownview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;
import cn.galsalor.classinsdk.classroom.util.ServerClock;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownButton extends AppCompatButton implements View.OnClickListener {


    String beforeText;

    /**
     * Remaining countdown in milliseconds, one minute by default; the handler sets it back to 60 *
     * 1000 whenever a countdown finishes.
     */
    long length = 60 * 1000;

    OnCountDownEndListener endListener;

    /**
     * Tick period in milliseconds, used both as the Timer period and as the amount subtracted from
     * length on each tick.
     */
    long interval = 1000;

    TextFormatter formatter;

    private Timer timer;

    /**
     * 在主线程处理计时消息
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new CountDownHandler(this);


    private TimerTask timerTask;

    /**
     * 是否正在倒计时
     */
    boolean running;

    /**
     * 剩余时长小于该值时结束倒计时
     */
    int endTime = 0;

    private int startColor;

    /**
     * Zero means the text color is left unchanged when the countdown ends.
     */
    int endColor;

    int iconResId = 0;

    /**
     * Holds the caller's listener, because the button registers itself as the real click listener.
     */
    private View.OnClickListener clickListener;
    /**
     * 依附到窗口时是否自动开始倒计时
     */
    private boolean autoStart = false;

    private String afterText = "s";
    /**
     * Absolute server-clock time in milliseconds; when positive, start() recomputes length from
     * it.
     */
    private long enterTime;


    public CountDownButton(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        EOLogger.d("CountDownButton#onAttachedToWindow");
        if (autoStart) {
            start();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        EOLogger.d("CountDownButton#onVisibilityChanged");
        if (autoStart) {
            if (visibility == View.VISIBLE) {
                // Starts only when no timer exists, so a running countdown is not restarted;
                // hiding clears the timer, and the next start() resumes from the current length or
                // from enterTime.
                if (timer == null && timerTask == null) {
                    start();
                }
            } else {
                clearTimer();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setAfterText(String pattern) {
        this.afterText = pattern;
    }

    /**
     * 设置开始自动倒计时
     */
    public void setAutoStart(boolean flag) {
        this.autoStart = flag;

    }

    /**
     * 设置倒计时之前的文字
     */
    public void setBeforeText(String text) {
        this.beforeText = text;
    }

    /**
     * 设置倒计时中的字体颜色
     */
    public void setCountDownColor(int colorId) {
        setTextColor(colorId);
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    /**
     * 设置当倒计时的时候有图标
     */
    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    /**
     * 设置倒计时的间隔
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * 设置倒计时的时长
     */
    public void setLength(long length) {
        this.length = length;
    }


    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // init() passes this button, which reaches the platform listener; any other listener is
        // stored and later called from onClick.
        if (l instanceof CountDownButton) {
            super.setOnClickListener(l);
        } else {
            this.clickListener = l;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (null != clickListener) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        EOLogger.d("CountDownButton#onDetachedFromWindow");
        clearTimer();
        super.onDetachedFromWindow();
    }

    /**
     * 设置倒计时结束的监听
     */
    public void setOnCountDownEndListener(OnCountDownEndListener endListener) {
        this.endListener = endListener;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setTextFormatter(TextFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * 清除计时器
     */
    final void clearTimer() {
        EOLogger.d("CountDownButton#clearTimer");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void createTimer() {
        // Clearing first cancels any earlier timer, so calling start() twice never leaves two
        // timers ticking.
        clearTimer();
        timer = new Timer();
        timerTask = new CountDownTask(this);
    }

    private void init() {
        if (!TextUtils.isEmpty(getText())) {
            beforeText = getText().toString().trim();
        }
        running = false;
        // Captured once here, so later changes to the text color do not change the color start()
        // applies.
        startColor = getCurrentTextColor();
        setText(beforeText);
        setOnClickListener(this);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        EOLogger.d("CountDownButton#start");
        // For example, enterTime 90 000 with a server time of 60 000 gives a length of 30 000,
        // which is 30 seconds left.
        if (enterTime > 0) {
            length = enterTime - ServerClock.getInstance().currentTimeMillis();
        }
        // A deadline that has already passed leaves the button, its text and its enabled state
        // untouched.
        if (length <= 0) {
            return;
        }
        createTimer();
        setCountDownColor(startColor);
        running = true;
        if (formatter == null)
            formatter = new TimeFormatter();
        if (iconResId > 0) {
            Drawable drawable = getResources().getDrawable(iconResId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            setCompoundDrawables(drawable, null, null, null);
            setPadding(DensityUtil.dpToPx(getContext(), 8.0F), 0, 0, 0);
        }
        setText(formatter.format(length));
        // Disabled while counting; the handler enables it again at the end.
        setEnabled(false);
        // A zero delay makes the first tick show the full length at once.
        timer.schedule(timerTask, 0, interval);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface OnCountDownEndListener {

        /**
         * 倒计时结束时回调
         */
        void onCountDownEnd();
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }
}
