/*
 * Builds an image carousel: a ViewPager that fills the frame, with a row of dot views laid over
 * its bottom edge. Callers chain the setters, then call start. start installs an adapter that
 * makes each page through the ImageLoader, rebuilds the dots and schedules auto play on a
 * main-looper handler. A page change dims every dot except the selected one, and a tap on a page
 * reaches the listener with that page's position. The image list, loader and style should be set
 * before start, because start reads them to build the pages and dots.
 */
package com.ixvora.student.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvora.student.view.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of pictures with a row of dots. With auto play on it moves to the next page every
 * delay time and wraps from the last page to the first. Indicator gravity 5 puts the dots left, 7
 * right and any other value in the middle.
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private boolean autoPlay = true;
    private boolean pagerScrollable = true;
    private int delayTime = 2000;
    private int bannerStyle = 1;
    /**
     * Advances one page and reposts itself, so it repeats every delayTime until there are fewer
     * than two images or autoPlay is off. With 3 images, page 2 moves to (2+1)%3 = 0.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1 && autoPlay) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When scrolling is off, both touch hooks return false, so the pager neither intercepts
        // nor handles swipes and the touch goes on to the page views.
        viewPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                return pagerScrollable && super.onInterceptTouchEvent(event);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return pagerScrollable && super.onTouchEvent(event);
            }
        };
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        // Starts at bottom centre; setIndicatorGravity replaces only the horizontal part.
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        // Any value other than 5 or 7 falls back to centre, and BOTTOM is kept in every case.
        params.gravity = Gravity.BOTTOM | (gravity == 5 ? Gravity.START : gravity == 7 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        indicator.setLayoutParams(params);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setViewPagerIsScroll(boolean scrollable) {
        this.pagerScrollable = scrollable;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Copies the elements into the banner's own list, so later changes to the caller's list are
     * not seen; addAll throws on a null list.
     */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    /** Builds the pages and dots for the images set and starts auto play. */
    public Banner start() {
        // A new adapter on each start makes the pager rebuild its pages from the current image
        // list. imageLoader must be set before pages are created, because instantiateItem calls it
        // with no null check.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = imageLoader.createImageView(container.getContext());
                imageLoader.displayImage(container.getContext(), images.get(position), imageView);
                // position is captured per page, so the listener gets the index into images of the
                // page that was tapped.
                imageView.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        // Style 0 builds no dots, so selectDot then has no children to update.
        if (bannerStyle != 0) {
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                dot.setBackgroundColor(0xFFFFFFFF);
                // Sizes and margins are raw pixels, not dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
                params.setMargins(6, 6, 6, 12);
                indicator.addView(dot, params);
            }
        }
        // Highlights the first dot to match the page the pager starts on.
        selectDot(0);
        startAutoPlay();
        return this;
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    public void startAutoPlay() {
        // Removing any pending step first keeps repeated calls from running two chains that would
        // advance pages twice as often.
        handler.removeCallbacks(nextPage);
        if (autoPlay) {
            handler.postDelayed(nextPage, delayTime);
        }
    }

    /**
     * The chain only resumes through startAutoPlay or start.
     */
    public void stopAutoPlay() {
        handler.removeCallbacks(nextPage);
    }
}
