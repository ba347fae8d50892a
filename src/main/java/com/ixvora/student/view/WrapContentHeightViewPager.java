/*
 * Sizes a ViewPager to one page's height. Pages register their root views by position, and
 * resetHeight records the position to fit and requests a layout. onMeasure then turns that page's
 * natural height into an exact height spec for the pager.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A view pager as tall as its current page. Pages register their root views by position, and
 * resetHeight remeasures for the page at a position.
 */
public class WrapContentHeightViewPager extends ViewPager {
    private final SparseArray<View> pageViews = new SparseArray<>();
    private int currentPosition;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    public void resetHeight(int position) {
        currentPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(currentPosition);
        // If no view is registered at currentPosition (0 by default), the incoming spec passes
        // through unchanged.
        if (page != null) {
            // An UNSPECIFIED height lets the page report its full content height instead of being
            // limited by the pager's spec.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
