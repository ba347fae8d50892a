/*
 * Seek bar that refuses touch input while disabled, so disabling it through
 * MediaController.setSeekBarEnable stops dragging.
 */
package com.ixvora.student.player;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class PlayerSeekbar extends AppCompatSeekBar {

    public PlayerSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        super.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the first touch event declines the whole gesture, so none of its
        // later events reach this view and no drag callbacks fire.
        if(!isEnabled()){
            return  false ;
        }else{
            return super.onTouchEvent(event);
        }
    }
}
