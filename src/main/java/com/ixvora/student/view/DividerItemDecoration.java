/*
 * Separates RecyclerView rows by reserving a gap under each child in getItemOffsets and painting
 * into that gap in onDraw. Both methods choose the gap from the child's index among the currently
 * attached children. Index 1 gets a 10 dp band in the margin colour that starts at the left
 * padding; indexes 0 and 2 and above get a 1 dp divider line that starts 57 dp further in. The
 * size field is rewritten on each call to hold the current gap height.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvora.student.utils.DensityUtils;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    //分割线drawable
    private Drawable mDivider;
    //空白区域的背景颜色
    private Drawable mMarginDrawable;
    private int size;

    public DividerItemDecoration(Context mContext, int mDividerColor, int size, int mMarginColor) {
        this.mContext = mContext;
        mDivider = new ColorDrawable(mDividerColor);
        mMarginDrawable = new ColorDrawable(mMarginColor);
        this.size = size;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Uses the same index test as onDraw, so each reserved gap matches the height drawn there.
        int i = parent.indexOfChild(view);
            if (i == 0) {
                size = DensityUtils.dpToPx(mContext, 1);
                outRect.bottom = size;
            } else if (i == 1) {
                size = DensityUtils.dpToPx(mContext, 10);
                outRect.bottom = size;
            } else {
                size = DensityUtils.dpToPx(mContext, 1);
                outRect.bottom = size;
            }
    }


    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left;
        int tops;
        // The right edge stops 16 dp short of the parent's width plus its right padding.
        int right = parent.getWidth() + parent.getPaddingRight() - DensityUtils.dpToPx(mContext, 16);
        int bottom;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Drawing starts at the child's bottom plus its bottom margin, which is the top of the
            // gap reserved by getItemOffsets.
            tops = child.getBottom() + layoutParams.bottomMargin;
            if (i == 0) {
                // With 1 dp = 3 px, a 1080 px wide parent with no padding gets a line from x 171
                // to x 1032.
                left = parent.getPaddingLeft() + DensityUtils.dpToPx(mContext, 57);
                size = DensityUtils.dpToPx(mContext, 1);
                bottom = tops + size;
                mDivider.setBounds(left, tops, right, bottom);
                mDivider.draw(c);
            } else if (i == 1) {
                // The 10 dp band is not indented, so it spans from the left padding to the same
                // right edge as the lines.
                left = parent.getPaddingLeft();
                size = DensityUtils.dpToPx(mContext, 10);
                bottom = tops + size;
                mMarginDrawable.setBounds(left, tops, right, bottom);
                mMarginDrawable.draw(c);
            } else {
                left = parent.getPaddingLeft() + DensityUtils.dpToPx(mContext, 57);
                size = DensityUtils.dpToPx(mContext, 1);
                bottom = tops + size;
                mDivider.setBounds(left, tops, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
