/*
 * Configured through chained setters, where setDisplayTime must come last because it calls resume
 * at once, using whatever header, footer and animation duration are set by then. One main-thread
 * Handler owns the hide timer, so all showing and hiding runs on the main thread through the
 * single pending hideRunnable.
 */
package module.classroom.sxclive.util;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a header at the top and a footer at the bottom of a container and hides them again after
 * the display time. pause() hides both at once; resume() shows them for another display time.
 */
public class ViewPopupHelper {
    private ViewGroup container;
    private View header;
    private View footer;
    private long animDuration;
    private long displayTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Inflates the layout, adds it to the container and returns it.
     */
    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup container) {
        // Inflating with the container as parent but attachToRoot false gives the child the
        // container's layout params and returns the child itself, which is then added explicitly.
        View view = inflater.inflate(layoutId, container, false);
        container.addView(view);
        return view;
    }

    public ViewPopupHelper setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public ViewPopupHelper setHeader(View header) {
        this.header = header;
        return this;
    }

    public ViewPopupHelper setFooter(View footer) {
        this.footer = footer;
        return this;
    }

    public ViewPopupHelper setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
        return this;
    }

    /**
     * Starts the first display period.
     */
    public ViewPopupHelper setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
        resume();
        return this;
    }

    public View getHeader() {
        return header;
    }

    public View getFooter() {
        return footer;
    }

    public void pause() {
        handler.removeCallbacks(hideRunnable);
        hide();
    }

    public void resume() {
        // Cancelling the pending hide first makes repeated resume calls restart the timer instead
        // of stacking hides.
        handler.removeCallbacks(hideRunnable);
        show(header, -1);
        show(footer, 1);
        handler.postDelayed(hideRunnable, displayTime);
    }

    /**
     * Only cancels the timer; the views stay in whatever state they are in.
     */
    public void release() {
        handler.removeCallbacks(hideRunnable);
    }

    private void hide() {
        slideOut(header, -1);
        slideOut(footer, 1);
    }

    private void show(View view, int direction) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Starts one view height off its edge, above for the header (direction -1) and below for
        // the footer (1); before layout the height is 0, so the view simply appears.
        view.setTranslationY(direction * view.getHeight());
        view.animate().translationY(0).setDuration(animDuration).start();
    }

    private void slideOut(final View view, int direction) {
        if (view == null) {
            return;
        }
        view.animate().translationY(direction * view.getHeight()).setDuration(animDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                // GONE is set only once the slide has ended, so the view stays visible while it
                // animates out.
                view.setVisibility(View.GONE);
            }
        }).start();
    }
}
