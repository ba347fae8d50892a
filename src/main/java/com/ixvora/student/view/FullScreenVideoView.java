/*
 * A VideoView that takes whatever size the parent's measure specs offer and ignores the video's
 * own dimensions; the prepared-listener and key overrides only pass through to VideoView.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

        public FullScreenVideoView(Context context) {
            super(context);
        }

        public FullScreenVideoView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        // Fill whatever space the parent offers instead of keeping the video's aspect ratio
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // With a suggested size of 0, getDefaultSize returns the spec's size for AT_MOST and
            // EXACTLY and 0 for UNSPECIFIED, so the view stretches to the bounds it is given.
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);
        }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }

    //重写VideoView的onKeyDown方法。
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
