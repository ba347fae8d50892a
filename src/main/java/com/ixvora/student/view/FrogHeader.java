/*
 * Pull-to-refresh header for the SmartRefreshLayout library that shows a frame animation beside a
 * status text. The library calls onStateChanged as the user pulls and releases, onStartAnimator
 * when refreshing begins and onFinish when it ends. Between them these three callbacks switch the
 * text and start or stop the animation. The header itself is the view returned to the library, and
 * the remaining callbacks have empty bodies.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvora.student.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class FrogHeader extends LinearLayout implements RefreshHeader {
    private TextView mHeaderText;//标题文本
    private ImageView mProgressView;
    private Drawable mProgressDrawable;
    private AnimationDrawable mAnimationDrawable;

    public FrogHeader(Context context) {
        super(context);
        initView(context);
    }

    public FrogHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FrogHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Lays out a horizontal, centred row: a 60 dp animation image, a 20 dp spacer, then the text.
     */
    private void initView(Context context) {

        setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        mHeaderText.setTextSize(14);
        mProgressDrawable = ContextCompat.getDrawable(context, R.drawable.player_loading);
        // The cast requires the player_loading drawable to be an animation list; any other
        // drawable type throws here during construction.
        mAnimationDrawable = (AnimationDrawable) mProgressDrawable;
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);
        addView(mProgressView, DensityUtil.dp2px(60), DensityUtil.dp2px(60));
        addView(new View(context), DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        addView(mHeaderText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mHeaderText.getLayoutParams();
        // A -25 dp left margin pulls the text back over the 20 dp spacer, so the text starts 5 dp
        // inside the image's right edge.
        layoutParams.leftMargin = -DensityUtil.dp2px(25);
        mHeaderText.setLayoutParams(layoutParams);
        // The 60 dp minimum height matches the image height.
        setMinimumHeight(DensityUtil.dp2px(60));
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
        mAnimationDrawable.start();
        //开始动画
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Stops the animation started in onStartAnimator, then shows whether the refresh
        // succeeded.
        mAnimationDrawable.stop();
        //停止动画
        if (success) {
            mHeaderText.setText("刷新完成");
        } else {
            mHeaderText.setText("刷新失败");
        }
        //延迟500毫秒之后再弹回
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed here leave the current text in place, so the result text from onFinish
        // is not overwritten by them. The text stays empty until the first listed state arrives.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText("下拉刷新");
                break;
            case Refreshing:
                mHeaderText.setText("加载中...");
                break;
            case ReleaseToRefresh:
                mHeaderText.setText("松开刷新");
                break;
        }
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
        //正在被下拉 percent 百分比
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
        //正在释放中 percent 百分比
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
    }

}
