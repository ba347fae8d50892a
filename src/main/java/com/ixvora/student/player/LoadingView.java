/*
 * Shows and hides a centered loading animation inside a given RelativeLayout. The view is inflated
 * and added to the container on first use. show makes it visible and starts the image's frame
 * animation, while hide stops it; showLoading and restartLoading both just call show.
 */
package com.ixvora.student.player;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvora.student.R;

/**
 * 首个视频播放前的loading
 */

public class LoadingView {
    private View rootView;
    private RelativeLayout container;
    private AnimationDrawable animation;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;

    public LoadingView(RelativeLayout container) {
        this.container = container;
    }

    /**
     * Inflates and attaches at most once; the child views are looked up through the container, so
     * each is the container's first match for its id.
     */
    public View getRootView() {
        if (rootView == null) {
            rootView = View.inflate(container.getContext(), R.layout.player_loading_view, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootView.setLayoutParams(lp);
            container.addView(rootView);
            loadingLayout = container.findViewById(R.id.layout_loading);
            loadingImage = container.findViewById(R.id.img_loading);
        }
        return rootView;
    }

    public void show() {
        getRootView().setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        // The image's drawable must be an AnimationDrawable or this cast throws.
        animation = (AnimationDrawable) loadingImage.getDrawable();
        animation.start();
    }

    /**
     * 首次loading
     */
    public void showLoading() {
        show();
    }

    /**
     * 重新loading
     */
    public void restartLoading() {
        show();
    }

    public void hide() {
        // Does nothing before the first show (rootView is null) or when already hidden, so
        // animation is only stopped after show has assigned it.
        if (rootView != null && loadingLayout.getVisibility() == View.VISIBLE) {
            getRootView().setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            animation.stop();
        }
    }

    public void updateProgress(int progress, int total) {

    }
}
