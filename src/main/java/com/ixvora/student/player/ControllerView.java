/*
 * Turns drags on the player into gesture codes for a GestureListener: 0 for a vertical drag that
 * began on the left half, 1 for one on the right half, 2 for a horizontal drag. onTouchDown
 * records the start point and side, onTouchMove locks each touch to one kind and reports deltas,
 * and onTouchUp reports the end of that gesture, or onGestureCancel(2) when none formed. While an
 * ad plays or the view is not clickable, touches are refused.
 */
package com.ixvora.student.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ControllerView extends RelativeLayout {

    public interface GestureListener{
        public void onGestureScroll(int gesture, float deltaX, float deltaY);
        public void onGestureCancel(int gesture);
        public void onGestureEnd(int gesture);
    }
    private GestureListener gestureListener;
    private DisplayHelper screenHelper;
    private DisplayMetrics displayMetrics;
    private boolean adPlaying;

    /**
     * Static, so each init overwrites them with the latest instance's density for every instance;
     * 10 dp each, for example 30 px at density 3.
     */
    private static float touchSlop;
    private static float edgeSize;

    private boolean leftEdge = false;
    private boolean rightEdge = false;
    private boolean gestureActive = false;
    private boolean horizontalSwipe = false;
    private boolean leftSwipe = false;
    private boolean rightSwipe = false;

    private float downY = -1;
    private float downX = 0, startY = 0;

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        this.screenHelper = DisplayHelper.getInstance(getContext().getApplicationContext());
        this.displayMetrics = screenHelper.getMetrics();
        touchSlop = 10 * displayMetrics.density;
        edgeSize = 10 * displayMetrics.density;
        setFocusable(true); //获取焦点
        setFocusableInTouchMode(true);//打开触摸模式，目的是触摸的时候获取焦点
        setClickable(true); //可点击
        adPlaying = false;
    }

    public void setGestureListener(GestureListener gestureListener){
        this.gestureListener = gestureListener;
        adPlaying = false;
    }

    public void setAdPlay(boolean adPlaying){
        this.adPlaying = adPlaying;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if(adPlaying){
            return false;
        }
        if(!isClickable()){
            return false;
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            onTouchDown(e.getX(), e.getY());
        } else {
            // A touch that went down in the top 10 px of the view is dropped whole: downY is not
            // reset before returning, so every later event of that touch also returns false.
            if (downY >= 0 && downY < 10){
                return false;
            }
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                onTouchMove(e.getX(), e.getY());
                downY = -1;
            } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL){
                onTouchUp(e.getX(), e.getY());
                downY = -1;
            }
        }
        return true;
    }

    private void onTouchDown(float x, float y){
        int width = screenHelper.getWidth();
        downX = x;
        startY = y;
        leftSwipe = false;
        rightSwipe = false;
        horizontalSwipe = false;
        leftEdge = false;
        rightEdge = false;
        // A touch on the left half sets leftEdge, otherwise rightEdge. Both stay set until
        // onTouchUp or the next down. With width 1081, a touch at x = 540.5 sets neither.
        if (downX <= width / 2){
            leftEdge  = true;
        } else if (downX >= (width - width / 2)) {
            rightEdge = true;
        }
    }

    private void onTouchMove(float x, float y){
        float distanceX = x - downX;
        float distanceY = y - startY;
        final float absDistanceX = Math.abs(distanceX);
        final float absDistanceY = Math.abs(distanceY);
        // Vertical branch: needs movement past touchSlop that is mostly vertical or already a
        // vertical swipe, and is barred once the touch has turned horizontal.
        if( absDistanceY > touchSlop && (absDistanceY > absDistanceX || leftSwipe || rightSwipe) && !horizontalSwipe) {
            if (leftEdge) {
                leftSwipe = true;
                if (gestureListener != null)
                    gestureListener.onGestureScroll(0, distanceX, distanceY);
                gestureActive = true;
                // Moving the origin makes the next delta relative to this point; with touchSlop 30
                // px, a move from y 500 to 540 reports 40, and a further move to 545 reports
                // nothing until 30 px more accrue.
                downX = x;
                startY = y;
            }
            if (rightEdge) {
                rightSwipe = true;
                if (gestureListener != null)
                    gestureListener.onGestureScroll(1, distanceX, distanceY);
                gestureActive = true;
                downX = x;
                startY = y;
            }
        } else if (absDistanceX > edgeSize && (absDistanceX >= absDistanceY || horizontalSwipe) && !leftSwipe && !rightSwipe) {
            horizontalSwipe = true;
            if (gestureListener != null)
                gestureListener.onGestureScroll(2, distanceX, distanceY);
            gestureActive = true;
        }
    }

    private void onTouchUp(float x, float y){
        // A touch that never passed either threshold, such as a tap, ends in onGestureCancel(2)
        // whichever side it was on.
        if (gestureActive) {
            if (gestureListener != null){
                if (leftSwipe) {
                    gestureListener.onGestureEnd(0);
                } else if (rightSwipe) {
                    gestureListener.onGestureEnd(1);
                } else if (horizontalSwipe) {
                    gestureListener.onGestureEnd(2);
                }
            }
        } else {
            if (gestureListener != null)
                gestureListener.onGestureCancel(2);
        }
        // The swipe flags are not cleared here; onTouchDown clears them when the next touch
        // begins.
        gestureActive = false;
        leftEdge = false;
        rightEdge = false;
    }
}
