/*
 * Lays out a horizontally scrolling row of title views from a CommonNavigatorAdapter, with the
 * adapter's indicator stacked over the same content area. Pager events arrive through
 * IPagerNavigator. Scroll fractions go to the two titles between pages and to the indicator, while
 * a selection marks the titles, scrolls the row and moves the indicator. After every layout it
 * sends the indicator each title's bounds and, by default, repeats the selection of currentIndex,
 * because sizes are only known once laid out.
 */
package com.ixvora.student.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixvora.student.view.magicindicator.abs.IPagerNavigator;
import com.ixvora.student.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixvora.student.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixvora.student.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of tab titles with an indicator beneath. The selected tab is scrolled so that
 * it sits at the scroll pivot (a fraction of the width).
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    /**
     * Fraction of this view's width at which the selected title's left edge is placed when
     * scrolling; 0.5 puts it at the middle.
     */
    private float scrollPivotX = 0.5f;
    private boolean reselectWhenLayout = true;
    /**
     * Last selected page, kept across setAdapter and reapplied after layouts.
     */
    private int currentIndex;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Titles and indicator share one frame inside the scroll view, so the indicator scrolls
        // with the titles and uses that frame's coordinates.
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorContainer = new FrameLayout(context);
        content.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titles.clear();
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            if (title instanceof View) {
                // Only titles that are views get a slot in the row; each is as wide as its content
                // and as tall as the row.
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Applies the kept selection at once. An index outside the new count leaves every title
        // deselected.
        markSelected(currentIndex);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        this.reselectWhenLayout = reselectWhenLayout;
    }

    public void setRightPadding(int rightPadding) {
        titleContainer.setPadding(titleContainer.getPaddingLeft(), 0, rightPadding, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator != null) {
            List<Rect> bounds = new ArrayList<>();
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                View title = titleContainer.getChildAt(i);
                // Title positions are relative to the title row, so the row's left is added to put
                // each rect in the content frame's coordinates, which the indicator also uses.
                bounds.add(new Rect(title.getLeft() + titleContainer.getLeft(), title.getTop(), title.getRight() + titleContainer.getLeft(), title.getBottom()));
            }
            indicator.onPositionDataProvide(bounds);
        }
        if (reselectWhenLayout) {
            // Before the first layout the titles have no size, so any scroll or indicator
            // placement made earlier is wrong. Redoing the selection here corrects it, at the cost
            // of a scroll on each layout.
            onPageSelected(currentIndex);
        }
    }

    private void markSelected(int index) {
        int total = titles.size();
        for (int i = 0; i < total; i++) {
            IPagerTitleView title = titles.get(i);
            if (title == null) {
                continue;
            }
            if (i == index) {
                // The selected title also gets onEnter with 1 and the others get onLeave with 1,
                // so titles that blend by percent end at their full selected or normal look.
                title.onSelected(i, total);
                title.onEnter(i, total, 1f, true);
            } else {
                title.onDeselected(i, total);
                title.onLeave(i, total, 1f, true);
            }
        }
    }

    private void scrollToTitle(int index) {
        if (index < 0 || index >= titleContainer.getChildCount()) {
            return;
        }
        View title = titleContainer.getChildAt(index);
        // Places the title's left edge at the pivot. With a width of 1000, pivot 0.5 and a title
        // at 1200, the target is 1200 - 500 = 700; a title at 300 gives -200, which is clamped to
        // 0.
        int target = title.getLeft() + titleContainer.getLeft() - (int) (getWidth() * scrollPivotX);
        scrollView.smoothScrollTo(Math.max(0, target), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int total = titles.size();
        // Titles are told only while between two pages: at offset 0 they hear nothing, and the
        // last page has no next title.
        if (position >= 0 && position < total && position + 1 < total && positionOffset > 0) {
            IPagerTitleView leaving = titles.get(position);
            IPagerTitleView entering = titles.get(position + 1);
            if (leaving != null) {
                // Both titles get the same offset: moving from page 1 at offset 0.3, title 1 is
                // 30% left and title 2 is 30% entered.
                leaving.onLeave(position, total, positionOffset, true);
            }
            if (entering != null) {
                entering.onEnter(position + 1, total, positionOffset, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        markSelected(position);
        scrollToTitle(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
