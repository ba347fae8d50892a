/*
 * startCountdown cancels any pending tick before showing the start value, so a restart never runs
 * two countdowns at once. setCount on its own only changes the number shown and the value the next
 * tick decrements.
 */
package module.classroom.sxclive.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts down once a second from the given number and reports when it reaches zero.
 */
public class PreviewCntView extends TextView {
    private int count;
    private OnPreviewCntEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // startCountdown(3) shows 3, then 2 and 1 at one-second steps, and at three seconds
            // clears the text and calls onFinish; a start of 0 or less finishes after the first
            // second.
            count--;
            if (count > 0) {
                setText(String.valueOf(count));
                handler.postDelayed(this, 1000);
            } else {
                setText("");
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }
    };

    public PreviewCntView(Context context) {
        this(context, null);
    }

    public PreviewCntView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        setText(String.valueOf(count));
    }

    public void startCountdown(int countTime) {
        handler.removeCallbacks(tick);
        setCount(countTime);
        handler.postDelayed(tick, 1000);
    }

    public void setOnPreviewCntEventListener(OnPreviewCntEventListener listener) {
        this.listener = listener;
    }

    /**
     * Called once per countdown, on the main thread.
     */
    public interface OnPreviewCntEventListener {
        void onFinish();
    }
}
