/*
 * Gives grid cells horizontal insets by column, where the column is the adapter position modulo
 * spanCount.
 */
package com.ixvora.student.home.study.course.outline;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration2 extends RecyclerView.ItemDecoration {
    private int edgeSpacing;
    private int spacing;
    private int spanCount;
    public GridSpacingItemDecoration2(int edgeSpacing, int spacing, int spanCount) {
        this.edgeSpacing = edgeSpacing;
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (parent.getChildCount() <= 0) return;
        // The first column gets edgeSpacing outside and half the gap inside, the last column
        // mirrors that, and middle columns get half the gap on each side, so adjacent halves add
        // up to spacing. With spanCount 3, spacing 10 and edgeSpacing 16, the columns get 16/5,
        // 5/5 and 5/16.
        if (position % spanCount == 0) { // 第一列
            outRect.left = edgeSpacing;
            outRect.right = spacing / 2;
        } else if (position % spanCount == spanCount - 1) {
            outRect.left = spacing / 2;
            outRect.right = edgeSpacing;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }

    }
}
