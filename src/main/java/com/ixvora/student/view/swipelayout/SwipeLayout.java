/*
 * Uses a ViewDragHelper to drag the last child horizontally between 0 and minus the first child's
 * width, with the first child laid out flush against the right edge. The open flag changes only
 * when the surface reaches either end, and listeners are told at that moment. onLayout places the
 * surface from that flag, so setOpenWithoutAnimation needs only a relayout. open and close animate
 * through the helper, driven by computeScroll.
 */
package com.ixvora.student.view.swipelayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row that slides its top (last) child to the left to reveal the first child, which sits at the
 * right edge (e.g. a delete button). A release past half the hidden width, or a fast fling to the
 * left, opens the row; anything else closes it.
 */
public class SwipeLayout extends FrameLayout
{

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private boolean swipeEnabled = true;
    /**
     * True once the surface has reached the fully open position, or after
     * setOpenWithoutAnimation(true).
     */
    private boolean open;

    public SwipeLayout(Context context)
    {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void addSwipeListener(SwipeListener listener)
    {
        swipeListeners.add(listener);
    }

    public void setSwipeEnabled(boolean swipeEnabled)
    {
        this.swipeEnabled = swipeEnabled;
    }

    public boolean isSwipeEnabled()
    {
        return swipeEnabled;
    }

    public boolean isOpen()
    {
        return open;
    }

    public void open()
    {
        settleTo(-getBottomWidth());
    }

    public void close()
    {
        settleTo(0);
    }

    /** Sets the state at once, without the slide (for rows being bound again). */
    void setOpenWithoutAnimation(boolean open)
    {
        if (this.open != open) {
            this.open = open;
            // Listeners are not told; onLayout moves the surface to match.
            requestLayout();
        }
    }

    private void settleTo(int left)
    {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // smoothSlideViewTo returns false when the surface already sits at the target, so the
        // state is synced from where it is instead.
        if (dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            updateOpenState(surface.getLeft());
        }
    }

    private View getSurfaceView()
    {
        // With fewer than two children there is no surface, and nothing can be dragged or settled.
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    private int getBottomWidth()
    {
        return getChildCount() < 2 ? 0 : getChildAt(0).getMeasuredWidth();
    }

    private void updateOpenState(int surfaceLeft)
    {
        int bottomWidth = getBottomWidth();
        // Positions between the two ends leave the flag as it was, so a partly dragged row keeps
        // its last state.
        if (surfaceLeft == 0 && open) {
            open = false;
            // Listeners are called on a copy, so a listener may add listeners while being called.
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onClose(this);
            }
        } else if (bottomWidth > 0 && surfaceLeft == -bottomWidth && !open) {
            open = true;
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onOpen(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        View bottomView = getChildAt(0);
        int width = right - left;
        // The first child is moved flush right at its measured width, keeping its vertical place.
        bottomView.layout(width - bottomView.getMeasuredWidth(), bottomView.getTop(), width, bottomView.getBottom());
        // The offset is the difference from the current left, so the surface ends at 0 when closed
        // or at minus the bottom width when open.
        surface.offsetLeftAndRight((open ? -getBottomWidth() : 0) - surface.getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (!swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            // Once a drag starts, parents such as a scrolling list stop taking the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every event is claimed while swiping is on, so the drag helper sees the whole gesture.
        return true;
    }

    @Override
    public void computeScroll()
    {
        // Each frame advances the settle. continueSettling moves the surface, which updates the
        // open flag through onViewPositionChanged.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback
    {
        @Override
        public boolean tryCaptureView(View child, int pointerId)
        {
            return swipeEnabled && child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(View child)
        {
            return getBottomWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx)
        {
            // Keeps the surface between minus the bottom width and 0: with a bottom width of 200,
            // a left of -250 becomes -200 and 40 becomes 0.
            return Math.max(-getBottomWidth(), Math.min(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
        {
            updateOpenState(left);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel)
        {
            int bottomWidth = getBottomWidth();
            // With a bottom width of 200 and little speed, a release at -120 is past -100 and
            // opens. A fast leftward fling opens from anywhere, and a fast rightward one closes.
            boolean toOpen = xvel < -dragHelper.getMinVelocity()
                    || (xvel <= dragHelper.getMinVelocity() && releasedChild.getLeft() < -bottomWidth / 2);
            dragHelper.settleCapturedViewAt(toOpen ? -bottomWidth : 0, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }

    public interface SwipeListener
    {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }
}
